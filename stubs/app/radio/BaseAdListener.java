package app.radio;

/**
 * Stands in for the legacy mediation SDK's base listener interface.
 */
public interface BaseAdListener
{
}
