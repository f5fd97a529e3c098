/*
 * Wraps a byte stream in a character reader that counts lines and columns as characters are read
 * and lets a character be pushed back. Both read methods advance the line on '\n' and reset the
 * column, saving the old column first. unread reverses that using the saved column. position
 * formats the current counters as line:column.
 */
package app.radio;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackReader;
import java.io.Reader;

public class LineTrackingReader extends Reader {
   private PushbackReader reader;
   private int line = 1;
   private int column = 0;
   /**
    * Only one earlier column is kept, so it is exact only for unreading the most recent newline.
    */
   private int lastColumn = -1;

   public LineTrackingReader(InputStream in){
      // InputStreamReader decodes with the platform default charset. PushbackReader built this way
      // holds a single character, so two unread calls without a read between them fail.
      this.reader = new PushbackReader(new InputStreamReader(in));
   }

   public int getLine(){
      return this.line;
   }

   public int getColumn(){
      return this.column;
   }

   public void unread(int ch) throws IOException {
      if(ch == '\n') {
         --this.line;
         this.column = this.lastColumn;
      }else if(ch <= -1) {
         throw new IOException("Cannot unread -1");
      }

      --this.column;
      this.reader.unread(ch);
   }

   public String position(){
      return this.getLine() + ":" + this.getColumn();
   }

   /**
    * Consumes characters up to and including stop, or up to end of input. The stop character is
    * not pushed back.
    */
   public void skipUntil(char stop) throws IOException {
      int ch;
      do {
         ch = this.read();
      } while (ch != -1 && ch != stop);
   }

   public void close() throws IOException {
      PushbackReader current;
      if((current = this.reader) != null) current.close();
   }

   public int read(char[] buffer, int offset, int length) throws IOException {
      int count = this.reader.read(buffer, offset, length);

      // Counting covers only the characters actually read. At end of input count is -1 and the
      // loop body does not run.
      for(int i = offset; i < offset + count; ++i) {
         if(buffer[i] == 10) {
            ++this.line;
            this.lastColumn = this.column;
            this.column = 0;
         } else {
            ++this.column;
         }
      }

      return count;
   }

   public int read() throws IOException {
      int ch = this.reader.read();
      if(ch == '\n') {
         ++this.line;
         this.lastColumn = this.column;
         this.column = 0;
      } else {
         ++this.column;
      }

      return ch;
   }
}
