/*
 * Re-login screen for the user name saved in the app. The user types a password, plus a captcha
 * when the server asks for one, and a LoginTask is sent. On a result, createNextTask starts an
 * AlarmObjectsNavigationTask. Failures go to onTaskResult, which shows a login-failed message and,
 * when a captcha is required, reveals the captcha taken from the failed result. loginResult is the
 * shared state: it holds whichever result last carried a captcha image, either the model handed to
 * the screen or a failed task's result.
 */
package eu.quatelor.x_mobileapp.ui.account;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.base.BaseActivity;

import app.rest.tasks.AlarmObjectsNavigationTask;
import eu.quatelor.x_mobileapp.XmobileApplication;
import app.rest.tasks.LoginTask;
import app.rest.tasks.LogoutTask2;
import app.rest.tasks.ResultListener;
import app.rest.tasks.RestTask;
import app.rest.tasks.ServiceCallHandler;
import app.rest.tasks.TaskFactory;

import eu.dorrivik.service2.response.AppRestBaseResult;
import eu.dorrivik.service2.response.ServiceError;
import eu.quatelor.sas.installer.R;

/**
 * Re-enters the password for the user already known to the session state. The server may
 * additionally require a captcha.
 */
public class UnlockActivity extends BaseActivity
        implements View.OnClickListener, ResultListener, TaskFactory {


    /**
     * Must be non-null before showCaptcha runs, because showCaptcha reads its captcha image
     * directly.
     */
    public AppRestBaseResult loginResult;


    public final String getPassword() {
        EditText te = (EditText) findViewById(R.id.editPassword);
        Editable editable = te.getText();
        String pass = editable.toString();
        return pass;
    }


    public final void showCaptcha() {
        ImageView i = (ImageView) findViewById(R.id.imageCaptcha);
        i.setImageBitmap(scaleBitmap(loginResult.getCaptchaImage()));
        i.setVisibility(View.VISIBLE);
        EditText et = (EditText) findViewById(R.id.editCaptcha);
        et.setVisibility(View.VISIBLE);

    }

    @Override
    public void setupViews(Bundle savedInstanceState) {
        // The session check runs before the layout is inflated.
        XmobileApplication.appSettings.checkSession();

        inflateLayoutWithTitleRes(R.layout.unlock, R.string.title_login);


        // If the screen was opened with an earlier login result that carries a captcha, the
        // captcha is shown at once, so the first attempt already includes it.
        if (model != null) {
            Object r = model;
            if (r instanceof AppRestBaseResult) {
                loginResult = (AppRestBaseResult) r;

                if (loginResult != null) {
                    if (loginResult.getCaptchaImage() != null) showCaptcha();
                }
            }
        }

        Button bLogon = (Button) findViewById(R.id.buttonLogon);
        bLogon.setOnClickListener(this);
        EditText et = (EditText) findViewById(R.id.editCaptcha);
        // Captcha input is turned to upper case as it is typed.
        et.setFilters(
                new InputFilter[]{new InputFilter.AllCaps()});

        TextView.OnEditorActionListener oListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int arg1, KeyEvent event) {
                // The keyboard's Go action on the password field runs the same path as the button.
                // The listener returns true for every action, so all editor actions are consumed.
                if (arg1 == EditorInfo.IME_ACTION_GO) {
                    onClick(null);
                }
                return true;
            }
        };
        EditText tePassword = (EditText) findViewById(R.id.editPassword);
        tePassword.setOnEditorActionListener(oListener);
        tePassword.setText("");

        TextView tv = (TextView) findViewById(R.id.labelUser);
        // The same saved name is later sent as the user in LoginTask.
        tv.setText(app.getSavedUserName());
    }


    @Override
    public RestTask createNextTask(RestTask taskType) {
        // Only a LoginTask result starts the navigation task, which gets its own handler; null is
        // always returned.
        if (taskType instanceof LoginTask) {

            AlarmObjectsNavigationTask task = new AlarmObjectsNavigationTask();
            ServiceCallHandler sch = new ServiceCallHandler(this);
            sch.execute(task, true);
        }
        return null;
    }


    @Override
    public void onClick(View v) {

        // The only check is a non-empty password. The captcha text is sent as is, an empty string
        // when the captcha was never shown.
        boolean ok = true;

        boolean goodPassword = false;
        String p = getPassword();
        if (p != null && p.length() != 0) goodPassword = true;

        if (!goodPassword) {
            EditText te = (EditText) findViewById(R.id.editPassword);
            te.setError(getResources().getString(R.string.validate_must_have_value));
        }

        ok = ok && goodPassword;

        if (ok) {
            String user = app.getSavedUserName();
            String password = getPassword();
            String secCode = ((EditText) findViewById(R.id.editCaptcha)).getText().toString();

            showProgress();
            LoginTask task = new LoginTask(app, user,
                    password, secCode);
            ServiceCallHandler sch = new ServiceCallHandler(this);
            sch.execute(task, true);
        }
    }

    @Override
    public void onTaskResult(RestTask task) {
        if (task instanceof LogoutTask2) {

        }

        // A null error gives a generic failure and returns. CaptchaRequired stores the task's
        // result, shows its captcha and clears both inputs, then falls through to the same failure
        // toast. Any other error only gets the toast.
        ServiceError serviceError = task.getFailure().getError();
        if (serviceError == null) {
            Toast.makeText(UnlockActivity.this,
                    getResources().getText(R.string.login_failed),
                    Toast.LENGTH_LONG).show();
            return;

        } else if ("CaptchaRequired".equals(serviceError.getErrorString())) {

            loginResult = task.getResult();
            showCaptcha();

            EditText password = (EditText) findViewById(R.id.editPassword);
            password.setText("");


            EditText captcha = (EditText) findViewById(R.id.editCaptcha);
            captcha.setText("");

        }

        Toast.makeText(UnlockActivity.this,
                getResources().getText(R.string.login_failed),
                Toast.LENGTH_LONG).show();
        return;

    }

    @Override
    public boolean isAccountScreen() {
        // Returns true to mark this activity as an account screen for BaseActivity.
        return true;
    }
}
