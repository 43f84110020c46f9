/*
 * Text watcher on the login screen's app type field. After each edit it saves the field's full
 * text under the "AppType" preference of the activity's SharedPreferences and then tells the
 * application settings that the app type changed. Only afterTextChanged does any work.
 */
package app.login.listener;

import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import eu.quatelor.x_mobileapp.XmobileApplication;
import eu.quatelor.x_mobileapp.ui.account.login.LoginActivity;

public class AppTypeWatcher implements TextWatcher
{
    public final LoginActivity loginActivity;
    public final EditText appTypeField;

    public AppTypeWatcher(final LoginActivity activity, final EditText text)
    {
        this.loginActivity = activity;
        this.appTypeField = text;
    }

    @Override
    public void afterTextChanged(final Editable s)
    {
        final SharedPreferences.Editor editor = loginActivity.preferences.edit();

        // This reads the field, not the Editable argument, so the watcher must be attached to the
        // same EditText it was built with.
        final String newValue = appTypeField.getText().toString();
        editor.putString("AppType", newValue);
        // Stored first, so the settings apply the new value.
        editor.apply();
        XmobileApplication.appSettings.onAppTypeChanged();
    }

    @Override
    public void beforeTextChanged(
        final CharSequence s, final int start, final int count, final int after)
    {
        // Nothing to do.
    }

    @Override
    public void onTextChanged(
        final CharSequence s, final int start, final int before, final int count)
    {
        // Nothing to do.
    }
}
