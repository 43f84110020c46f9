package app.deleteaccount.listener;

import android.content.DialogInterface;

import eu.quatelor.x_mobileapp.ui.account.delete.DeleteAccountActivity;

/**
 * Dialog click listener that leaves the account untouched.
 */
public class DeleteAccountCancelListener implements DialogInterface.OnClickListener
{
    /**
     * The activity argument is not stored, so no reference to it is kept.
     */
    public DeleteAccountCancelListener(final DeleteAccountActivity activity)
    {
        // Nothing needs to be done.
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
        // Nothing needs to be done.
    }
}
