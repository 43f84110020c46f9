/*
 * Gives the app's screens a common base: it restores the screen's Parcelable model and push
 * details on creation, builds the options menu from demo mode and lock state, and routes menu
 * choices, Back on the task root and logout to other screens or REST tasks. Subclasses supply
 * their views in setupViews, which onCreate calls after the model is restored, and can build them
 * with inflateLayout, which sets the content view and action bar title. The ServiceCallHandler in
 * navigator exists only between onResume and onPause, so menu actions and logout that use it rely
 * on the screen being resumed. Credential reset is a round trip: the confirmation dialog calls
 * resetCredentials, which registers with EventBus and starts the service, and onResult
 * unregisters, then either confirms and logs out or passes the failure to handleError.
 */
package app.ui.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuCompat;

import app.apprest.result.BaseOnlyResult;
import app.rest.tasks.AlarmObjectsNavigationTask;
import app.rest.tasks.LogoutTask;
import app.rest.tasks.ResultListener;
import app.rest.tasks.RestTask;
import app.rest.tasks.ServiceCallHandler;
import app.rest.tasks.SettingsTask2;
import app.session.PushStorage;
import app.settings.SessionState;

import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.XmobileApplication;
import eu.quatelor.x_mobileapp.services.apprest.AuthenticationIntentService;
import eu.quatelor.x_mobileapp.ui.account.MyProfileActivity;
import eu.quatelor.x_mobileapp.ui.account.changepassword.ChangePasswordActivity;
import eu.quatelor.x_mobileapp.ui.account.delete.DeleteAccountActivity;
import eu.quatelor.x_mobileapp.ui.account.login.LoginActivity;
import eu.quatelor.x_mobileapp.ui.account.resetpassword.ResetPasswordActivity;
import eu.quatelor.x_mobileapp.ui.account.terms.AcceptTermsActivity;
import eu.quatelor.x_mobileapp.ui.general.about.AboutActivity;
import eu.quatelor.x_mobileapp.ui.general.departments.DepartmentSelectorActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import eu.dorrivik.service2.response.AppRestBaseResult;

public abstract class BaseActivity extends AppCompatActivity implements ResultListener {
    /**
     * Root view set by inflateLayout; null until a subclass calls it.
     */
    public ViewGroup contentView;
    /**
     * The Application cast to SessionState in onCreate; the cast throws ClassCastException if the
     * app's Application class is not a SessionState.
     */
    public SessionState app;
    /**
     * Screen data, taken from the saved state on re-creation or else from the launching intent's
     * "model" extra, and written back in onSaveInstanceState.
     */
    public Parcelable model;
    /**
     * Replaced with a new handler on each onResume and detached in onPause, so it is null before
     * the first resume and belongs to the resumed screen only.
     */
    public ServiceCallHandler navigator;
    public final ScreenLogger screenLogger = new ScreenLogger(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before anything reads PushStorage.details, such as onBackPressed, the options menu
        // and the demo suffix in inflateLayout; the bundle passed is null on a first launch.
        PushStorage.restoreDetails(savedInstanceState);
        app = (SessionState) getApplication();
        // Saved state wins: the intent extra is read only when no saved model exists, so a
        // re-created screen keeps the model it saved rather than the one it was launched with.
        if (savedInstanceState != null) {
            model = savedInstanceState.getParcelable("model");
        }
        if (model == null) {
            Intent intent = getIntent();
            if (intent != null) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    model = extras.getParcelable("model");
                }
            }
        }
        app.isLoggedIn();
        // Called after the model is restored, so setupViews can read model; savedInstanceState is
        // passed on unchanged and is null on first launch.
        setupViews(savedInstanceState);
        if (XmobileApplication.appSettings.isSecure()) {
            // FLAG_SECURE keeps the window out of screenshots and off non-secure displays; it is
            // applied after setupViews, on every screen built on this class.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

    }


    public abstract void setupViews(Bundle savedInstanceState);

    /**
     * hideProgress does nothing while this is still null.
     */
    public ProgressDialog progressDialog;

    /**
     * One dialog per screen, created on first use and reused after that.
     */
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.loading));
        }
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Told by ServiceCallHandler.handleError before it starts another screen or shows the error.
     */
    public void onServiceError() {
        hideProgress();
    }

    @Override
    public void onBackPressed() {
        // Only the last screen of the task gets special handling. Anything deeper is delegated to
        // the default Back handling.
        if (isTaskRoot()) {
            // Back is consumed without calling super, so the login screen stays open.
            if (this instanceof LoginActivity) {
                return;
            } else if (this instanceof AcceptTermsActivity) {
                // Leaving the terms screen runs AlarmObjectsNavigationTask on a fresh
                // ServiceCallHandler rather than on navigator.
                AlarmObjectsNavigationTask task = new AlarmObjectsNavigationTask();
                new ServiceCallHandler(this).execute(task, true);

            } else if ((this instanceof ResetPasswordActivity)
                    || PushStorage.details.demoMode) {
                // These cases log out at once, with no confirmation dialog.
                logout();

            } else {
                // Every other root screen asks first: the message is the logout string followed by
                // a question mark, OK logs out through logoutRequested and Cancel only closes the
                // dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(String
                        .format("%s?", getResources().getString(
                                R.string.logout)));
                builder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                logoutRequested(BaseActivity.this);
                            }
                        });
                builder.setNegativeButton(android.R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int which) {
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();

            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Static entry points for dialog listeners: ResetCredentialsListener calls this one, and the
     * logout dialogs in this class call logoutRequested.
     */
    public static void resetCredentialsRequested(BaseActivity activity) {
        activity.resetCredentials();
    }

    public static void logoutRequested(BaseActivity activity) {
        activity.logout();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Any exception while writing the bundle is swallowed and super still runs, so the
        // framework's own state is saved even if model or details cannot be stored.
        try {
            outState.putParcelable("model", model);
            // Saved next to the model; the same bundle is handed to PushStorage.restoreDetails
            // when the screen is re-created.
            outState.putParcelable("details", PushStorage.details);
        } catch (Exception ex) {
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (app.isLoggedIn()) {
            String.format("%s: onStart()", this.getClass().getName());
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if (app.isLoggedIn()) {
            String.format("%s: onStop()", this.getClass().getName());
        }
    }

    @Override
    public void onPause() {
        // Detached before super.onPause; onResume builds a new handler instead of reattaching this
        // one.
        navigator.detach();
        super.onPause();
    }

    @Override
    public void onResume() {
        // A fresh handler per resume; menu actions and logout use it until the next onPause.
        navigator = new ServiceCallHandler(this);
        super.onResume();
        if (app.isLoggedIn()) {
            String.format("%s: onResume()", this.getClass().getName());
        }
    }

    @Override
    public void onDestroy() {
        // A reset whose result never arrived leaves the activity registered; unregistering here
        // stops EventBus from keeping or calling the destroyed screen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Returning true makes onCreateOptionsMenu return false, so no options menu is shown.
     */
    public boolean shouldSkipOptionsMenu() {
        return false;
    }

    /**
     * Inflated only in the non-demo, lock-enabled case; the other cases use main_loggedout.
     */
    public int getMenuResId() {
        return R.menu.main;
    }

    /**
     * Screen flags that subclasses answer with true; the defaults are false.
     */
    public boolean allowsBackNavigation() {
        return false;
    }

    /**
     * When true, building the menu skips showSecurityQuestion.
     */
    public boolean isAccountScreen() {
        return false;
    }

    public boolean isTitleBarEnabled() {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        if (shouldSkipOptionsMenu()) {
            return false;
        }
        // Shows dividers between the menu groups defined in the menu resource.
        MenuCompat.setGroupDividerEnabled(menu, true);

        // Three layouts follow: non-demo with lock enabled, non-demo without it, and demo mode.
        if (!PushStorage.details.demoMode) {

            // A second cast of the application, so the Application must be both a SessionState and
            // an XmobileApplication.
            XmobileApplication application = (XmobileApplication) getApplicationContext();
            if (application.isLockEnabled()) {
                getMenuInflater().inflate(getMenuResId(), menu);


                // In this layout the settings, security question, profile, add and add-contact
                // items end up hidden whatever the prepare calls do; delete account stays only
                // when canDeleteAccount is true.
                XmobileApplication.appSettings.prepareSettingsMenu();

                MenuItem settingsMenue = menu.findItem(R.id.itemSettings);
                if(settingsMenue != null){
                    settingsMenue.setVisible(false);
                }

                XmobileApplication.appSettings.prepareSecurityMenu();

                if (!isAccountScreen()) {
                    // Runs each time the menu is created on a non-account screen, not only when
                    // the user picks the item.
                    XmobileApplication.appSettings.showSecurityQuestion();
                }

                MenuItem securityQuestionMenue = menu.findItem(R.id.itemSecurityQuestion);
                if(securityQuestionMenue != null){
                    securityQuestionMenue.setVisible(false);
                }

                XmobileApplication.appSettings.prepareAddMenu();



                XmobileApplication.appSettings.prepareProfileMenu();

                MenuItem profileMenue = menu.findItem(R.id.itemProfile);
                if(profileMenue != null){
                    profileMenue.setVisible(false);
                }


                if (!XmobileApplication.appSettings.canDeleteAccount()) {
                    MenuItem item = menu.findItem(R.id.itemDeleteAccount);
                    if(item != null){
                        item.setVisible(false);
                    }
                }

                MenuItem itemAdd = menu.findItem(R.id.itemAdd);
                if(itemAdd != null){
                    itemAdd.setVisible(false);
                }

                MenuItem itemAddContact = menu.findItem(R.id.itemAddContact);
                if(itemAddContact != null){
                    itemAddContact.setVisible(false);
                }

            } else {
                getMenuInflater().inflate(R.menu.main_loggedout, menu);

                if (!XmobileApplication.appSettings.hasDepartment()) {
                    // Unlike the other lookups this one has no null check, so main_loggedout must
                    // contain itemBranch when no department is set.
                    menu.findItem(R.id.itemBranch).setVisible(false);
                }

                MenuItem itemAdd = menu.findItem(R.id.itemAdd);
                if(itemAdd != null){
                    itemAdd.setVisible(false);
                }

                MenuItem profileMenue = menu.findItem(R.id.itemProfile);
                if(profileMenue != null){
                    profileMenue.setVisible(false);
                }

                MenuItem itemAddContact = menu.findItem(R.id.itemAddContact);
                if(itemAddContact != null){
                    itemAddContact.setVisible(false);
                }

                MenuItem itemDeleteAccount = menu.findItem(R.id.itemDeleteAccount);
                if(itemDeleteAccount != null){
                    itemDeleteAccount.setVisible(false);
                }
            }
        } else {
            // Demo mode also uses the logged-out menu, but unlike the lock-disabled branch it
            // leaves the profile item as the resource defines it.
            getMenuInflater().inflate(R.menu.main_loggedout, menu);
            if (!XmobileApplication.appSettings.hasDepartment()) {
                menu.findItem(R.id.itemBranch).setVisible(false);
            }

            MenuItem itemAdd = menu.findItem(R.id.itemAdd);
            if(itemAdd != null){
                itemAdd.setVisible(false);
            }

            MenuItem itemAddContact = menu.findItem(R.id.itemAddContact);
            if(itemAddContact != null){
                itemAddContact.setVisible(false);
            }

            MenuItem itemDeleteAccount = menu.findItem(R.id.itemDeleteAccount);
            if(itemDeleteAccount != null){
                itemDeleteAccount.setVisible(false);
            }
        }

        // true lets the system display the menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items return true; unknown ids return false so other handlers can take them.
        switch (item.getItemId()) {
            case R.id.itemSettings: {
                SettingsTask2 task = new SettingsTask2();
                // Runs through navigator, so this works only while the screen is resumed.
                navigator.execute(task, true);
                break;
            }

            case R.id.itemSecurityQuestion: {
                XmobileApplication.appSettings.showSecurityQuestion();
                break;
            }
            case R.id.itemAbout:
                final Intent aboutIntent = new Intent(getApplicationContext(),
                        AboutActivity.class);
                startActivity(aboutIntent);
                break;
            case R.id.itemLogout:
                logout();
                break;
            case R.id.itemProfile:
                Intent profileIntent = new Intent(getApplicationContext(),
                        MyProfileActivity.class);
                startActivity(profileIntent);
                break;
            case R.id.itemBranch:
                Intent changeEndpointIntent = new Intent(getApplicationContext(),
                        DepartmentSelectorActivity.class);
                changeEndpointIntent.putExtra("change_endpoint", true);
                startActivity(changeEndpointIntent);
                break;
            case R.id.itemChangePassword:
                Intent changePasswordIntent = new Intent(getApplicationContext(),
                        ChangePasswordActivity.class);
                startActivity(changePasswordIntent);
                break;
            case R.id.itemDeleteAccount:
                Intent deleteAccountIntent = new Intent(getApplicationContext(),
                        DeleteAccountActivity.class);
                startActivity(deleteAccountIntent);
                break;
            // Reset asks for confirmation first. OK goes to resetCredentials through
            // ResetCredentialsListener.
            case R.id.itemResetCredentials: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getResources().getString(R.string.reset_credentials_confirm));
                builder.setPositiveButton(android.R.string.ok, new ResetCredentialsListener(this));
                builder.setNegativeButton(android.R.string.cancel, new CancelResetListener(this));
                AlertDialog alert = builder.create();
                alert.show();
                break;
            }
            case R.id.itemPrivacy:
                String privacyLink = null;
                // Department URL first, then the privacy_link string, and a toast when that string
                // is empty. A department whose getPrivacyUrl returns null opens nothing and shows
                // no toast.
                if (XmobileApplication.appSettings.hasDepartment()) {
                    privacyLink = XmobileApplication.appSettings.department.getPrivacyUrl();
                } else if (TextUtils.isEmpty(getString(R.string.privacy_link))) {
                    Toast.makeText(this, getString(R.string.no_privacy), Toast.LENGTH_SHORT).show();
                } else {
                    privacyLink = getString(R.string.privacy_link);
                }

                if (privacyLink != null) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(privacyLink));
                    startActivity(i);
                }
                // Returns directly instead of breaking; the result is the same true.
                return true;
            default:
                return false;
        }
        return true;
    }

    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        // Without a focused view there is no window token, so nothing is hidden.
        if (view != null) {
            // With HIDE_NOT_ALWAYS a keyboard shown with SHOW_FORCED stays up.
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Final so every screen logs out the same way. On LoginActivity a LogoutTask runs through
     * navigator; elsewhere LoginActivity starts in a fresh task and this screen finishes.
     */
    public final void logout() {

        if (this instanceof LoginActivity) {
            LogoutTask task = new LogoutTask();
            navigator.execute(task, true);
        } else {
            Intent i = new Intent(this, LoginActivity.class);
            // NEW_TASK with CLEAR_TASK removes every existing screen of the task before
            // LoginActivity starts.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // The extra is false in exactly the cases where onBackPressed logs out without asking,
            // and true otherwise.
            if ((this instanceof ResetPasswordActivity)
                    || PushStorage.details.demoMode) {
                i.putExtra("param_extra_logout", false);
            } else {
                i.putExtra("param_extra_logout", true);
            }
            startActivity(i);
            finish();
        }

    }

    /**
     * Delivered on the main thread, so dialogs can be built here directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResult(BaseOnlyResult result) {

        // This check mirrors the one in resetCredentials: unregister is called only when registered,
        // there register is called only when not registered.
        if(EventBus.getDefault().isRegistered(this)){
            // Unregistering first means one reset request gets one result; later BaseOnlyResult
            // posts do not reach this screen until resetCredentials registers again.
            EventBus.getDefault().unregister(this);
        }

        // On success the dialog can't be closed by Back or an outside tap, so OK, which logs out,
        // is the only way on.
        if (result.getCode() == AppRestBaseResult.RESULT_OK) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getResources().getString(R.string.reset_credentials_done));
            builder.setCancelable(false);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    logoutRequested(BaseActivity.this);
                }
            });
            AlertDialog alert = builder.create();
            alert.setCanceledOnTouchOutside(false);
            alert.setCancelable(false);
            alert.show();
        } else {
            if (result.getCode() != AppRestBaseResult.RESULT_OK) {
                // Failures go to a new ServiceCallHandler's handleError together with this screen.
                new ServiceCallHandler(this).handleError(this, result);
            }
        }
    }

    /**
     * Final because onResult depends on this pairing. The isRegistered check keeps repeated reset
     * requests from registering twice.
     */
    public final void resetCredentials(){

        if(!EventBus.getDefault().isRegistered(this)){
            // Registered before the service call, so a result posted back is delivered to
            // onResult.
            EventBus.getDefault().register(this);
        }
        AuthenticationIntentService.resetCredentials(this, "Facman");
    }

    /**
     * Vibrates once for 200 milliseconds; needs the VIBRATE permission.
     */
    public void vibrate2() {
        ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(200);
    }

    /**
     * String.matches needs the whole string to match, so "abc" against "b" is false; a null str
     * throws NullPointerException.
     */
    public static boolean matchesPattern(String str, String pattern) {
        return str.matches(pattern);
    }


    public static boolean isValidEmail(String email) {

        return email.matches("([\\w\\-!#$%&'*+/=^`|~{}?]+\\.)*[\\w\\-!#$%&'*+/=^`|~{}?]+@([\\w\\-]+\\.)*[\\w]{2,25}");
    }

    public static boolean isValidPassword(String password) {
        // Lookaheads need at least one digit and one ASCII letter anywhere, and .{8,} a length of
        // 8 or more without line breaks: "abc12345" passes, "abcdefgh" fails for lack of a digit
        // and "a1b2c3" for length.
        return password.matches("(?=.*\\d)(?=.*[a-zA-Z]).{8,}");
    }

    /**
     * Empty default of the ResultListener callback, for subclasses to override.
     */
    @Override
    public void onTaskResult(RestTask task) {
    }

    /**
     * @param layoutResId     The LayoutResID to inflate.
     * @param titleStringId   The Resource ID of the String that should be set as activity title.
     * @param titleString     A String that should be set as activity title.
     * @return The header container of the inflated layout if it has one, else the layout inflated by the {@link LayoutInflater}.
     */
    public ViewGroup inflateLayout(int layoutResId, int titleStringId, String titleString) {
        LayoutInflater inflater = getLayoutInflater();
        String infoText = null;
        // Inflated with no parent, then made the content view; contentView keeps it for
        // subclasses.
        contentView = (ViewGroup) inflater.inflate(layoutResId, null);
        this.setContentView(contentView);
        ActionBar actionBar = getSupportActionBar();
        // A non-null appType adds a suffix of a space plus the demo string; with title T and that
        // string D the title becomes "T D".
        if (PushStorage.details.appType != null) {
            infoText = new StringBuilder(" ").append(getResources().getString(R.string.demo)).toString();
        }
        // A title string takes priority over the resource id; the id is used only when no string
        // is given and it is 0 or more, so the -1 from inflateLayoutWithTitle never reaches it.
        // Without an action bar no title is set.
        if (titleString != null && actionBar != null) {
            String appendedText;
            appendedText = infoText != null ? titleString + infoText : titleString;
            actionBar.setTitle(appendedText);
        } else if (titleStringId >= 0 && actionBar != null) {
            if (infoText == null) {
                actionBar.setTitle(titleStringId);
            } else {
                actionBar.setTitle(getResources().getString(titleStringId) + infoText);
            }
        }

        // Looked up after setContentView, so only the new layout is searched; layouts without a
        // headerContainer return the root.
        ViewGroup headerContainer = (ViewGroup)findViewById(R.id.headerContainer);
        if(headerContainer != null){
            return headerContainer;
        } else{
            return contentView;
        }
    }

    /**
     * @param layoutResId    The LayoutResID to inflate.
     * @param titleStringRes The Resource ID of the String that should be set as Activity Title.
     * @return The header container of the inflated layout if it has one, else the layout inflated by the {@link LayoutInflater}.
     */
    public ViewGroup inflateLayoutWithTitleRes(int layoutResId, int titleStringRes) {
        return inflateLayout(layoutResId, titleStringRes, null);
    }

    /**
     * @param layoutResId The LayoutResID to inflate.
     * @param title       A String to set as activity title.
     * @return The header container of the inflated layout if it has one, else the layout inflated by the {@link LayoutInflater}.
     */
    public ViewGroup inflateLayoutWithTitle(int layoutResId, String title) {
        return inflateLayout(layoutResId, -1, title);
    }

    /**
     * The whole source is drawn through a 2.5 scale on both axes, so a 100 by 40 bitmap comes back
     * 250 by 100; filter is false, so no smoothing is applied.
     */
    public static Bitmap scaleBitmap(Bitmap src) {

        int newWidth = src.getWidth();
        int newHeight = src.getHeight();


        Matrix matrix = new Matrix();
        matrix.postScale(2.5f, 2.5f);

        return Bitmap.createBitmap(src, 0, 0, newWidth, newHeight,
                matrix, false);

    }

}
