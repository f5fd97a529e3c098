/*
 * Keeps an array of names along with a seed, optional properties and one boolean flag per name.
 */
package app.radio;

import java.util.Properties;

/**
 * A list of String names with a seed and a flag per name.
 */
public class NameSource implements NameProvider {
	private String[] names;
	private boolean[] flags;
	private long seed;
	private int index, count;
	private long time;
	private Properties props;

	public NameSource(String[] names, long seed) {
		this.names = null;
		this.seed = 0L;
		this.index = 0; this.count = 0; this.time = 0L;
		this.setNames(names);
		this.setSeed(seed);
	}

	@Override
	public String toString() {
		// Returns the first name, so names must be non-null and non-empty.
		return this.names[0];
	}

	public void setSeed(long seed) {
		this.seed = seed;
	}

	public void setNames(String[] names) {
		this.names = names;
		// A null array gives zero flags, so flags.length always equals the name count; 3 names
		// give 3 flags, all set to true.
		this.flags = new boolean[names == null ? 0 : names.length];
		for(int i = 0 ; i < this.flags.length ; i++) {
			this.flags[i] = true;
		}
	}

	public void setProps(Properties props) {
		this.props = props;
	}

	@Override
	public String[] getNames() {
		return this.names;
	}
}
