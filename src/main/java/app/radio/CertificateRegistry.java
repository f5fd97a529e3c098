/*
 * Holds a static array of two certificate holders built from Latin-1 byte strings.
 */
package app.radio;

final class CertificateRegistry {

    static final GoogleSignatureHolder[] certificates = new GoogleSignatureHolder[] {
        new FixedCertificate(GoogleSignatureHolder.toLatin1Bytes("")),
        new FixedCertificate(GoogleSignatureHolder.toLatin1Bytes(""))
    };

}
