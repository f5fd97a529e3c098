/*
 * Single-method contract for setting something up from an Android Context.
 */
package app.radio;

import android.content.Context;

public interface AppContextInitializer {

    void initialize( Context context );
}
