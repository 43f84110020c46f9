/*
 * Shows a switch for marketing push messages, set from an intent extra. Each toggle sends a
 * SettingsTask with the new state and shows an indefinite loading snackbar. When the task chain
 * asks for its next task, createNextTask dismisses the snackbar and closes the screen. The options
 * menu hides the settings entry, since this screen is already showing.
 */
package eu.quatelor.x_mobileapp.ui.general.settings;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CompoundButton;

import com.google.android.material.snackbar.Snackbar;

import app.rest.tasks.RestTask;
import app.rest.tasks.ServiceCallHandler;
import app.rest.tasks.SettingsTask;
import app.rest.tasks.TaskFactory;
import app.ui.base.BaseActivity;

import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.XmobileApplication;

public class SettingsActivity extends BaseActivity implements TaskFactory {
    /**
     * A new handler is created per toggle, and the snackbar stays until createNextTask dismisses
     * it.
     */
    public CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            SettingsTask task = new SettingsTask(isChecked);
            ServiceCallHandler dispatcher = new ServiceCallHandler(SettingsActivity.this);
            dispatcher.execute(task, false);
            SettingsActivity.this.snackbar.show();
        }
    };
    public Snackbar snackbar;

    @Override
    public void setupViews(Bundle savedInstanceState) {
        // Loads the app settings before the layout is inflated.
        XmobileApplication.appSettings.loadAppSettings();
        inflateLayoutWithTitleRes(R.layout.settings, R.string.menu_settings);
        // The switch shows the state SettingsTask2 fetched; each change is sent at once.
        CompoundButton marketingSwitch = (CompoundButton) findViewById(R.id.switchMarketingPush);
        // The checked state is set before the listener is attached, so the initial value does not
        // send a SettingsTask; a missing extra shows the switch off.
        marketingSwitch.setChecked(getIntent().getBooleanExtra("eu.quatelor.x_mobileapp.activities.settings.PARAM_MARKETING_ENABLED", false));
        marketingSwitch.setOnCheckedChangeListener(checkedChangeListener);
        // Created here, after the listener is attached; it exists before any user toggle can reach
        // the listener.
        snackbar = Snackbar.make(contentView, R.string.loading, Snackbar.LENGTH_INDEFINITE);
    }

    @Override
    public RestTask createNextTask(RestTask restTask) {
        // Any result ends the screen: the snackbar is dismissed, the activity finishes and no
        // further task is chained.
        snackbar.dismiss();
        finish();
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu paramMenu) {
        boolean i = super.onCreateOptionsMenu(paramMenu);
        // Group dividers are enabled on the menu built by the base class.
        androidx.core.view.MenuCompat.setGroupDividerEnabled(paramMenu, true);
        MenuItem settings = paramMenu.findItem(R.id.itemSettings);
        if (settings != null) {
            // The lookup can return null when the base menu has no settings item; the check keeps
            // that case from failing.
            settings.setVisible(false);
        }
        return i;
    }
}
