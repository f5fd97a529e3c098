/*
 * Raised when the redirect limit is exceeded, always with code 5 (protocol).
 */
package app.radio;

public class RedirectException extends StreamException {
   public RedirectException(String message) {
      super(5, message);
   }
}
