/*
 * Creates three ThreadJobExecutor instances when constructed and returns the same ones on every
 * call, so callers sharing a Holder share the executors.
 */
package app.radio;

/**
 * Holds three job executors.
 *
 */
public class Holder implements HolderInfo {

	private JobExecutor first = new ThreadJobExecutor();
	private JobExecutor second = new ThreadJobExecutor();
	private JobExecutor third = new ThreadJobExecutor();

	@Override
	public JobExecutor getFirst() {
		return first;
	}

	@Override
	public JobExecutor getSecond() {
		return second;
	}

	@Override
	public JobExecutor getThird() {
		return third;
	}
}
