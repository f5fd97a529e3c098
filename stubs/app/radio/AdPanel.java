package app.radio;

/**
 * Stands in for the ads SDK's ad panel whose layout is applied once its view is attached.
 */
public interface AdPanel
{
    void apply();
}
