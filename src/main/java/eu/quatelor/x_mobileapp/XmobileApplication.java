/*
 * Process-wide application object that sets up the app when the process starts. It configures the
 * REST service from the installer settings, opens the default shared preferences, and watches both
 * the process and activity lifecycles. Activity callbacks keep currentActivity pointing at the
 * visible BaseActivity; the privacy lock, the login redirect and the security-question screen all
 * use it. When the process returns to the foreground with the lock on, a cover view is laid over
 * the screen and LogoutTask2 runs. createNextTask and onTaskResult then remove the cover and, on a
 * failed result, send the user to login.
 */
package eu.quatelor.x_mobileapp;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.preference.PreferenceManager;

import app.settings.AppConfig;
import app.settings.InstallerConfig;
import app.settings.SessionState;
import app.ui.base.BaseActivity;
import app.session.PushStorage;
import app.rest.tasks.ContactSyncTask;
import app.rest.tasks.LogoutTask;
import app.rest.tasks.LogoutTask2;
import app.rest.tasks.ResultListener;
import app.rest.tasks.RestTask;
import app.rest.tasks.ServiceCallHandler;
import app.rest.tasks.TaskFactory;
import app.util.LocationTracker;
import app.apprest.result.SecurityQuestionResult;

import eu.dorrivik.service2.response.AppRestBaseResult;
import eu.dorrivik.service2.AppRestConfig;
import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.response.GetSecurityQuestionResponse;
import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.model.endpoints.Endpoint;
import eu.quatelor.x_mobileapp.ui.account.login.LoginActivity;
import eu.quatelor.x_mobileapp.ui.account.security.SecurityQuestionActivity;

public class XmobileApplication extends Application implements SessionState, LifecycleObserver,
		TaskFactory, ResultListener {

	public static final String TAG = XmobileApplication.class.getSimpleName();

	/**
	 * Set on process stop and read on process start. Nothing in this class sets it back to false,
	 * so after the first stop every later start takes the lock path.
	 */
	public static boolean inBackground = false;

	/**
	 * Shared static settings. onCreate gives it this context before any other appSettings call.
	 */
	public static final AppConfig appSettings = new InstallerConfig();
	public static XmobileApplication instance;
	/**
	 * Read by appInForeground. The lock path runs only when this flag and appSettings' privacy
	 * lock setting are both true.
	 */
	public boolean lockEnabled;

    @Override
	public void saveUserName(String userName) {
		SharedPreferences.Editor editor = preferences.edit();
		// The user name is stored under the key "username", and getSavedUserName reads the same key.
		editor.putString("username", userName);
		editor.apply();
	}

	/**
	 * Screens report themselves here on creation; nothing is recorded.
	 */
	@Override
	public void track() {
	}

	@Override
	public boolean isLoggedIn() {
		return false;
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_STOP)
	public void appInBackground() {
		inBackground = true;
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_START)
	public void appInForeground() {
		// Example: the user leaves the app, so ON_STOP sets inBackground. On return, ON_START
		// fires; if both lock settings are true, the screen is covered and LogoutTask2 starts.
		if (inBackground) {
			boolean locked = ((XmobileApplication) getApplicationContext()).isLockEnabled();
			if (appSettings.isPrivacyLockEnabled() && locked) {
				// Drops any cover left from an earlier return, so at most one overlay stays
				// attached.
				removePrivacyOverlay();
				// Cover the current screen until the session has been checked again
				if (currentActivity != null) {
					// Inflated with no parent, then added on top of the activity's content at full
					// width and height.
					privacyOverlay = currentActivity.getLayoutInflater().inflate(R.layout.privacy_overlay, null);
	                WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
	                wl.height = WindowManager.LayoutParams.MATCH_PARENT;
	                wl.width = WindowManager.LayoutParams.MATCH_PARENT;
					currentActivity.addContentView(privacyOverlay, wl);
				}
				if (currentActivity != null) {
					LogoutTask2 runnable = new LogoutTask2();
					new ServiceCallHandler(this).execute(runnable, false);
				} else {
					// No visible activity, so no overlay was added just above; this only clears an
					// older one.
					removePrivacyOverlay();
				}
			}
		}
	}
	
	@Override
	public LocationTracker getLocationTracker() {
		// Created lazily, so the first caller, whether onCreate or an activity callback, makes the
		// single tracker.
		if (locationTracker == null) {
			locationTracker = new LocationTracker();
		}
		return locationTracker;
	}
	

    @Override
    public String getUserName() {
        return appSettings.getDefaultUserName();
    }

    @Override
    public String getSavedUserName() {
        // Returns the value saveUserName stored, or "" if none was stored.
        return preferences.getString("username", "");
    }
	
	/**
	 * Holds the activity from the created, started and resumed callbacks when it is a
	 * BaseActivity, otherwise null. It is cleared on pause, so it stays null between a pause and
	 * the next resume.
	 */
	public BaseActivity currentActivity;

	public LocationTracker locationTracker;

	/**
	 * The attached cover view, or null when none is shown.
	 */
	public View privacyOverlay;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		appSettings.context = this;
		locationTracker = getLocationTracker();
		// In offline mode the REST service is not configured and the demo-mode flag is left
		// unchanged.
		if (!appSettings.isOfflineMode()) {
			AppRestConfig config = new AppRestConfig.Builder()
					.setAppType(appSettings.getServerConfig().AppType)
					.setEndPoint(appSettings.getServerConfig().ServerURL)
					.setAutoLogin(false).
					setAcceptAllCertificates(appSettings.acceptAllCertificates()).build();
			AppRestService.setConfig(getBaseContext(), config);
			PushStorage.details.setDemoMode(false);
		}
		isLoggedIn();
		// preferences stays null until this line, so saveUserName, setShowRegisterHelp and getSavedUserName throw
		// if called earlier.
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Hooks up the @OnLifecycleEvent start and stop methods above; ProcessLifecycleOwner
		// reports these for the whole app, not for each activity.
		ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivityStarted(Activity activity) {
				if (activity instanceof BaseActivity) {
					currentActivity = (BaseActivity) activity;
					getLocationTracker().activity = currentActivity; 
				} else
					currentActivity = null;
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
				if (activity instanceof BaseActivity) {
					currentActivity = (BaseActivity) activity;
					getLocationTracker().activity = currentActivity; 
				} else
					currentActivity = null;
			}

			@Override
			public void onActivityPaused(Activity activity) {
				// Cleared on pause so that redirectToLogin never finishes a paused activity and no
				// cover is added to one.
				currentActivity = null;
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
			}

			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				if (activity instanceof BaseActivity) {
					currentActivity = (BaseActivity) activity;
					getLocationTracker().activity = currentActivity; 
				} else
					currentActivity = null;
			}
		});
	}
	
	@Override
	public void setShowRegisterHelp(boolean showRegisterHelp) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("showRegisterHelp", showRegisterHelp);
		editor.apply();
	}

	public void removePrivacyOverlay() {
		if (privacyOverlay != null) {
			((ViewGroup)privacyOverlay.getParent()).removeView(privacyOverlay);
			privacyOverlay = null;
		}
	}

	public AppConfig getSettings() {
		return appSettings;
	}

	/**
	 * The server settings the calls carry: AppType, and AuthType, the type of the service objects
	 * the object list asks the server for.
	 */
	public Endpoint getServerConfig() {
		return appSettings.getServerConfig();
	}

	public boolean isLockEnabled() {
		return lockEnabled;
	}

	public void setLockEnabled(boolean lockEnabled) {
		this.lockEnabled = lockEnabled;
	}
	
	public SharedPreferences preferences;
	
	public final void redirectToLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		// NEW_TASK is needed to start an activity from the application context. CLEAR_TASK drops
		// the existing back stack, so Back cannot return to the session.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra("param_extra_logout", true);
		startActivity(intent);
		if (currentActivity != null) {
			currentActivity.finish();
		}
	}

	@Override
	public RestTask createNextTask(RestTask task) {
		// After a contact sync, the question screen is shown only when an activity is visible and
		// the result carries a question.
		if (task instanceof ContactSyncTask) {
			if (currentActivity != null) {
				ContactSyncTask contactsTask = (ContactSyncTask) task;
				SecurityQuestionResult result = contactsTask.getResult();
				if (result.securityQuestion != null) {
					showSecurityQuestion(result.securityQuestion,
							contactsTask.pending);
				}
			}
		} else if (task instanceof LogoutTask2) {
			// Every LogoutTask2 outcome, OK or not, removes the cover first.
			removePrivacyOverlay();
			try {
				int statusCode = task.getResult().getCode();
				// Example: a non-OK code with no visible activity, or with any activity other than
				// LoginActivity, redirects to login. On LoginActivity a LogoutTask runs instead.
				// An OK code changes nothing.
				if (statusCode != AppRestBaseResult.RESULT_OK) {
					if (currentActivity == null) {
						redirectToLogin();
					} else if (currentActivity instanceof LoginActivity) {
						LogoutTask runnable = new LogoutTask();
						new ServiceCallHandler(this).execute(runnable, true);
					} else {
						redirectToLogin();
					}

				}
			} catch (Exception e) {
				redirectToLogin();
			}
		}
		// No follow-up task is returned for any task type.
		return null;
	}

	public void showSecurityQuestion(GetSecurityQuestionResponse result,
			boolean security) {
		// questionSet needs both the question and the answer to be non-null and the question to be
		// non-empty.
		boolean questionSet = (result.getQuestion() != null
				&& result.getAnswer() != null
				&& result.getQuestion().length() != 0 && result.getQuestion().length() != 0);
		// Opens the screen when no question is set, or whenever security is true. Example: a set
		// question with security false opens nothing.
		if (!questionSet || security) {
			Intent intent = new Intent(this, SecurityQuestionActivity.class);
			intent.putExtra("GetSecurityQuestionResponse", result);
			// Started from currentActivity; the only caller shown, createNextTask, checks it is
			// non-null first.
			currentActivity.startActivity(intent);
		}
	}

	@Override
	public void onTaskResult(RestTask task) {
		// The cover is removed here as well as in createNextTask.
		if (task instanceof LogoutTask2) {
			removePrivacyOverlay();
		}
	}

}
