/*
 * Cancel-button listener for the reset confirmation dialog; it ignores its activity argument and
 * does nothing.
 */
package app.ui.base;

import android.content.DialogInterface;

public class CancelResetListener implements DialogInterface.OnClickListener {
    public CancelResetListener(BaseActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
