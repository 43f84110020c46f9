package app.alarm.objecttest;

import android.content.DialogInterface;

/**
 * Positive-button listener for the zone test error dialog.
 */
public class DismissDialogListener implements DialogInterface.OnClickListener {
    public DismissDialogListener(AlarmObjectTestFragment f) {
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // Nothing to do: the button press closes the dialog by itself
    }
}
