/*
 * Exception carrying a numeric code whose name prefixes the message. CachingHttpFetcher raises
 * codes 1, 3, 4, 5, 7 and 8 through it.
 */
package app.radio;

public class StreamException extends Exception {
   /**
    * Indexed by code. Any code outside 0 to 8 falls back to the first name.
    */
   private static final String[] ERROR_NAMES = new String[]{"0-Undef", "1-Loc_Param", "", "3-Loc_Canceled", "4-IO_Connect", "5-IO_Protocol", "", "7-Svr_Reply", ""};
   private int code = 0;

   public StreamException(int code) {
      super("");
      this.code = code;
   }

   public StreamException(int code, String message) {
      super(message);
      this.code = code;
   }

   public StreamException(int code, String message, Exception cause) {
      super(message, cause);
      this.code = code;
   }

   public int getCode() {
      return this.code;
   }

   public String getCodeName() {
      // Code 4 gives 4-IO_Connect, and code 12 gives 0-Undef.
      return this.code >= 0 && this.code < ERROR_NAMES.length?ERROR_NAMES[this.code]:ERROR_NAMES[0];
   }

   @Override
   public String getMessage() {
      // The prefix is added on every call, so a timeout reads as 4-IO_Connect: 1 Connect timeout.
      return this.getCodeName() + ": " + super.getMessage();
   }
}
