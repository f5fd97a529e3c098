package app.radio;

/**
 * Stands in for Play services' certificate binder stub (a local binder of the certificate
 * interface).
 */
public abstract class CertificateDataStub extends RemoteStubBase implements CertificateData
{
    protected CertificateDataStub()
    {
        super("app.radio.CertificateData");
    }
}
