package app.alarm.objecttest;

import android.content.DialogInterface;

import eu.quatelor.x_mobileapp.ui.object.test.AlarmObjectTestActivity;

/**
 * Positive-button listener for the zone test error dialog.
 */
public class DismissDialogListener implements DialogInterface.OnClickListener {
    public DismissDialogListener(AlarmObjectTestFragment f) {
    }

    public DismissDialogListener(AlarmObjectTestActivity a) {
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // Nothing to do: the button press closes the dialog by itself
    }
}
