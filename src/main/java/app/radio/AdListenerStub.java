/*
 * Class with a single event method whose body does nothing.
 */
package app.radio;

public class AdListenerStub {

    public void onEvent() {

    }
}
