/*
 * Implements every Widget2 callback as an empty method, so it never draws, lays out or reacts, and
 * dispatch reports each touch as discarded.
 */
package app.radio;

/**
 * Widget that does nothing; every touch is discarded.
 */
public class NullWidget implements Widget2 {

   @Override
   public void onAttach() {
   }

   @Override
   public void onFocused() {
   }

   @Override
   public void setCallback(Callback callback) {
   }

   @Override
   public TouchEvent2.TouchResult dispatch(TouchEvent2 touch) {
       // Returns DISCARD for any touch without reading it.
       return TouchEvent2.TouchResult.DISCARD;
   }

   @Override
   public void handleEvent(TouchEvent2 touch) {
   }

   @Override
   public void layout(DisplayConfig config, GraphicsFactory2 graphics) {
   }

   @Override
   public void paint(Canvas3 canvas) {
   }

   @Override
   public void onDefocused() {
   }

   @Override
   public void hide() {
   }

   @Override
   public void onDetached() {
   }
} // end NullWidget class
