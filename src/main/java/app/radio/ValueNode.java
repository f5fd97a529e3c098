/*
 * Leaf node holding one text value, printed escaped and quoted only when needed.
 */
package app.radio;

import java.io.PrintStream;

public class ValueNode extends JsonValue2 {
   private String value;

   public ValueNode(String value) {
      this.value = value;
   }

   @Override
   public void printIndented(PrintStream out, int indent) {
      String escaped = NodeUtils.escape(this.value);
      // Quotes are added when the escaped text contains a reserved or control character or is
      // empty, so a blank value still prints visibly. The indent argument is not used.
      if(NodeUtils.containsSpecial(escaped) || NodeUtils.containsControl(escaped) || escaped.length() == 0){
         ConsoleLog.print(out, "\"" + escaped + "\"");
      }else ConsoleLog.print(out, escaped);
   }

   public String getValue() {
      return this.value;
   }
}
