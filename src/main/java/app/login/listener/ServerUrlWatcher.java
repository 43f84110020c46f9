/*
 * Text watcher on the login screen's server URL field. After every edit it writes the field's
 * whole text to the "ServerUrl" preference and then calls onServerUrlChanged on the application
 * settings. The settings are therefore told of each keystroke, partial URLs included.
 */
package app.login.listener;

import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import eu.quatelor.x_mobileapp.XmobileApplication;
import eu.quatelor.x_mobileapp.ui.account.login.LoginActivity;

public class ServerUrlWatcher implements TextWatcher
{
    public final LoginActivity loginActivity;
    public final EditText serverUrlField;

    public ServerUrlWatcher(final LoginActivity activity, final EditText text)
    {
        this.loginActivity = activity;
        this.serverUrlField = text;
    }

    @Override
    public void afterTextChanged(final Editable s)
    {
        final SharedPreferences.Editor editor = loginActivity.preferences.edit();

        // The value comes from the stored EditText rather than the Editable argument, and an empty
        // field stores an empty string.
        final String newValue = serverUrlField.getText().toString();
        editor.putString("ServerUrl", newValue);
        // Stored first, so the settings apply the new value.
        editor.apply();
        XmobileApplication.appSettings.onServerUrlChanged();
    }

    @Override
    public void beforeTextChanged(
        final CharSequence s, final int start, final int count, final int after)
    {
        // Required to implement, but nothing to do.
    }

    @Override
    public void onTextChanged(
        final CharSequence s, final int start, final int before, final int count)
    {
        // Required to implement, but nothing to do.
    }
}
