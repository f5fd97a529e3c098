/*
 * Indexed item source with plain and paged access; CachingProvider treats a count of -1 as not yet
 * known.
 */
package app.radio;

public interface ItemProvider<T> {
	int count();
	T getItem(int position) throws NotReadyException;
	int countAt(int position) throws LoadException;
	T getPaged(int page, int position) throws LoadException;
}
