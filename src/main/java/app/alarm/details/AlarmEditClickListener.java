/*
 * Dialog click listener whose constructor ignores its activity argument and whose onClick body is
 * empty, so clicks do nothing of their own.
 */
package app.alarm.details;

import android.content.DialogInterface;

import eu.quatelor.x_mobileapp.ui.object.detail.AlarmObjectEditDetailsActivity;

/**
 * Dialog click listener that does nothing
 */
public class AlarmEditClickListener implements DialogInterface.OnClickListener {

    public AlarmEditClickListener(AlarmObjectEditDetailsActivity context) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
