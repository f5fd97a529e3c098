package app.radio;

/**
 * Lends char buffers to the JSON reader and writer and takes them back.
 */
interface BufferPool {
  char[] take();

  void recycle(char[] buffer);
}
