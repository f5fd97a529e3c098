package app.radio;

/**
 * Stands in for the ads SDK's ad listener stub base that AdEventRelay extends.
 */
public abstract class AdEventStub implements AdListener
{
}
