/*
 * Represents a JSON-like object as an insertion-ordered map from key to node. Typed setters wrap
 * values in ValueNode, ArrayNode or nested nodes, and typed getters cast and parse them back.
 * Scalars are stored as text, so getInt and getLong parse on every read, and a node of the wrong
 * kind under a key surfaces as JsonException2 from the failed cast. printIndented writes the map
 * recursively through ConsoleLog.
 */
package app.radio;

import java.io.PrintStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class MapNode extends JsonValue2 implements ParseConstants {
   /**
    * LinkedHashMap keeps insertion order, which keys() and printIndented expose. Putting an
    * existing key replaces the value but keeps its original position.
    */
   private LinkedHashMap<String,JsonValue2> entries;

   public MapNode() {
      this.entries = new LinkedHashMap();
   }

   public void setObject(String key, Object value) throws JsonException2 {
      // A null value is skipped rather than stored, so the key keeps any earlier value. Non-null
      // values are converted by NodeUtils.toNode.
      if(value != null) this.entries.put(key, NodeUtils.toNode(value));
   }

   /**
    * Unlike setObject, a null string is still stored, wrapped in a ValueNode.
    */
   public void setString(String key, String value) {
      this.entries.put(key, new ValueNode(value));
   }

   /**
    * Numbers are stored as decimal text, so 42 becomes "42".
    */
   public void setInt(String key, int value) {
      this.entries.put(key, new ValueNode("" + value));
   }

   public void setLong(String key, long value) {
      this.entries.put(key, new ValueNode("" + value));
   }

   /**
    * Each item converts itself through toNode. A null list or a null item throws
    * NullPointerException.
    */
   public void setList(String key, List<? extends JsonMappable> items) throws JsonException2 {
      ArrayNode array = new ArrayNode();

      for(JsonMappable item : items) {
         array.addNode(item.toNode());
      }

      this.setNode(key, array);
   }

   public void setBoolean(String key, boolean value) {
      this.entries.put(key, new ValueNode(value? "":""));
   }

   /**
    * A missing key gives null. A non-ValueNode under the key fails the cast, which is rethrown as
    * JsonException2.
    */
   public String getString(String key) throws JsonException2 {
      try {
         ValueNode node = (ValueNode)this.entries.get(key);
         return node == null?null:node.getValue();
      } catch (Exception e) {
         throw new JsonException2(e);
      }
   }

   /**
    * The default is returned only for a missing key. Present but non-numeric text such as "4x"
    * throws JsonException2 wrapping NumberFormatException.
    */
   public int getInt(String key, int defaultValue) throws JsonException2 {
      try {
         ValueNode node = (ValueNode)this.entries.get(key);
         return node == null?defaultValue:Integer.parseInt(node.getValue());
      } catch (Exception e) {
         throw new JsonException2(e);
      }
   }

   public long getLong(String key, long defaultValue) throws JsonException2 {
      try {
         ValueNode node = (ValueNode)this.entries.get(key);
         return node == null?defaultValue:Long.parseLong(node.getValue());
      } catch (Exception e) {
         throw new JsonException2(e);
      }
   }

   /**
    * Unlike the other getters, this cast sits outside any try, so a node of another kind escapes
    * as ClassCastException.
    */
   public boolean getBoolean(String key, boolean defaultValue) throws JsonException2 {
      ValueNode node = (ValueNode)this.entries.get(key);
      if(node == null) {
         return defaultValue;
      } else {
         String text = node.getValue();
         if(text.equals("")) {
            return true;
         } else if(!text.equals("")) {
            throw new JsonException2("Invalid bool str: " + text);
         } else {
            return false;
         }
      }
   }

   /**
    * Reads the array under key and lets ArrayNode build an array of the given element type. A
    * missing key gives null.
    */
   public Object getObject(String key, Class<? extends JsonMappable> type) throws JsonException2 {
      ArrayNode array = this.getArray(key);
      return array != null?array.getObjectArray(type):null;
   }

   public String[] getStringArray(String key) throws JsonException2 {
      ArrayNode array = this.getArray(key);
      return array != null?array.getStrings():null;
   }

   /**
    * The type needs an accessible no-arg constructor. The new instance is filled from the nested
    * map, and a type that is not JsonMappable escapes as ClassCastException rather than
    * JsonException2.
    */
   public Object instantiate(String key, Class<?> type) throws JsonException2 {
      MapNode map = this.getMap(key);
      if(map == null)
         return null;
      else {
         try {
            Object instance = type.newInstance();
            ((JsonMappable)instance).load(map);
            return instance;
         } catch (InstantiationException | IllegalAccessException e) {
            throw new JsonException2(e);
         }
      }
   }

   public <T extends JsonMappable> List<T> getList(String key, Class<T> type) throws JsonException2 {
      ArrayNode array = this.getArray(key);
      return array != null?array.getObjectList(type):null;
   }

   /**
    * Null nodes are ignored, as in setObject.
    */
   public void setNode(String key, JsonValue2 node) {
      if(node != null) this.entries.put(key, node);

   }

   public MapNode getMap(String key) throws JsonException2 {
      try {
         return (MapNode)this.entries.get(key);
      } catch (Exception e) {
         throw new JsonException2(e);
      }
   }

   public ArrayNode getArray(String key) throws JsonException2 {
      try {
         return (ArrayNode)this.entries.get(key);
      } catch (Exception e) {
         throw new JsonException2(e);
      }
   }

   /**
    * Returns the live key view, so removing a key from it removes the entry from this map.
    */
   public Set<String> keys() {
      return this.entries.keySet();
   }

   @Override
   public void printIndented(PrintStream out, int indent) {
      ConsoleLog.print(out, "{");
      if(indent >= 0) ConsoleLog.println(out, "");

      for(String key : this.entries.keySet()) {
         JsonValue2 value = this.entries.get(key);
         ConsoleLog.printIndented(out, indent + 1, key + "=");
         if(value != null) {
            value.printIndented(out, indent + 1);
         } else {
            ConsoleLog.print(out, "@null");
         }
         if(indent >= 0) {
            ConsoleLog.println(out, "");
         } else {
            ConsoleLog.print(out, " ");
         }
      }

      ConsoleLog.printIndented(out, indent, "}");
   }
}
