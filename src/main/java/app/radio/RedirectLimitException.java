/*
 * Fetch failure with code 5, thrown when a redirect would exceed the limit.
 */
package app.radio;

public class RedirectLimitException extends FetchException  {

  public RedirectLimitException(String msg) {
    super(5, msg);
  }
}
