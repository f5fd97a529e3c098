package app.radio;

/**
 * Stands in for the ads SDK's video controller type (VideoControllerProvider).
 */
public interface AdVideoController
{
}
