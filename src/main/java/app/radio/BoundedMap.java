package app.radio;

/**
 * A map whose size limit can be read and changed after construction.
 */
public interface BoundedMap<KEY,VALUE> {
    public int getMaxSize();
    public void setMaxSize(int maxSize);
    
    public VALUE put(KEY key, VALUE value);
}
