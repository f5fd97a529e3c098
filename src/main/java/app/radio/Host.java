package app.radio;

/**
 * Access to a value, storage and executors.
 *
 */
public interface Host {

	/**
	 * Gives access to a value, storage and the executor holder.
	 */
	Object getValue();
	Storage getStorage();
	HolderInfo getHolder();
}
