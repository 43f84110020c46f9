/*
 * Dialog button listener that finishes the held SolriRoActivity on any button click, whatever the
 * dialog or button.
 */
package solriro.ui;

import android.content.DialogInterface;

import eu.quatelor.x_mobileapp.ui.object.assistance.SolriRoActivity;

public class DismissAndFinishListener implements DialogInterface.OnClickListener {
    public final SolriRoActivity activity;

    public DismissAndFinishListener(SolriRoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
