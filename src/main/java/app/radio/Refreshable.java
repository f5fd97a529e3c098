package app.radio;

/**
 * Something that can be refreshed.
 *
 */
public interface Refreshable {

	/**
	 * Re-reads or redraws the implementer's state.
	 */
	void refresh();
}
