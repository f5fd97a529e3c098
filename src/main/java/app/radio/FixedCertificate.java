/*
 * Certificate holder over a caller-supplied array. Its hash covers only the first 25 bytes, and
 * getBytes returns the whole array unchanged.
 */
package app.radio;

import java.util.Arrays;

final class FixedCertificate extends GoogleSignatureHolder {

    private final byte[] bytes;

    FixedCertificate(byte[] bytes) {
        super(Arrays.copyOfRange(bytes, 0, 25));
        this.bytes = bytes;
    }

    @Override
    final byte[] getBytes() {
        return this.bytes;
    }
}
