/*
 * Confirm button handler of the delete-account dialog. On click it reads the password and captcha
 * fields of the stored activity and hands them to a PasswordChangeTask, which a new
 * ServiceCallHandler for that activity then executes.
 */
package app.deleteaccount.listener;

import android.content.DialogInterface;

import app.rest.tasks.PasswordChangeTask;
import app.rest.tasks.ServiceCallHandler;

import eu.quatelor.x_mobileapp.ui.account.delete.DeleteAccountActivity;

/**
 * Dialog click listener that sends the account deletion request
 * with the entered password and captcha.
 */
public class DeleteAccountConfirmListener implements DialogInterface.OnClickListener
{
    public final DeleteAccountActivity deleteAccountActivity;

    public DeleteAccountConfirmListener(final DeleteAccountActivity activity)
    {
        this.deleteAccountActivity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
        final DeleteAccountActivity activity = deleteAccountActivity;

        // The fields are read when the user confirms, so the task gets whatever was typed at that
        // moment, and empty fields give empty strings.
        final String oldPassword = activity.passwordText.getText().toString();
        final String captcha = activity.captchaText.getText().toString();

        final PasswordChangeTask task = new PasswordChangeTask(oldPassword, captcha);
        final ServiceCallHandler handler = new ServiceCallHandler(activity);
        handler.execute(task, true);
    }
}
