/*
 * OK-button listener for the reset confirmation dialog; a click calls resetCredentialsRequested on
 * the activity given at construction.
 */
package app.ui.base;

import android.content.DialogInterface;

public class ResetCredentialsListener implements DialogInterface.OnClickListener {

    public final BaseActivity activity;

    public ResetCredentialsListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BaseActivity.resetCredentialsRequested(activity);
    }
}
