package app.radio;

final class CertificateRegistry {

    static final GoogleSignatureHolder[] certificates = new GoogleSignatureHolder[] {
        new PrimaryCertificate(GoogleSignatureHolder.toLatin1Bytes("")),
        new SecondaryCertificate(GoogleSignatureHolder.toLatin1Bytes(""))
    };

}
