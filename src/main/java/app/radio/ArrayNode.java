/*
 * Holds the elements of a parsed array as an ordered list of nodes and converts them on demand.
 * getLong parses an element's text, getStrings reads every element's text, and getObject,
 * getObjectArray and getObjectList create a JsonMappable per element through its no-argument
 * constructor and let it load from the node. Conversion failures surface as JsonException2
 * wrapping the underlying exception. printIndented writes the elements back in bracketed form,
 * either multi-line or single-line depending on the indent.
 */
package app.radio;

import java.io.PrintStream;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ArrayNode extends JsonValue2 implements ParseConstants {

    /**
     * Insertion order is element order; null entries are allowed and each accessor below handles
     * them separately.
     */
    private List<JsonValue2> items;

    // ================================================================================================================

    public ArrayNode() {
        this.items = new ArrayList<>();
    }

    // ================================================================================================================

    public int size() {
        return items.size();
    }

    public Collection<JsonValue2> values() {
        // Returns the backing list itself, so changes made through it change this node.
        return items;
    }

    public void addNode(JsonValue2 node) {
        items.add(node);
    }

    public void addNumber(long number) {
        // Stored as decimal text, e.g. 42 becomes "42", which getLong parses back.
        items.add(new ValueNode("" + number));
    }

    public JsonValue2 getNode(int index) {
        return items.get(index);
    }

    public long getLong(int index, long dflt) throws JsonException2 {
        try {
            // A bad index, a node that is not a ValueNode or text that is not a long all end in
            // the catch and are rethrown as JsonException2; only a null element yields dflt.
            ValueNode value = (ValueNode) items.get(index);
            if (value == null) return dflt;
            return Long.parseLong(value.getValue());
        }
        catch (Exception x) {
            throw new JsonException2(x);
        }
    }

    public Object getObject(int index, Class<? extends JsonMappable> clazz) throws JsonException2 {
        JsonValue2 node = getNode(index);
        if (node == null) return null;
        try {
            JsonMappable o = clazz.newInstance();
            o.load(node);
            return o;
        }
        catch (InstantiationException|IllegalAccessException x) {
            throw new JsonException2(x);
        }
    }

    /**
     * @param clazz a class that implements JsonMappable
     * @return an array of <tt>clazz</tt> with one loaded object per non-null node
     */
    public Object getObjectArray(Class<? extends JsonMappable> clazz) throws JsonException2 {
        Object a = Array.newInstance(clazz, size());
        for (int i = 0; i < size(); i++) {
            if (getNode(i) == null) continue;
            Array.set(a, i, getObject(i, clazz));
        }
        return a;
    }

    public String[] getStrings() throws JsonException2 {
        String[] a = new String[size()];
        try {
            for (int i = 0; i < size(); i++) {
                a[i] = ((ValueNode) getNode(i)).getValue();
            }
        }
        catch (Exception x) {
            throw new JsonException2(x);
        }
        return a;
    }

    public <T extends JsonMappable> List<T> getObjectList(Class<T> clazz) throws JsonException2 {
        List<T> list = new ArrayList<>();
        for (int i = 0; i < size(); i++) {
            JsonValue2 node = getNode(i);
            if (node == null) {
                // A null element stays as null so list positions match array indexes.
                list.add(null);
                continue;
            }
            try {
                T o = clazz.newInstance();
                o.load(node);
                list.add(o);
            }
            catch (Exception x) {
                throw new JsonException2(x);
            }
        }
        return list;
    }

    // ================================================================================================================

    @Override
    public void printIndented(PrintStream out, int indent) {
        ConsoleLog.print(out, "[");
        // A negative indent selects single-line output: no newlines, and elements are separated by
        // a space.
        if (indent >= 0) {
            ConsoleLog.println(out, "");
        }

        for (JsonValue2 node : items) {

            ConsoleLog.printIndented(out, indent + 1, "");
            node.printIndented(out, indent + 1);

            if (indent >= 0) {
                ConsoleLog.println(out, "");
            }
            else {
                ConsoleLog.print(out, " ");
            }
        }

        ConsoleLog.printIndented(out, indent, "]");
    }
}
