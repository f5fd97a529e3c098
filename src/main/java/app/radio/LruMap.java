package app.radio;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruMap<K,V> extends LinkedHashMap<K,V> implements BoundedMap<K,V> {
   private int maxSize;

   public LruMap(int maxSize) {
       // access order, so the least recently used entry is evicted first
       super(16, 0.75f, true);
       this.maxSize = maxSize;
   }

   @Override
   protected boolean removeEldestEntry(Map.Entry<K,V> eldest) {
       // With maxSize 2 and a third key put, size is 3, so the eldest entry is removed; lowering
       // the limit only takes effect on later insertions, one removal per put.
       return size() > this.maxSize;
   }

    @Override
    public int getMaxSize() {
        return this.maxSize;
    }

    @Override
    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }
}
