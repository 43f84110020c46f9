/*
 * Hosts a monitor page and an emergency page in a tabbed ViewPager2, reacts to UserActionManager
 * results and forwards location updates to that manager. onCreate builds the child fragments, and
 * onCreateView wires the pager and tabs and takes the location tracker from the application.
 * onResume registers both listeners, fetches actions and, outside demo mode, starts location
 * updates; onPause unregisters. When starting updates fails, onResume shows a one-time explanation
 * dialog or, if Android advises a rationale, a one-time prompt to open the app settings, each
 * tracked by a flag in the default shared preferences.
 */
package app.valviro.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;
import androidx.viewpager2.widget.ViewPager2;

import app.apprest.result.UserActionsResult;
import app.apprest.result.UserActionsResultContainer;
import app.session.PushStorage;
import app.fragment.pager.FragmentChildPagerAdapter;
import app.settings.SessionState;
import app.util.LocationTracker;
import app.util.PermissionHelper;
import app.util.UserActionManager;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import eu.dorrivik.service2.model.UserActionVO;
import eu.quatelor.sas.installer.R;

import java.util.ArrayList;
import java.util.List;

public class ValviRoFragment
	extends Fragment
	implements UserActionManager.ActionListener, LocationTracker.LocationListener
{
	/**
	 * Also written by LocationUsageOkListener when its OK button is pressed; once this flag is
	 * true, onResume skips the explanation dialog.
	 */
	private static final String LW_LOCATION_EXPLANATION_PREF = "eu" + "." + "quatelor" + "." + "app" + "." + "xmobile" + "." + "permissions" + "." + "valviro" + "." +
		"PREF_DID_SHOW_LOCATION_PERMISSION_EXPLANATION";
	/**
	 * Set when the settings prompt is shown, so that prompt appears at most once.
	 */
	private static final String LW_LOCATION_RATIONALE_PREF = "eu" + "." + "quatelor" + "." + "app" + "." + "xmobile" + "." + "permissions" + "." + "valviro" + "." +
		"PREF_DID_SHOW_LOCATION_PERMISSION_RATIONALE";

	public ViewPager2 viewPager;

	/**
	 * Page order for the pager adapter: index 0 is the monitor page and index 1 the emergency
	 * page.
	 */
	public Fragment[]   fragments;

	public TabLayout    tabLayout;
	public UserActionManager userActionManager;
	/**
	 * Set in onCreateView from the application's SessionState; onPause and onResume dereference
	 * it.
	 */
	public LocationTracker locationTracker;

	public ValviRoFragment()
	{
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		userActionManager = UserActionManager.getInstance();

		fragments = new Fragment[2];

		fragments[0] = new MonitorFragment();
		fragments[1] = new EmergencyFragment();
	}

	@Override
	public void onSaved(UserActionsResultContainer userActionsResult)
	{
		// Reloads the actions after a successful save.
		userActionManager.fetchActions(getActivity());
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		viewPager.invalidate();
		// Unregisters from both sources while paused; onResume registers again, so the calls stay
		// balanced.
		userActionManager.removeListener(this);

		if(locationTracker.listeners != null)
			locationTracker.listeners.remove(this);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		viewPager.invalidate();
		// Registering before fetching lets this fragment receive the fetch result.
		userActionManager.addListener(this);

		if(getActivity() != null)
			userActionManager.fetchActions(getActivity());

		if( ! PushStorage.details.demoMode)
		{
			if(locationTracker.listeners == null)
				locationTracker.listeners = new ArrayList<>();
			locationTracker.listeners.add(this);

			if( ! PushStorage.details.demoMode)
			{
				// A false result from startUpdates leads into the permission dialogs below.
				if(getActivity() != null && !((SessionState)getActivity().getApplication()).getLocationTracker().startUpdates())
				{
					if(getActivity() != null)
					{
						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
						// Defaults to false, so the explanation is shown on the first resume where
						// location updates fail to start.
						boolean showedExplanation = prefs.getBoolean(LW_LOCATION_EXPLANATION_PREF, false);

						if( ! showedExplanation)
						{
							// First time: explain why the location is needed before asking for it
							FragmentActivity appActivity = getActivity();
							AlertDialog.Builder builder = new AlertDialog.Builder(appActivity);
							builder.setCancelable(false)
							       .setIcon(android.R.drawable.ic_dialog_alert)
							       .setTitle(R.string.location_usage_title)
							       .setMessage(R.string.location_usage_description)
							       .setPositiveButton(R.string.notifyOk, new LocationUsageOkListener(this, appActivity)).show();
						}
						else
						{
							if( ! locationTracker.hasPermission())
							{
								String permission = PermissionHelper.permissionForCode(1);
								// Android returns true here after the user has denied the
								// permission but has not chosen to stop being asked.
								boolean showPermissionRationale = shouldShowRequestPermissionRationale(permission);
								boolean shownRationale = prefs.getBoolean(LW_LOCATION_RATIONALE_PREF, false);

								// Point the user to the app settings, only once
								if(showPermissionRationale && ! shownRationale)
								{
									AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
									builder.setCancelable(false)
										   .setIcon(android.R.drawable.ic_dialog_alert)
										   .setTitle("Toegang verlenen")
										   .setMessage("De app heeft geen toegang tot uw locatie.\nKlik op 'instellingen' om de app toestemming tot uw locatie te geven.")
										   .setPositiveButton(R.string.alert_button_settings, new OpenSettingsClickListener(this))
										   .setNegativeButton(R.string.btnCancel, new DismissClickListener(this)).show();

									// The flag is written when the prompt is shown, not on a
									// button press, so cancelling also prevents a repeat.
									SharedPreferences.Editor editor = prefs.edit();
									editor.putBoolean(LW_LOCATION_RATIONALE_PREF, true);
									editor.apply();
								}
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View root = inflater.inflate(R.layout.fragement_valviro_pager, container, false);

		tabLayout = root.findViewById(R.id.tabs);
		viewPager = root.findViewById(R.id.container);

		if(getActivity() != null)
		{
			FragmentChildPagerAdapter adapter = new FragmentChildPagerAdapter(this, fragments);
			viewPager.setAdapter(adapter);

			// Swiping is disabled, so pages change only through the tabs.
			viewPager.setUserInputEnabled(false);

			// autoRefresh true rebuilds the tabs when the adapter changes, smoothScroll false
			// jumps straight to the chosen page, and ValviRoTabConfigurator sets up each tab.
			new TabLayoutMediator(tabLayout, viewPager, true, false,
			                      new ValviRoTabConfigurator(this)).attach();
		}

		if(getActivity() != null)
		{
			// Stays null when the fragment has no activity at this point.
			locationTracker = ((SessionState)getActivity().getApplication()).getLocationTracker();
		}

		return root;
	}

	/**
	 * Opens the system app-details screen for this package, where the user can grant location
	 * access; does nothing when the fragment has no activity.
	 */
	public static void openAppSettings(ValviRoFragment fragment)
	{
		if(fragment.getActivity() != null)
		{
			Intent intent = new Intent();
			intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

			Uri uri = Uri.fromParts("package", fragment.getActivity().getPackageName(), null);
			intent.setData(uri);

			fragment.startActivity(intent);
		}
	}

	@Override
	public void onLocationChanged(LocationTracker tracker, Location location)
	{
		userActionManager.setLocation(location);
	}

	@Override
	public void onFetchFailed(UserActionsResult userActionsResult)
	{
		// getError() must be non-null for a failed result; a null error text shows no toast.
		String errorMsg = userActionsResult.getError().getErrorText();

		if(errorMsg != null)
			Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onSaveFailed(UserActionsResultContainer userActionsResult)
	{
		// Refetches even after a failed save, then reports the error text if there is one.
		userActionManager.fetchActions(getActivity());

		String errorMsg = userActionsResult.getError().getErrorText();

		if(errorMsg != null)
			Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onActionsLoaded(List<UserActionVO> actions)
	{

	}
}
