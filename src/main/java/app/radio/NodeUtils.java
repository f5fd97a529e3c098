/*
 * Converts plain Java values into node trees and applies the text rules those trees use: parsing a
 * stream, escaping and unescaping text, validating names and testing characters against the
 * ParseConstants tables. toNode dispatches on runtime type. Collections and arrays become
 * ArrayNode, JsonMappable objects convert themselves, maps become MapNode with validated keys, and
 * anything else becomes a ValueNode holding its toString text.
 */
package app.radio;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class NodeUtils implements ParseConstants {
   private static final String tag = NodeUtils.class.getSimpleName();

   /**
    * Returns the root node that JsonParser2 builds from the stream.
    */
   public static JsonValue2 parse(InputStream in) throws IOException, JsonException2 {
      JsonParser2 parser = new JsonParser2(in);
      return parser.parse();
   }

   /**
    * Null maps to null, which setNode and setObject then skip. The checks run in order, so a
    * JsonMappable that is also a Collection or array is converted element by element, not through
    * its own toNode.
    */
   public static JsonValue2 toNode(Object value) throws JsonException2 {
      if(value == null) {
         return null;
      } else {
         ArrayNode array;
         if(value instanceof Collection) {
            array = new ArrayNode();

            for(Object item : (Collection)value) {
               array.addNode(toNode(item));
            }

            return array;
         } else if(value.getClass().isArray()) {
            int length = Array.getLength(value);
            array = new ArrayNode();

            for(int i = 0; i < length; ++i) {
               array.addNode(toNode(Array.get(value, i)));
            }

            return array;
         } else if(value instanceof JsonMappable) {
            return ((JsonMappable)value).toNode();
         } else if(value instanceof List) {
            array = new ArrayNode();

            for(Object item : (List)value) {
               array.addNode(toNode(item));
            }

            return array;
         } else if(value instanceof Map) {
            MapNode node = new MapNode();
            Map map = (Map)value;

            // Keys go through toString. Entries with null values are dropped before the name
            // check, so their keys are never validated. For example, a map holding "9a" -> 1
            // throws Invalid first char.
            for(Object key : map.keySet()) {
               String name = key.toString();
               Object entry = map.get(key);
               if(entry != null) {
                  String problem = checkName(name);
                  if (problem != null) {
                     throw new JsonException2("Invalid name: \'" + name + "\': " + problem);
                  }
                  node.setNode(name, toNode(entry));
               }
            }

            return node;
         } else {
            // For example, Integer 5 becomes ValueNode("5").
            return new ValueNode(value.toString());
         }
      }
   }

   public static boolean containsSpecial(String text) {
      for(int i = 0; i < text.length(); ++i) {
         if(isSpecial(text.charAt(i))) {
            return true;
         }
      }

      return false;
   }

   /**
    * Linear scan of the ParseConstants table, so the cost is table size times text length when
    * called from containsSpecial.
    */
   public static boolean isSpecial(int ch) {
      for(int i = 0; i < reservedChars.length; ++i) {
         if(ch == reservedChars[i]) {
            return true;
         }
      }

      return false;
   }

   public static boolean containsControl(String text) {
      for(int i = 0; i < text.length(); ++i) {
         if(isControl(text.charAt(i))) {
            return true;
         }
      }

      return false;
   }

   public static boolean isControl(int ch) {
      for(int i = 0; i < controlChars.length; ++i) {
         if(ch == controlChars[i]) {
            return true;
         }
      }

      return false;
   }

   /**
    * A double quote and a backslash each get a backslash prefix, so a"b becomes a\"b. Newline,
    * carriage return, tab and other ISO control characters have their own branches before the
    * plain append.
    */
   public static String escape(String text) {
      StringBuffer result = new StringBuffer();

      for(int i = 0; i < text.length(); ++i) {
         char ch = text.charAt(i);
         if(ch == 34){
            result.append("\\\"");
         }else if(ch == 92){
            result.append("\\\\");
         }else if(ch == 10){
            result.append("");
         }else if(ch == 13){
            result.append("");
         }else if(ch == 9){
            result.append("");
         }else if(Character.isISOControl(ch)){
            result.append(String.format("", new Object[] {Integer.valueOf(ch)}));
         }else{
            result.append(ch);
         }
      }

      return result.toString();
   }

   public static String unescape(String text) throws JsonException2 {
      StringBuffer result = new StringBuffer();

      int pos = 0;
      while(pos < text.length()) {
         char ch = text.charAt(pos++);
         if(ch != 92) {
            result.append(ch);
         } else {
            char escaped = text.charAt(pos++);
            if (escaped == 110) {
               result.append("\n");
            } else if (escaped == 114) {
               result.append("\r");
            } else if (escaped == 116) {
               result.append("\t");
            } else if (escaped == 117) {
               if (pos + 3 >= text.length()) {
                  throw new JsonException2("Need 4 digits after \\u");
               }

               StringBuffer digits = new StringBuffer();

               for (int i = 0; i < 4; ++i) {
                  digits.append(text.charAt(pos++));
               }

               // Four hex digits give 0 to 0xFFFF; for example, 00e9 gives 233, stored as one
               // char. Non-hex digits throw NumberFormatException, which is not wrapped.
               int code = (char) (Integer.parseInt(digits.toString(), 16) & '\uffff');
               result.append((char) code);
            } else {
               result.append(escaped);
            }
         }
      }

      return result.toString();
   }

   /**
    * Returns null when the name is valid, otherwise a reason. A name must be non-empty, start with
    * a letter or underscore, and continue with letters, digits or underscores; "a_1" passes and
    * "1a" fails on its first character.
    */
   public static String checkName(String name) {
      if(name.length() == 0) {
         return "Zero length";
      } else {
         char first;
         if(!isNameChar(first = name.charAt(0)) || first >= 48 && first <= 57) {
            return "Invalid first char \'" + first + "\'";
         } else {
            for(int i = 1; i < name.length(); ++i) {
               char ch = name.charAt(i);
               if(!isNameChar(ch)) {
                  return "Invalid char in name: \'" + ch + "\'";
               }
            }

            return null;
         }
      }
   }

   /**
    * ASCII only: a–z, A–Z, 0–9 and '_'. Accented letters fail.
    */
   public static boolean isNameChar(int ch) {
      return ch >= 97 && ch <= 122 || ch >= 65 && ch <= 90 || ch >= 48 && ch <= 57 || ch == 95;
   }
}
