/*
 * Holds the list of alarms and the index of the one that fires next, and can copy itself and
 * convert to and from JSON nodes. updateNextWakeup must run after alarms change for nextIndex and
 * nextItem to be current.
 */
package app.radio;

import java.util.ArrayList;
import java.util.List;

public class WakeupSchedule implements Cloneable, JsonMappable {
    private final static String TAG = WakeupSchedule.class.getSimpleName();
    public int nextIndex = NO_NEXT;
    public List<Alarm> items = new ArrayList<Alarm>();
 
    public Object clone() {
        return copy();
    }

    /**
     * Refreshes each alarm's wakeupTime, then keeps the enabled alarm with the earliest time. Ties
     * keep the lower index because of the strict <. With enabled times 500, 300 and 300, index 1
     * wins, and with no enabled alarm nextIndex becomes NO_NEXT.
     */
    public void updateNextWakeup() {
        for (Alarm item : items) {
            item.updateNextWakeup();
        }

        int ix = 0;
        int ixp = -1;
        long tp = -1;
        for (ix=0; ix < items.size(); ix++) {
            Alarm item = items.get(ix);
            if (!item.enabled) continue;
            
            if (tp==-1) {
                // first enabled item
                ixp = ix;
                tp = item.wakeupTime;
                continue;
            }
            
            if (item.wakeupTime < tp) {
                tp = item.wakeupTime;
                ixp = ix;
            }
        }

        nextIndex = ixp;
    }

    /**
     * True as soon as one enabled alarm has record set.
     */
    public boolean hasRecording() {
        for (int i = 0; i < items.size(); i++) {
            Alarm item = items.get(i);
            if (item.enabled && item.record) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when no alarm is enabled.
     */
    public Alarm nextItem() {
        if (nextIndex == NO_NEXT) {
            return null;
        }
        return items.get(nextIndex);
    }
    
    public static final int NO_NEXT = -1;

    
    //--------------------------------------------------------------------------
    // persistence stuff
    //--------------------------------------------------------------------------
    
    @Override
    public JsonValue2 toNode() throws JsonException2 {
        MapNode node = new MapNode();
        node.setInt("nextWakeup", nextIndex);
        node.setObject("itemList", items);
        return node;
    }

    @Override
    public void load(JsonValue2 value) throws JsonException2 {
        MapNode node = (MapNode) value;
        // A missing "nextWakeup" gives -1, the NO_NEXT value, and a missing "itemList" leaves an
        // empty list.
        nextIndex = node.getInt("nextWakeup", -1);
        ArrayNode itemList = node.getArray("itemList");
        items = new ArrayList<Alarm>();
        if (itemList != null) {
            for (int ix=0; ix<itemList.size(); ix++) {
                Alarm item = (Alarm) itemList.getObject(ix, Alarm.class);
                items.add(item);
            }
        }
    }

    /**
     * Builds a new list filled with each alarm's copy(), so adding or removing alarms on the copy
     * leaves this schedule's list unchanged.
     */
    public WakeupSchedule copy() {
        WakeupSchedule ret = new WakeupSchedule();
        ret.nextIndex = this.nextIndex;
        for (Alarm item : items) {
            ret.items.add(item.copy());
        }
        return ret;
    }
    
}
