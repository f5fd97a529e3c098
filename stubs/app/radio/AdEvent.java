package app.radio;

/**
 * Stands in for the legacy mediation SDK's ad event and its types.
 */
public class AdEvent
{
    public enum Type
    {
    }
}
