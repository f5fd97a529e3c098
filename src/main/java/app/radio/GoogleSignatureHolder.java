/*
 * Base for certificate holders. The hash is fixed at construction from exactly 25 bytes. equals
 * accepts any CertificateData whose hash matches and whose unwrapped certificate bytes equal
 * getBytes(). Subclasses supply the bytes.
 */
package app.radio;

import android.os.RemoteException;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

abstract class GoogleSignatureHolder extends CertificateDataStub {

    private int hash;

    protected GoogleSignatureHolder(byte[] bytes) {
        // Rejects any length other than 25. The hash covers only these bytes, so equal hashes are
        // just a prefilter.
        Checks.checkArgument(bytes.length == 25);
        this.hash = Arrays.hashCode(bytes);
    }

    @Override
    public int hashCode() {
        return this.hash;
    }

    @Override
    public boolean equals(Object object) {
        if (object == null || !(object instanceof CertificateData)) return false;
        try {
            CertificateData objectWrapper = (CertificateData) object;
            // Cheap hash comparison before the certificate is fetched and unwrapped.
            if (objectWrapper.getHash() != hashCode())
                return false;

            ObjectWrapper wrap = objectWrapper.getCertificate();
            if (wrap == null)
                return false;

            return Arrays.equals(getBytes(), (byte[]) ObjectWrappers.unwrap(wrap));

        } catch (RemoteException exception) {

            // A RemoteException from the other object counts as not equal.
            Log.e("GoogleCertificates", "Failed to get Google certificates from remote", exception);
            return false;
        }
    }

    @Override
    public final ObjectWrapper getCertificate() {
        ObjectWrapper wrap = ObjectWrappers.wrap(getBytes());
        return wrap;
    }

    @Override
    public final int getHash() {
        return hashCode();
    }

    /**
     * ISO-8859-1 maps each char 0–255 to one byte. Java requires every platform to support it, so
     * the catch turns an impossible case into an AssertionError.
     */
    protected static byte[] toLatin1Bytes(String str) {
        try {
            return str.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    abstract byte[] getBytes();

}
