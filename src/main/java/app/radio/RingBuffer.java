/*
 * Fixed-size circular byte buffer passing data from a writer to a reader. Both write and read run
 * their work under one lock and call notifyAll after moving any bytes, and close sets a flag and
 * wakes waiters the same way. Neither call blocks: each moves as many bytes as currently fit or
 * are available. A read can be limited to whole frames.
 */
package app.radio;

import java.io.RandomAccessFile;

public class RingBuffer implements Sink {
    static final String TAG = "" + RingBuffer.class.getSimpleName();
    int capacity;
    byte[] buffer;
    /**
     * All position and count changes happen under this monitor; waiters on it are woken after
     * every transfer and on close.
     */
    Object lock = new Object();

    /**
     * writePos equals readPos both when empty and when full, so count (0 to capacity) is what
     * tells the two apart.
     */
    int writePos = 0;
    int readPos = 0;
    int count = 0;
    RandomAccessFile file;
    boolean closed = false;

    public RingBuffer(int capacity) {
        this.capacity = capacity;
        lock = new Object();
        allocateBuffer();
    }

    @Override
    public int getCapacity() {
        return capacity;
    }

    @Override
    public int getCount() {
        return count;
    }

    /**
     * Returns the bytes accepted, which may be fewer than length, 0 when full, or -1 if copying
     * throws.
     */
    @Override
    public int write(byte[] buffer, int offset, int length) {
        int n;
        synchronized (lock) {
            try {
                n = doWrite(buffer, offset, length);
                if (n > 0) {
                    lock.notifyAll();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        return n;
    }

    /**
     * Returns the bytes copied out, always a whole number of frames when frameSize > 1, 0 when
     * less than one frame is buffered, or -1 on error.
     */
    @Override
    public int read(byte[] buffer, int offset, int length, int frameSize) {
        int n;
        synchronized (lock) {
            try {
                n = doRead(buffer, offset, length, frameSize);

                if (n > 0) {
                    lock.notifyAll();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        return n;
    }

    @Override
    public void close() {
        synchronized (lock) {
            closed = true;
            lock.notifyAll();
            // Errors from closing the file are ignored so close always finishes and wakes waiters.
            try {
                file.close();
            } catch (Exception ex) {
            }
        }
    }

    void allocateBuffer() {
        buffer = new byte[capacity];
    }

    int doWrite(byte[] buffer, int offset, int length) {
        int remaining = capacity - count;

        if (remaining <= 0) {
            return 0;
        }

        if (length > remaining) {
            length = remaining;
        }
        int length2 = 0;

        // When readPos <= writePos the free space runs from writePos to the end and then from 0,
        // so the write is split. With capacity 8, readPos 2, writePos 6 and 4 bytes: 2 go to 6..7,
        // writePos wraps to 0, and 2 go to 0..1.
        if (readPos <= writePos) {
            if (writePos + length > capacity) {
                length2 = length - (capacity - writePos);
                length -= length2;
            }
        }

        if (length > 0) {
            System.arraycopy(buffer, offset, this.buffer, writePos, length);
            writePos += length;

            if (writePos == capacity) {
                writePos = 0;
            }
        }

        if (length2 > 0) {
            System.arraycopy(buffer, offset + length, this.buffer, writePos, length2);
            writePos += length2;
            if (writePos == capacity) {
                writePos = 0;
            }
        }
        count += (length + length2);
        return length + length2;
    }

    //Reads buffered data, optionally in whole multiples of delta
    int doRead(byte[] buffer, int offset, int length, int delta) {
        // Nothing is read until at least one frame is buffered.
        if (count <= 0 || count < delta) {
            return 0;
        }
        if (length > count) {
            length = count;
        }
        //Make length multiple of delta
        if (delta > 1) {
            // Rounds down to whole frames: count 10, length 16 and delta 4 give length 10, then 8.
            int mod = length % delta;
            length -= mod;
        }

        int length2 = 0;

        // When writePos <= readPos the data runs from readPos to the end and then from 0, so a
        // longer read is split in two copies, mirroring doWrite.
        if (writePos <= readPos) {
            if (capacity - readPos < length) {
                length2 = length - (capacity - readPos);
                length -= length2;
            }
        }

        if (length > 0) {
            System.arraycopy(this.buffer, readPos, buffer, offset, length);
            readPos += length;
            if (readPos == capacity) {
                readPos = 0;
            }
        }

        if (length2 > 0) {
            System.arraycopy(this.buffer, readPos, buffer, offset + length, length2);
            readPos += length2;
            if (readPos == capacity) {
                readPos = 0;
            }
        }
        count -= (length + length2);
        return length + length2;
    }
}
