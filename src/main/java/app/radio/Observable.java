/*
 * Exposes a list of items and lets observers attach and detach.
 */
package app.radio;

import java.util.List;

public interface Observable<T> {

    List<T> getItems();

    void addListener(ListObserver<T> observer);

    void removeListener(ListObserver<T> observer);

}
