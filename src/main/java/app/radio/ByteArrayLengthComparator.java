/*
 * Orders byte arrays by length alone, shorter first; subtracting two non-negative lengths cannot
 * overflow.
 */
package app.radio;

import java.util.Comparator;

final class ByteArrayLengthComparator implements Comparator<byte[]> {
    ByteArrayLengthComparator() {
    }

    @Override
    public final int compare(byte[] first, byte[] second) {
        return first.length - second.length;
    }
}
