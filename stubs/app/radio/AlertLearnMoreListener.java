package app.radio;

import android.content.DialogInterface;

/**
 * Stands in for the ads SDK's "Learn More" button handler; there is no help page to open, so it
 * only closes the dialog.
 */
class AlertLearnMoreListener implements DialogInterface.OnClickListener {
    AlertLearnMoreListener(AlertRunnable alert) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
