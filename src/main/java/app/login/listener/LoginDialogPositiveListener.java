/*
 * Positive button handler of a login dialog. A click calls LoginActivity.openTermsScreen for the
 * stored activity and ignores the dialog and the button index.
 */
package app.login.listener;

import android.content.DialogInterface;

import eu.quatelor.x_mobileapp.ui.account.login.LoginActivity;

public class LoginDialogPositiveListener implements DialogInterface.OnClickListener
{
    public final LoginActivity loginActivity;

    public LoginDialogPositiveListener(final LoginActivity activity)
    {
        this.loginActivity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
        LoginActivity.openTermsScreen(loginActivity);
    }
}
