package app.radio;

/**
 * A function that produces its result as a ListenableFuture.
 */
public interface AsyncFunction<D, R> {
  /**
   * Create a ListenableFuture to compose into the asynchronous chain.
   * @param input the input to compose from.
   * @return a ListenableFuture to compose on.
   */
  public ListenableFuture<R> applyAsync(D input) throws Exception;
}
