/*
 * Links ToggleSwitch items into a single-choice group in which exactly the item at selectedIndex
 * is checked. addItem gives each switch a tap listener that remembers the switch's position, and a
 * tap calls setSelected. That checks the tapped switch, unchecks the others and reports the old
 * and new index to the SelectionListener. Enabling or disabling the group is passed on to every
 * switch.
 */
package app.radio;

import java.util.ArrayList;

public class SelectionGroup
{
    private ArrayList<ToggleSwitch> items = new ArrayList<ToggleSwitch>();
    private boolean enabled = true;
    /**
     * Defaults to 0, so the first item added is checked without any listener call.
     */
    private int selectedIndex = 0;
    private SelectionListener listener = new SelectionListener();

    public SelectionGroup()
    {

    }

    public void setListener(SelectionListener listener)
    {
        this.listener = listener;
    }

    public void setEnabled(boolean enabled)
    {
        if(this.enabled != enabled)
        {
            this.enabled = enabled;
            for (int i = 0; i < items.size(); i++)
                items.get(i).setEnabled(enabled);
        }
    }

    public void setSelected(int index)
    {
        // Out-of-range indices and reselecting the current item are ignored, so the listener fires
        // only on a real change.
        if(index >= 0 && index < items.size() && selectedIndex != index)
        {
            int oldIndex = selectedIndex;
            selectedIndex = index;
            for (int i = 0; i < items.size(); i++)
                items.get(i).setChecked(index == i);

            listener.onSelectionChanged(oldIndex, index);
        }
    }

    public int getSelected()
    {
        return selectedIndex;
    }

    public void addItem(ToggleSwitch item)
    {
        item.setEnabled(enabled);
        // A new item is checked only if it lands at the selected position.
        item.setChecked(selectedIndex == items.size());
        // The index is fixed when the item is added, which relies on items only ever being
        // appended.
        item.setListener(new ItemSelectListener(items.size()));
        items.add(item);
    }

    static public class SelectionListener
    {
        public void onSelectionChanged(int oldPos, int newPos)
        {

        }
    }

    /**
     * Inner rather than static so it can call the group's setSelected.
     */
    class ItemSelectListener extends ToggleSwitch.TapListener
    {
        private int index;

        private ItemSelectListener(int index)
        {
            this.index = index;
        }

        @Override
        public void onTap()
        {
            setSelected(index);
        }
    }
}
