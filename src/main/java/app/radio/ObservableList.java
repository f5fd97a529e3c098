/*
 * Holds a list reference and forwards change events to registered ListObserver instances in
 * registration order. The mutation methods never change the list themselves; they replace the
 * stored reference where one is passed and notify every observer, so callers change the list and
 * then report the change.
 */
package app.radio;

import java.util.LinkedHashSet;
import java.util.List;

public class ObservableList<T> implements Observable<T> {

    /**
     * A LinkedHashSet ignores duplicates and keeps notification order fixed; observers must not
     * add or remove themselves during a dispatch, since the loops iterate this set.
     */
    LinkedHashSet<ListObserver<T>> listeners = new LinkedHashSet<>();

    List<T> items;

    // =================================================================================================================
    // PUBLIC

    public ObservableList(List<T> items) {
        this.items = items;
    }

    public List<T> getItems() {
        return items;
    }

    public void addListener(ListObserver<T> listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            // A new observer immediately receives the current list; adding one again does nothing.
            listener.onAttached(items);
        }
    }

    public void removeListener(ListObserver<T> listener) {
        listeners.remove(listener);
    }

    // =================================================================================================================
    // list mutation

    public void notifyChanged() {
        setItems(items);
    }


    public void insertItem(T item, int index) {
        dispatchInsert(items, item, index);
    }

    public void removeItem(T item, int index) {
        dispatchRemove(items, item, index);
    }

    public void setItems(List<T> items) {
        this.items = items;
        for (ListObserver<T> listener : listeners) {
            listener.onItemsSet(items);
        }
    }

    public void dispatchInsert(List<T> items, T item, int index) {
        this.items = items;
        for (ListObserver<T> listener : listeners) {
            listener.onItemInserted(items, item, index);
        }
    }

    public void dispatchRemove(List<T> items, T item, int index) {
        this.items = items;
        for (ListObserver<T> listener : listeners) {
            listener.onItemRemoved(items, item, index);
        }
    }

}
