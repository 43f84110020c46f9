package app.valviro.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

public class LocationUsageOkListener implements DialogInterface.OnClickListener
{
    public final ValviRoFragment fragment;
    public final Activity activity;

    public LocationUsageOkListener(ValviRoFragment fragment, Activity activity)
    {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = prefs.edit();
        // Must equal LW_LOCATION_EXPLANATION_PREF in ValviRoFragment. Setting it before the
        // permission request means the explanation dialog is never shown again.
        editor.putBoolean("eu.quatelor.app.xmobile.permissions.valviro.PREF_DID_SHOW_LOCATION_PERMISSION_EXPLANATION", true);
        editor.apply();
        // locationTracker is assigned in ValviRoFragment.onCreateView and must be set by now.
        fragment.locationTracker.requestPermission();
    }
}
