/*
 * ActivityRenderManager attaches its RenderView only to activities of this type.
 */
package app.radio;

import android.app.Activity;

public class RenderActivity extends Activity {
}
