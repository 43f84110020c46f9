/*
 * Negative button handler of a login dialog. A click calls LoginActivity.showStartScreen for the
 * activity given at construction, whichever button index is passed.
 */
package app.login.listener;

import android.content.DialogInterface;

import eu.quatelor.x_mobileapp.ui.account.login.LoginActivity;

public class LoginDialogNegativeListener implements DialogInterface.OnClickListener
{
    public final LoginActivity loginActivity;

    public LoginDialogNegativeListener(final LoginActivity activity)
    {
        this.loginActivity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
        LoginActivity.showStartScreen(loginActivity);
    }
}
