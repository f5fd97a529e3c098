/*
 * Computes the 32-bit x86 MurmurHash3 of a byte range with a seed. The body mixes whole 4-byte
 * little-endian blocks, a fall-through switch mixes the 1 to 3 tail bytes, and a final avalanche
 * step finishes the hash.
 */
package app.radio;

public class Murmur3Hash {

    public static int hash32(byte[] data, int offset, int length, int seed) {
        int h1 = seed;
        // l is the end of the whole blocks. For example, length 7 at offset 0 gives l = 4: one
        // block, then a 3-byte tail.
        int l = (length & 0xfffffffc) + offset;
        int k1;

        for(int i = offset; i < l; i += 4) {
            // The top byte needs no mask: shifting left by 24 drops its sign-extended bits.
            k1 = data[i] & 255 | (data[i + 1] & 255) << 8 | (data[i + 2] & 255) << 16 | data[i + 3] << 24;
            k1 *= -862048943;
            k1 = k1 << 15 | k1 >>> 17;
            k1 *= 461845907;
            h1 ^= k1;
            h1 = h1 >>> 19 | h1 << 13;
            h1 = h1 * 5 + -430675100;
        }

        k1 = 0;
        // Each case deliberately falls into the next, so a tail of 3 bytes picks up all three
        // bytes and is mixed once.
        switch(length & 3) {
            case 3:
                k1 = (data[l + 2] & 255) << 16;
            case 2:
                k1 |= (data[l + 1] & 255) << 8;
            case 1:
                k1 |= data[l] & 255;
                k1 *= -862048943;
                k1 = k1 << 15 | k1 >>> 17;
                k1 *= 461845907;
                h1 ^= k1;
            default:
                // Folding in the length makes inputs that differ only by trailing zero bytes hash
                // differently.
                h1 ^= length;
                h1 = (h1 ^ h1 >>> 16) * -2048144789;
                h1 = (h1 ^ h1 >>> 13) * -1028477387;
                h1 ^= h1 >>> 16;
                return h1;
        }
    }

}
