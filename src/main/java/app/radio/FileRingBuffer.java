/*
 * Keeps a fixed-size ring of bytes in a file on disk. The file is sized to the capacity when it is
 * opened. Writers store at writePos and readers take bytes from readPos. count holds the number of
 * queued bytes, which is how a full ring and an empty one are told apart, since in both cases the
 * two positions are equal. The public write and read methods take the shared lock, call the
 * unlocked helpers, and wake any waiters with notifyAll whenever bytes moved. close marks the ring
 * closed, wakes waiters, then closes and deletes the backing file.
 */
package app.radio;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileRingBuffer implements Sink
{
    static final String TAG = "" + FileRingBuffer.class.getSimpleName();

    RandomAccessFile file;

    int capacity;
    File backingFile;
    Object lock = new Object();

    /**
     * writePos and readPos are file offsets in the range 0 to capacity-1, and each wraps to 0 on
     * reaching capacity. count stays between 0 and capacity.
     */
    int writePos = 0;
    int readPos = 0;
    int count = 0;
    boolean closed = false;

    public FileRingBuffer(File f, int cap) throws IOException
    {
        capacity = cap;
        backingFile = f;
        lock = new Object();
        open();
    }

    @Override
    public int getCapacity()
    {
        return capacity;
    }

    @Override
    public int getCount()
    {
        return count;
    }


    @Override
    public int write(byte[] bb, int offs, int len)
    {
        synchronized (lock) {
            try {
                int count = writeUnlocked(bb, offs, len);
                // Threads blocked in wait on lock are woken only when at least one byte was
                // stored. Any I/O failure is reported as -1 instead.
                if (count > 0) lock.notifyAll();
                return count;
            }
            catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
    }

    // Takes buffered bytes out into bb
    @Override
    public int read(byte[] bb, int offs, int len, int frameSize)
    {
        synchronized (lock) {
            try {
                int count = readUnlocked(bb, offs, len, frameSize);
                if (count > 0) lock.notifyAll();
                return count;
            }
            catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
    }


    @Override
    public void close()
    {
        synchronized (lock) {
            // closed is set before waking waiters so they observe it when they resume. Errors
            // while closing or deleting the file are swallowed.
            closed = true;

            lock.notifyAll();
            try {
                file.close();
                backingFile.delete();
            }
            catch (Exception ignored) {
            }
        }
    }

    void open() throws IOException
    {
        allocate();
    }

    void allocate() throws IOException
    {
        file = new RandomAccessFile(backingFile, "rw");
        // Pre-sizing the file means every offset below capacity can be sought to and read back.
        file.setLength(capacity);
    }

    int writeUnlocked(byte[] bb, int offs, int len) throws IOException
    {
        // At most the free space is accepted, so a full ring returns 0 and a long input is stored
        // only in part. Callers must use the returned count.
        int free = capacity - count;
        if (free <= 0) return 0;

        if (len > free) len = free;


        // A write that would run past the end of the file is split into a tail part and a part
        // wrapped to offset 0. Example: capacity 100, readPos 30, writePos 90, count 60, len 20.
        // Then len0 is 10 bytes written at 90..99, wrapLen is 10 bytes written at 0..9, and
        // writePos ends at 10.
        int wrapLen = 0;
        if (readPos <= writePos && (writePos + len > capacity)) {
            int len0 = capacity - writePos;
            wrapLen = len - len0;
            len = len0;
        }

        if (len > 0) {
            file.seek(writePos);
            file.write(bb, offs, len);
            writePos += len;
            if (writePos == capacity) writePos = 0;
        }

        if (wrapLen > 0) {
            file.seek(writePos);
            file.write(bb, offs + len, wrapLen);
            writePos += wrapLen;
            if (writePos == capacity) writePos = 0;
        }
        int total = len + wrapLen;
        count += total;
        return total;
    }

    // Reads at most count bytes, rounded down to a multiple of frameSize
    int readUnlocked(byte[] b, int offs, int readLen, int frameSize) throws IOException
    {
        // Returns 0 when fewer than frameSize bytes are queued, so only whole records are handed
        // out.
        if (count <= 0 || count < frameSize) {
            return 0;
        }

        if (readLen > count) readLen = count;
        // With count 10 and frameSize 4, 8 bytes are read and 2 stay queued.
        if (frameSize > 1) readLen -= readLen % frameSize;


        int wrapLen = 0;

        // Data wraps when writePos is not ahead of readPos; with count above 0, equal positions
        // mean the ring is full. Example: capacity 100, readPos 90, writePos 10, readLen 20. The
        // first 10 bytes come from 90..99 and the remaining 10 from 0..9.
        if (writePos <= readPos) {
            int first = capacity - readPos;
            if (first < readLen) {
                wrapLen = readLen - first;
                readLen = first;
            }
        }

        if (readLen > 0) {
            file.seek(readPos);
            int cnt = file.read(b, offs, readLen);
            // The file was sized to capacity, so a short read is treated as an error, which read()
            // turns into -1.
            if (cnt != readLen) throw new RuntimeException("len1=" + readLen + " cnt=" + cnt);
            readPos += readLen;
            if (readPos == capacity) readPos = 0;
        }

        if (wrapLen > 0) {
            file.seek(readPos);
            int cnt = file.read(b, offs + readLen, wrapLen);
            if (cnt != wrapLen) throw new RuntimeException("len2=" + wrapLen + " cnt=" + cnt);
            readPos += wrapLen;
            if (readPos == capacity) readPos = 0;
        }


        count -= (readLen + wrapLen);
        return readLen + wrapLen;
    }
}
