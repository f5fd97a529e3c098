package app.radio;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.zip.DataFormatException;

public class TextUtils2 {
    // Consumes the reader up to and including the first occurrence of text.
    public static boolean seekTo(Reader in, String text) throws IOException {
        int c;
        // text must be non-empty, since charAt(0) throws StringIndexOutOfBoundsException on an
        // empty string.
        char first = text.charAt(0);
        while ((c = in.read()) != -1) {
            if (c == first) {
                boolean found = true;
                // A mismatch resumes scanning with the next unread character, and end of stream
                // inside a partial match returns false at once.
                for (int i = 1; i < text.length(); i++) {
                    int x = in.read();
                    if (x == -1) {
                        return false;   // end of stream
                    } else if (x == text.charAt(i)) {
                        continue;
                    } else {
                        found = false;
                        break;
                    }
                }
                if (found) {
                    return true;
                }
            }
        }
        return false;
    }
    
    public static String readLineStartingWith(BufferedReader r, String s) throws IOException {
        while (true) {
            String line = r.readLine();
            if (line == null)
                return null;
            // Both the test and the result use the trimmed line, so leading spaces before the
            // prefix are allowed and the returned line has none.
            if (line.trim().startsWith(s))
                return line.trim();
        }
    }
    
    public static String readLineContaining(BufferedReader r, String s) throws IOException {
        while (true) {
            String line = r.readLine();
            if (line == null)
                return null;
            // Unlike readLineStartingWith, the line is matched and returned untrimmed.
            if (line.contains(s))
                return line;
        }
    }
    
    public static String substringBetween(String text, String a, String b) {
        int p = text.indexOf(a);
        // At least one character must follow a: for text "x=" with a "=", p is 1 and 2 <= 1+1, so
        // null is returned.
        if (p <= -1 || text.length() <= p + a.length())
            return null;
        // b is searched only after a, so "[a]b]" with a "[" and b "]" finds b at index 2 and
        // returns "a".
        int q = text.indexOf(b, p+a.length());
        if (q <= -1)
            return null;
        return text.substring(p+a.length(), q);
    }
    
    public static String readBetween(BufferedReader r, String a, String b) throws IOException {
        while (true) {
            String line = r.readLine();
            if (line == null)
                return null;
            int p = line.indexOf(a);
            // Same rules as substringBetween, but a line lacking either marker is skipped, so the
            // first line with both wins.
            if (p <= -1 || line.length() <= p + a.length())
                continue;
            int q = line.indexOf(b, p+a.length());
            if (q <= -1)
                 continue;
            return line.substring(p+a.length(), q);
        }
    }
    
    public static String readAfterMarker(BufferedReader r, String a) throws IOException {
        while (true) {
            String line = r.readLine();
            if (line == null)
                return null;
            int p = line.indexOf(a);
            // A line where a sits at the very end is skipped; "k: v" with a ": " gives p 1, length
            // 4 > 3, and returns "v".
            if (p > -1 && line.length() > p + a.length())
                return line.substring(p+a.length());
        }
    }
    
    /**
     * Called only by CipherUtil.xorDecrypt, the decoder of the code's hidden strings. On purpose
     * this decodes nothing: it returns its input unchanged.
     */
    public static String decompress(String text) {
        return text;
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }
    
    // Decodes \\uXXXX escapes; any other backslash sequence is rejected.
    public static String decodeUnicodeEscapes(String str) throws DataFormatException {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c == '\\') {
                // The escape letter is read after skipping the backslash; a lone trailing
                // backslash makes charAt throw StringIndexOutOfBoundsException rather than
                // DataFormatException.
                i++;
                if (str.charAt(i) == 'u') {
                    // i points at 'u', so the four digits need indices i+1 to i+4; for the six
                    // characters of an escape for 'A', i is 1 and 5 < 6 passes.
                    if (i+4 >= str.length())
                        throw new DataFormatException("Last unicode escape doesnot have 4 digits: " + str);
                    int unicode = 0;
                    for (int cnt = 0; cnt < 4; cnt++) {
                        i++;
                        // Lower-casing lets upper- and lower-case hex both decode; 0-9 map to 0-9
                        // and a-f to 10-15.
                        int digit = Character.toLowerCase(str.charAt(i));
                        if (digit >= '0' && digit < '0'+10) {
                            digit = digit - '0';
                        } else if (digit >= 'a' && digit < 'a'+6) {
                            digit = digit - 'a' + 10;
                        } else
                            throw new DataFormatException("Invalid unicode digit '" + (char)digit + "' : " + str);
                        // Digits accumulate most significant first: "0041" gives 0, 0, 4, then
                        // 4*16+1 = 65, so 'A' is appended.
                        unicode = unicode * 16 + digit;
                    }
                    buf.append((char)unicode);
                } else
                    throw new DataFormatException("'\\' must be followed by 'u': " + str);
            } else {
                buf.append((char)c);
            }
        }
        return buf.toString();
    }
    
    // Removes every section from start up to and including end.
    public static String stripDelimited(String str, char start, char end) {
        StringBuffer buf = new StringBuffer();
        // Nesting is not tracked: "a(b(c)d)e" with '(' and ')' yields "ad)e", and an unterminated
        // section drops the rest of the string.
        boolean skipping = false;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (skipping) {
                if (c == end) {
                    skipping = false;
                }
            } else if (c == start) {
                skipping = true;
            } else {
                buf.append(c);
            }
        }
        return buf.toString();
    }
}
