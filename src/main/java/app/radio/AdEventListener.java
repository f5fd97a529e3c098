/*
 * Listener contract that adds a single onEvent callback to those inherited from BaseAdListener.
 */
package app.radio;

interface AdEventListener
    extends BaseAdListener
{

    public void onEvent(AdEvent event);
}
