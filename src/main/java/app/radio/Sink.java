/*
 * Abstracts a byte store that takes writes, serves frame-sized reads, reports capacity and count,
 * and closes.
 */
package app.radio;

public interface Sink {
  public abstract int write(byte[] buffer, int offset, int length);
  
  public abstract int read(byte[] buffer, int offset, int length, int frameSize);
  
  public abstract int getCapacity();
  
  public abstract int getCount();
  
  public abstract void close();
}
