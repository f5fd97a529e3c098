/*
 * Checked exception carrying an integer code that picks a category label from a fixed table.
 * getMessage puts that label before the detail message. For example, code 4 with "1 Connect
 * timeout" reads "IO: Connect 4: 1 Connect timeout", and the code-only constructor leaves an empty
 * detail after the colon.
 */
package app.radio;

  public class FetchException extends Exception {

    private  static final  String[] MESSAGES = {
            "Undef 0",
            "Local: param 1",
            "Local: Process 2",
            "Local: Canceled 3",
            "IO: Connect 4",
            "IO: Protocol 5",
            "Server: sys 6",
            "Server: reply 7",
            "Local: post process"
    };

    private int code  = 0;

    public FetchException(int code) {
      super("");
      this.code = code;
    }

    public FetchException(int code, String msg) {
      super(msg);
      this.code = code;
    }

    public FetchException(int code, String msg, Exception e) {
      super(msg, e);
      this.code = code;
    }

    public String getCategory() {
      // Codes outside the table, including negatives, fall back to the first entry.
      if (code >= 0 && code < MESSAGES.length)
        return MESSAGES[code];
      return MESSAGES[0];
    }

    @Override
    public String getMessage() {
      return getCategory() + ": " + super.getMessage();
    }
  }
