package app.radio;

/**
 * Stands in for the ads SDK's factory of overlay managers.
 */
public interface OverlayManagerFactory
{
    OverlayManager create(AdRequestInfo requestInfo, OverlayCallbackWrapper callback);
}
