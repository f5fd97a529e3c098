package app.radio;

public interface Sink {
  /**
   * Writes up to length bytes from buffer starting at offset.
   */
  public abstract int write(byte[] buffer, int offset, int length);
  
  public abstract int writeWithOffset(byte[] buffer, int offset, int length, int position);
  
  public abstract int getStatus();
  
  public abstract int getCount();
  
  public abstract void reset();
}
