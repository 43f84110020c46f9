/*
 * Runs the login screen. It validates the user name, the password and, while shown, a captcha,
 * then runs a LoginTask through a ServiceCallHandler. After a successful login, createNextTask
 * either shows a server message dialog or calls navigateAfterLogin, which starts push registration
 * or the navigation task. accept then opens the object list or an object detail screen as a new
 * task. onTaskResult handles failures and shows a captcha when the server demands one. The screen
 * also offers register, password reset and demo entry points. It stores the remember-email choice
 * and an optional server URL and app type, and logs out when started with the logout extra.
 */
package eu.quatelor.x_mobileapp.ui.account.login;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import app.settings.SessionState;
import app.util.LocationTracker;
import app.rest.tasks.AlarmObjectsNavigationTask;
import app.rest.tasks.CaptchaTask;
import app.rest.tasks.GcmRegisterTask;
import app.rest.tasks.LoginTask;
import app.rest.tasks.LogoutTask;
import app.rest.tasks.ObjectDetailTask;
import app.rest.tasks.ResetPasswordTask;
import app.rest.tasks.ResultFilter;
import app.rest.tasks.ResultListener;
import app.rest.tasks.RestTask;
import app.rest.tasks.ServiceCallHandler;
import app.rest.tasks.TaskFactory;
import app.session.PushStorage;
import app.ui.base.BaseActivity;
import app.login.listener.AppTypeWatcher;
import app.login.listener.LoginDialogNegativeListener;
import app.login.listener.LoginDialogPositiveListener;
import app.login.listener.ServerUrlWatcher;

import eu.dorrivik.service2.response.AppRestBaseResult;
import eu.dorrivik.service2.response.ServiceError;
import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.XmobileApplication;
import eu.quatelor.x_mobileapp.ui.account.terms.AcceptTermsActivity;
import eu.quatelor.x_mobileapp.ui.objects.AlarmObjectsActivity;

public class LoginActivity extends BaseActivity implements View.OnClickListener, ResultFilter, ResultListener, TaskFactory, CompoundButton.OnCheckedChangeListener {

    public EditText userText;
    public EditText passwordText;

    public EditText captchaText;
    public ImageView captchaImage;
    public ViewGroup captchaContainer;
    public SharedPreferences preferences;
    /**
     * Set only from the screen's model in setupViews; while it is non-null, the user-name watcher
     * toggles the captcha. captchaResult holds what showCaptcha displays and must be non-null
     * before showCaptcha is called.
     */
    public Bitmap captchaBitmap = null;
    public AppRestBaseResult captchaResult;


    /**
     * Stores the checkbox state at once, so the next setupViews knows whether to prefill the saved
     * user name.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("rememberEmail", isChecked);
        editor.apply();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the rationale flag on every resume. Location updates are then stopped while this
        // screen is active, but only when the tracker has an activity, fine-location permission is
        // granted, and both the client and the callback exist.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.edit().putBoolean("eu.quatelor.app.xmobile.permissions.valviro.PREF_DID_SHOW_LOCATION_PERMISSION_RATIONALE", false).apply();
        SessionState sessionState = (SessionState) getApplication();
        LocationTracker loc = sessionState.getLocationTracker();
        if ((loc.activity != null) && (ContextCompat.checkSelfPermission(loc.activity, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            if ((loc.fusedClient != null) && (loc.locationCallback != null)) {
                loc.fusedClient.removeLocationUpdates(loc.locationCallback);
            }
        }
    }

    @Override
    public void setupViews(Bundle savedInstanceState) {
        app.track();
        // Every way out of this screen except the demo button runs with demo mode off.
        PushStorage.details.setDemoMode(false);
        inflateLayoutWithTitleRes(R.layout.login, R.string.title_login);

        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("PREFERENCE_SHOULD_VALIDATE_SECURITY_QUESTION", true).apply();

        userText = (EditText) findViewById(R.id.editUser);
        passwordText = (EditText) findViewById(R.id.editPassword);

        captchaContainer = (ViewGroup) findViewById(R.id.imageContainer);
        captchaImage = (ImageView) findViewById(R.id.imageCaptcha);
        captchaText  = (EditText) findViewById(R.id.editCaptcha);
        captchaText.setFilters(new InputFilter[] { new InputFilter.AllCaps() });

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Remember defaults to true, so on first launch the saved user name is prefilled.
        boolean remember = preferences.getBoolean("rememberEmail",true);
        // The credentials screen's logout button passes true; the delete-account success path
        // passes false.
        boolean logout = getIntent().getBooleanExtra("param_extra_logout", false);

        String email = "";
        if(remember) {
            email = app.getSavedUserName();
        }

        CheckBox cb = (CheckBox) findViewById(R.id.checkRemember);
        cb.setChecked(remember);
        cb.setOnCheckedChangeListener(this);

        Button b;
        b = (Button) findViewById(R.id.buttonLogon);
        b.setOnClickListener(this);

        b = (Button) findViewById(R.id.buttonRegister);
        // The register, reset and demo buttons are shown only when the matching app setting
        // enables them.
        b.setVisibility(XmobileApplication.appSettings.isSignUpEnabled() ? View.VISIBLE : View.GONE);
        b.setOnClickListener(this);

        b = (Button) findViewById(R.id.buttonResetPassword);
        b.setOnClickListener(this);
        b.setVisibility(XmobileApplication.appSettings.isResetPasswordEnabled() ? View.VISIBLE : View.GONE);

        b = (Button) findViewById(R.id.buttonDemo);
        b.setOnClickListener(this);
        b.setVisibility(XmobileApplication.appSettings.isDemoEnabled() ? View.VISIBLE : View.GONE);

        // Password and captcha always start empty, even when the user name is prefilled.
        passwordText.setText("");
        captchaText.setText("");

        TextView.OnEditorActionListener editorListener = new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView view,
                                          int actionId, KeyEvent event) {
                // Only IME_ACTION_GO triggers login, but every action returns true, so the default
                // handling of any other editor action is consumed too.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_GO:
                        LoginActivity.triggerLogin(LoginActivity.this);
                        return true;
                    default:
                        return true;
                }

            }
        };

        passwordText.setOnEditorActionListener(editorListener);

        userText.setText(email);
        // Focus moves to the password when a user name was prefilled.
        if(email != null && email.length() != 0) {
            passwordText.requestFocus();
        }

        userText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                new StringBuilder("afterText ").append(s.toString()).toString();

                // Acts only when a captcha came with the model. Editing the name hides the
                // captcha, and typing back exactly the saved user name shows it again.
                if (captchaBitmap != null) {
                    // The captcha only applies to the user it was issued for
                    if(s.toString().equals(app.getSavedUserName())) {
                        showCaptcha();
                    } else {
                        captchaContainer.setVisibility(View.GONE);
                        captchaText.setVisibility(View.GONE);
                    }

                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

        });

        if (XmobileApplication.appSettings.isServerConfigEditable()) {
            EditText et;
            String s;

            et = (EditText) findViewById(R.id.editUrl);
            et.setVisibility(View.VISIBLE);
            s  = XmobileApplication.appSettings.getServerUrl();
            // A stored ServerUrl or AppType overrides the configured default. The watchers are
            // attached after setText, so the prefill itself does not trigger them.
            s  = preferences.getString("ServerUrl", s);
            et.setText(s);
            et.addTextChangedListener(new ServerUrlWatcher(this, et));

            et = (EditText) findViewById(R.id.editAppType);
            et.setVisibility(View.VISIBLE);
            s  = XmobileApplication.appSettings.getAppTypeName();
            s  = preferences.getString("AppType", s);
            et.setText(s);
            et.addTextChangedListener(new AppTypeWatcher(this, et));

        }

        // On logout the LogoutTask runs and the model's captcha is skipped; accept handles the
        // task's completion by refreshing the options menu.
        if(logout) {
            LogoutTask logoutTask = new LogoutTask();
            ServiceCallHandler serviceCallHandler = new ServiceCallHandler(this);
            serviceCallHandler.execute(logoutTask,false);
            return;
        }

        // A model result with a captcha image shows the captcha immediately.
        if (model!=null && model instanceof AppRestBaseResult)
        {
            captchaResult = (AppRestBaseResult) model;
            captchaBitmap = captchaResult.getCaptchaImage();
            if(captchaBitmap != null) {
                showCaptcha();
            }
        }

        XmobileApplication.appSettings.getTestMode();

    }

    @Override
    public RestTask createNextTask(RestTask resp) {
        if(resp instanceof LoginTask) {
            AppRestBaseResult lResult = resp.getResult();
            boolean messageDialogShown = false;
            // A server message after login is shown in a dialog and navigateAfterLogin is not
            // called here; without a message, navigation starts directly.
            if(lResult != null && lResult.getResultMessage() != null) {
                String msg = lResult.getResultMessage().getMessageText();
                String posText = getResources().getText(R.string.ok).toString();
                String negText = getResources().getText(R.string.ok).toString();
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(msg);

                // Only WarningChangedTerms gets a positive button and a cancel label. Any other
                // message code gets a single button labelled ok, wired to the negative listener.
                if( lResult.getResultMessage().getMessageCode().equalsIgnoreCase("WarningChangedTerms"))
                {
                    builder.setPositiveButton(posText, new LoginDialogPositiveListener(this));
                    negText = getResources().getText(R.string.btnCancel).toString();
                }
                builder.setNegativeButton( negText, new LoginDialogNegativeListener( this));

                builder.create().show();
                messageDialogShown = true;
            }

            if(!messageDialogShown) {
                navigateAfterLogin();
            }
        }

        // This factory never chains a task; follow-up work is started directly.
        return null;
    }

    @Override
    public boolean accept(RestTask task)
    {
        // Clears the task stack, opens the object list and finishes every activity of this
        // affinity, so back navigation cannot return to login.
        if(task instanceof AlarmObjectsNavigationTask)
        {
            Intent i = new Intent(this, AlarmObjectsActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            startActivity( i);
            androidx.core.app.ActivityCompat.finishAffinity(this);
            return true;
        }
        else if(task instanceof ObjectDetailTask)
        {
            // Object detail results supply their own intent, which is launched the same way as the
            // object list.
            Intent i = ((ObjectDetailTask)task).buildIntent();
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            androidx.core.app.ActivityCompat.finishAffinity(this);
            return true;
        }
        else if(task instanceof LogoutTask) {
            invalidateOptionsMenu();
            return true;
        }
        // True marks the three handled task types; any other task yields false.
        return false;
    }

    /**
     * Static entry that forwards to performLogin; the password field's editor listener uses it.
     */
    public static void triggerLogin(LoginActivity act)
    {
        act.performLogin();
    }

    /**
     * Validation stops at the first failing field, checked in the order user name, password,
     * captcha, and that field gets the error and focus. The captcha is required only while its
     * container is visible.
     */
    public final void performLogin() {
        String text;
        boolean valid = true;

        PushStorage.details.setDemoMode(false);

        text = userText.getText().toString();
        if(text == null || text.length() == 0) {
            valid = false;
            userText.setError(getResources().getString(R.string.validate_must_have_value));
            userText.requestFocus();
        } else {
            text = passwordText.getText().toString();
            if(text == null || text.length() == 0) {
                valid = false;
                passwordText.setError(getResources().getString(R.string.validate_must_have_value));
                passwordText.requestFocus();
            } else if(captchaContainer.getVisibility() == View.VISIBLE) {
                text = captchaText.getText().toString();
                if(text == null || text.length() == 0) {
                    valid = false;
                    captchaText.setError(getResources().getString(R.string.validate_must_have_value));
                    captchaText.requestFocus();
                }
            }
        }
        if(!valid) return;

        String username = userText.getText().toString();
        String password = passwordText.getText().toString();
        // The captcha text is read and sent whether or not the captcha is visible.
        String captcha = captchaText.getText().toString();
        showProgress();

        SharedPreferences preferences2 = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences2.edit();

        // Storing null removes the current_log_obj_ref entry before the new login is sent.
        editor.putString("current_log_obj_ref", null);
        editor.apply();



        // The user name is saved on every attempt regardless of the remember checkbox; the
        // checkbox only controls whether setupViews prefills it.
        app.saveUserName(username);
        LoginTask loginTask = new LoginTask(app, username, password, captcha);
        ServiceCallHandler serviceCallHandler = new ServiceCallHandler(this);
        serviceCallHandler.execute(loginTask, true);
    }

    public final String getUsername() {
        return userText.getText().toString();
    }

    public final void navigateAfterLogin() {
        ServiceCallHandler serviceCallHandler = new ServiceCallHandler(this);
        // Push registration runs instead of the navigation task when a non-empty push identifier
        // is stored.
        if(PushStorage.getPushIdentifier(this)!=null && !PushStorage.getPushIdentifier(this).isEmpty()) {
            GcmRegisterTask registerTask = new GcmRegisterTask();
            serviceCallHandler.execute(registerTask, true);
        } else {
            AlarmObjectsNavigationTask navTask = new AlarmObjectsNavigationTask();
            serviceCallHandler.execute(navTask, true);
        }
    }

    /**
     * Static forwards that take the activity as a parameter and call its instance methods.
     */
    public static void openTermsScreen(LoginActivity act)
    {
        act.openTermsActivity();
    }
    /**
     * Unlike the navigation paths, this opens the terms screen without clearing the task and
     * finishes only this activity.
     */
    public final void openTermsActivity()
    {
        Intent i = new Intent(this, AcceptTermsActivity.class);
        startActivity(i);
        finish();
    }

    public static void showStartScreen(LoginActivity act)
    {
        act.navigateAfterLogin();
    }

    public final void showCaptcha()
    {
        // Reads the image from captchaResult, not captchaBitmap, so it shows whichever result was
        // stored last.
        captchaImage.setImageBitmap(captchaResult.getCaptchaImage());
        captchaContainer.setVisibility(View.VISIBLE);
        captchaText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.buttonLogon: {
                performLogin();
                break;
            }
            // Registration starts by running a CaptchaTask with progress shown and demo mode off.
            case R.id.buttonRegister: {
                PushStorage.details.setDemoMode(false);
                showProgress();

                CaptchaTask rTask = new CaptchaTask();
                ServiceCallHandler serviceCallHandler = new ServiceCallHandler(this);
                serviceCallHandler.execute(rTask, true);

                break;
            }
            case R.id.buttonResetPassword: {

                PushStorage.details.setDemoMode(false);
                showProgress();

                String userName;
                userName = getUsername(); // may be empty
                // The reset request sends the user name typed so far, with null as the first
                // argument.
                ResetPasswordTask rTask = new ResetPasswordTask(null, userName);
                ServiceCallHandler serviceCallHandler = new ServiceCallHandler(this);
                serviceCallHandler.execute(rTask, true);
                break;
            }
            case R.id.buttonDemo: {

                // The only place demo mode is set to true. Navigation runs with false as the
                // second execute argument and without showing progress.
                PushStorage.details.setDemoMode(true);
                AlarmObjectsNavigationTask navTask = new AlarmObjectsNavigationTask();
                ServiceCallHandler serviceCallHandler = new ServiceCallHandler(this);
                serviceCallHandler.execute(navTask, false);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onTaskResult(RestTask task) {

        // A failure with no error object produces a generic login-failed toast; this method never
        // hides progress.
        ServiceError err = task.getFailure().getError();
        if (err==null) {
            Toast.makeText(this, getResources().getText(R.string.login_failed), Toast.LENGTH_LONG).show();
            return;
        }
        if(err != null && err.getErrorString() != null) {
            // Only CaptchaRequired is acted on: the returned result becomes captchaResult, the
            // captcha is shown, and password and captcha are cleared for a fresh attempt.
            // captchaBitmap is not set here, so later user-name edits leave this captcha visible.
            // Other error strings show nothing.
            if("CaptchaRequired".equals(err.getErrorString())) {
                captchaResult = task.getResult();
                showCaptcha();
                passwordText.setText("");
                captchaText.setText("");
                Toast.makeText(this, getResources().getText(R.string.login_failed), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public boolean isAccountScreen() {
        return true;
    }
}
