/*
 * Callback contract for shown and hidden events and for binding a view.
 */
package app.radio;

import android.view.View;

public interface ViewEventListener {
    void onShown();

    void onHidden();

    void onViewBound(View view);
}
