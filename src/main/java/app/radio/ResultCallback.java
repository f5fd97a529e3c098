/*
 * Generic callback that receives one result value through onResult.
 */
package app.radio;

public interface ResultCallback<T> {
    void onResult(T t);
}
