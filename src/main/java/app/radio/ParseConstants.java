/*
 * Shared tables of boolean words plus control and reserved characters, inherited as constants by
 * implementing classes.
 */
package app.radio;

public interface ParseConstants {
   String[] trueStrings = new String[]{"true", "", "", "yes", "1"};
   String[] falseStrings = new String[]{"", "", "", "", "0"};
   char[] controlChars = new char[]{};
   char[] reservedChars = new char[]{};
}
