/*
 * Builds and shows an alert dialog when run, so it can be posted to run later with the context and
 * text captured at construction. The title and the set of buttons are picked from two flags.
 */
package app.radio;

import android.app.AlertDialog;
import android.content.Context;

final class AlertRunnable implements Runnable {
    final Context context;
    private final String message;
    private final boolean isError;
    private final boolean neutralOnly;

    AlertRunnable(AlertHelper alertHelper, Context context, String message, boolean isError, boolean neutralOnly) {
        this.context = context;
        this.message = message;
        this.isError = isError;
        this.neutralOnly = neutralOnly;
    }

    @Override
    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setMessage(this.message);
        if (this.isError) {
            builder.setTitle("Error");
        } else {
            builder.setTitle("Info");
        }
        // With neutralOnly only a Dismiss button is shown; otherwise Learn More hands this
        // runnable to AlertLearnMoreListener, which can read the package-visible context field.
        if (this.neutralOnly) {
            builder.setNeutralButton("Dismiss", null);
        } else {
            builder.setPositiveButton("Learn More", new AlertLearnMoreListener(this));
            builder.setNegativeButton("Dismiss", null);
        }
        builder.create().show();
    }
}
