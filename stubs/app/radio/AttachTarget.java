package app.radio;

/**
 * Stands in for the ads SDK's target that an Attacher attaches an ad view for.
 */
public interface AttachTarget
{
}
