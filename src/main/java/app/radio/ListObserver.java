/*
 * Receives list events: attachment, full replacement, and single insertions or removals with their
 * index.
 */
package app.radio;

import java.util.List;

public interface ListObserver<T> {

    void onAttached(List<T> items);

    void onItemsSet(List<T> items);

    void onItemInserted(List<T> items, T item, int index);

    void onItemRemoved(List<T> items, T item, int index);

}
