package app.radio;

/**
 * A function which can transform results to different types or
 * derived concrete types.
 */
public interface Transformer<D, R> {

  /** Transform the result. */
  public R transform(D result);
}
