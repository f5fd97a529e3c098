package app.radio;

/**
 * Stands in for the ads SDK's interface of event relays that also feed an overlay listener.
 */
public interface AdEventHandler
{
    void setOverlayListener(OverlayListener overlayListener);
}
