/*
 * Contract for a widget: lifecycle calls for attach, focus, hide and detach, touch dispatch and
 * handling, layout and painting, plus a callback that receives resize, index, action and dismiss
 * reports.
 */
package app.radio;

public interface Widget2 {

   public interface Callback {

      void onResize(IntRect max);

      void onIndex(int index);

      void onAction();

      void onDismiss();

   } // end interface Callback

   enum WidgetState {
       DORMANT,
       HIDDEN,
       VISIBLE,
       FOCUSED
   } // end WidgetState enum


   void onAttach();

   void onFocused();

   void setCallback(Callback callback);

   TouchEvent2.TouchResult dispatch(TouchEvent2 touch);

   void handleEvent(TouchEvent2 touch);

   void layout(DisplayConfig config, GraphicsFactory2 graphics);

   void paint(Canvas3 canvas);

   void onDefocused();

   void hide();

   void onDetached();

} // end Widget2 interface
