/*
 * Change-password form with old, new and confirm fields and a captcha that appears only when the
 * server sends one. In AppRest mode, setupViews asynchronously requests the password policy, and
 * handleResponse stores it in passwordPolicy and shows its summary. onClick validates every field,
 * using the policy regexes in AppRest mode or isValidPassword otherwise, and then runs a
 * SignInTask. createNextTask handles that task's result: on failure it reveals the captcha and
 * clears the fields the error points at; on success a dialog closes the screen. Until the policy
 * arrives, passwordPolicy stays null and the policy check passes any new password. Once
 * captchaShown is set it stays true, and the captcha becomes required.
 */
package eu.quatelor.x_mobileapp.ui.account.changepassword;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import b.u.AppHelpers;

import app.ui.base.BaseActivity;

import app.apprest.result.ChangePasswordResult;
import app.apprest.result.PasswordPolicyResult;
import app.changepassword.listener.PasswordPolicyChangeCallback;
import app.rest.tasks.AlarmObjectsNavigationTask;
import app.rest.tasks.RestTask;
import app.rest.tasks.SignInTask;
import app.rest.tasks.ServiceCallHandler;
import app.rest.tasks.TaskFactory;

import eu.dorrivik.service2.response.AppRestResult;
import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.model.PasswordPolicyItem;
import eu.dorrivik.service2.response.AppRestBaseResult;
import eu.dorrivik.service2.response.GetPasswordPolicyReponse;
import eu.dorrivik.service2.response.ServiceError;
import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.XmobileApplication;
import eu.quatelor.x_mobileapp.ui.account.login.LoginActivity;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * change Password view
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener, TaskFactory {


    public ImageView captchaView;

    public EditText oldPasswordField;
    public EditText newPasswordField;
    public EditText confirmPasswordField;
    public EditText captchaField;
    public ViewGroup captchaContainer;


    /**
     * Set only in createNextTask and never reset, so a captcha is required for every later submit.
     */
    public boolean captchaShown = false;
    public PasswordPolicyResult passwordPolicy;

    @Override
    public RestTask createNextTask(RestTask taskType) {

        // The result is cast to SignInTask without checking, since the only ServiceCallHandler
        // task this screen starts is a SignInTask.
        SignInTask task = (SignInTask) taskType;
        ChangePasswordResult result = task.getResult();

        String resultCode = result.changePassword.getResultCode();

        // Any non-OK code is a failure. A captcha image in the result reveals the captcha area
        // with an empty, focused input. Progress is hidden only on this path.
        if (!AppRestResult.RESULT_OK.equals(resultCode)) {
            Bitmap captchaBmp = result.getCaptchaImage();
            if (captchaBmp != null) {
                captchaShown = true;
                captchaContainer.setVisibility(View.VISIBLE);
                captchaView.setImageBitmap(captchaBmp);
                captchaField.setVisibility(View.VISIBLE);
                captchaField.getEditableText().clear();
                captchaField.requestFocus();
            }
            hideProgress();
            String error = result.changePassword.getResultText();
            if (error != null && error.length() > 0) {
                Toast.makeText(this, error, Toast.LENGTH_LONG).show();
            }
            // The error code decides which fields to clear: OldPasswordWrong clears the old
            // password, and PasswordNotAllowed clears both new-password fields.
            if ("OldPasswordWrong".equals(resultCode)) {
                oldPasswordField.getEditableText().clear();
                oldPasswordField.requestFocus();
            } else if ("PasswordNotAllowed".equals(resultCode)) {
                newPasswordField.getEditableText().clear();
                confirmPasswordField.getEditableText().clear();
                newPasswordField.requestFocus();
            }

        } else {
            // On success, the result text is shown and OK closes the screen.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(result.changePassword.getResultText());

            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    finish();
                }
            });

            builder.create().show();
        }

        return null;
    }

    /**
     * Every check runs, so all errors show together. A field takes focus only while valid is still
     * true, so focus lands on the first failing field. Example: empty old password and mismatched
     * confirm mark both fields, with focus on the old one.
     */
    @Override
    public void onClick(View v) {

        // 1 - Validate all conditions before calling the task

        boolean valid = true;


        String oldPassword = oldPasswordField.getText().toString();
        if (oldPassword.length() == 0) {
            oldPasswordField.setError(getResources().getString(R.string.validate_must_have_value));
            oldPasswordField.requestFocus();
            valid = false;
        }


        String password = newPasswordField.getText().toString();


        String error = "";

        boolean pass = true;

        if (XmobileApplication.appSettings.isAppRestMode()) {
            // A missing or empty policy leaves pass true. Otherwise each item's regex must match,
            // and the first failing item supplies the error text. Example: items [length, digit]
            // and "abcdefgh" that meets the length rule gives the digit item's text.
            if (passwordPolicy != null && passwordPolicy.passwordPolicy != null && passwordPolicy.passwordPolicy.getPolicyItems() != null &&
                    passwordPolicy.passwordPolicy.getPolicyItems().size() > 0) {

                List<PasswordPolicyItem> items = passwordPolicy.passwordPolicy.getPolicyItems();
                for (int i = 0; i < items.size(); i++) {
                    PasswordPolicyItem item = items.get(i);

                    pass = BaseActivity.matchesPattern(password, item.getRegex());
                    if (pass == false) {
                        error = item.getText();
                        break;
                    }
                }
            }
        } else {
            // Outside AppRest mode, one local rule applies with a fixed message.
            pass = isValidPassword(password);
            error = getResources().getString(R.string.validate_invalid_password);

        }

        if (!pass) {
            newPasswordField.setError(error);
            if (valid) newPasswordField.requestFocus();
            valid = false;
        }


        if (!password.equals(confirmPasswordField.getText().toString())) {
            confirmPasswordField.setError(getResources().getString(R.string.validate_passwords_not_match));
            if (valid) confirmPasswordField.requestFocus();
            valid = false;
        }

        // The captcha is checked only after the server has sent one.
        if (captchaShown && captchaField.getText().toString().length() == 0) {
            captchaField.setError(getResources().getString(R.string.validate_captcha));
            if (valid) captchaField.requestFocus();
            valid = false;
        }

        if (valid == false) return;


        // The fields are read again for the task; the captcha is an empty string when it was never
        // shown.
        String oldPass = oldPasswordField.getText().toString();
        String newPass = newPasswordField.getText().toString();
        String captcha = captchaField.getText().toString();

        showProgress();
        SignInTask task = new SignInTask(oldPass, newPass, captcha);
        ServiceCallHandler sch = new ServiceCallHandler(this);
        sch.execute(task, true);

    }

    @Override
    public void setupViews(Bundle savedInstanceState) {
        XmobileApplication.appSettings.checkSession();

        inflateLayoutWithTitleRes(R.layout.changepassword, R.string.title_change_password);


        TextView user = (TextView) ChangePasswordActivity.this.findViewById(R.id.labelUser);
        user.setText(app.getSavedUserName());
        captchaView = (ImageView) findViewById(R.id.imageCaptcha);
        oldPasswordField = (EditText) findViewById(R.id.editOldPassword);
        newPasswordField = (EditText) findViewById(R.id.editNewPassword);
        confirmPasswordField = (EditText) findViewById(R.id.editNewPassword2);
        captchaField = (EditText) findViewById(R.id.editCaptcha);
        captchaField.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        captchaContainer = (ViewGroup) findViewById(R.id.imageContainer);
        Button bc = (Button) findViewById(R.id.buttonChangePassword);
        bc.setOnClickListener(this);

        TextView passwordLabel2 = (TextView) findViewById(R.id.labelPassword2);
        // Exceptions while building or enqueueing the policy request are ignored, leaving
        // passwordPolicy null. The label stays blank until the summary arrives.
        if (XmobileApplication.appSettings.isAppRestMode()) {

            try {
                String appType = XmobileApplication.appSettings.getAppTypeName();
                String locale = AppHelpers.deviceLanguage();
                Call<GetPasswordPolicyReponse> call =
                        AppRestService.getService().GetPasswordPolicy(appType, locale);
                PasswordPolicyChangeCallback c = new PasswordPolicyChangeCallback(this);
                call.enqueue(c);
            } catch (Exception e) {
            }
            passwordLabel2.setText("");


            // A result handed in as model is shown as a dialog of its error text, and OK only
            // dismisses it. Exceptions, such as one from a missing error, are ignored.
            if (model != null) {
                Object r = model;
                if (r instanceof AppRestBaseResult) {
                    try {
                        AppRestBaseResult result = (AppRestBaseResult) r;
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage(result.getError().getErrorText());

                        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });

                        builder.create().show();
                    } catch (Exception e) {
                    }
                }
            }

        } else {
            passwordLabel2.setText(getResources().getString(R.string.label_password));
        }

    }

    /**
     * Static bridge to handleResponse; the call argument is not used.
     */
    public static void forwardResponse(ChangePasswordActivity activity, Call call, Response response) {
        activity.handleResponse(response);
    }


    /*
        password policy call
     */
    public final void handleResponse(Response response) {

        // An error body is parsed as a service error. LoginAgain opens LoginActivity in a cleared
        // task with the logout extra and closes this screen; any other error is shown as a toast.
        // A successful body is wrapped in a PasswordPolicyResult, stored and summarised in the
        // label. Any exception ends the method silently.
        ResponseBody r = response.errorBody();
        try {
            if (r != null) {

                ServiceError err = AppRestService.getErrorResult(PasswordPolicyResult.class, response).getError();
                hideProgress();
                if ("LoginAgain".equals(err.getErrorString())) {

                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("param_extra_logout", true);
                    startActivity(intent);
                    finish();
                    return;
                } else {
                    Toast.makeText(this, err.getErrorText(), Toast.LENGTH_LONG).show();
                    return;
                }

            } else {
                PasswordPolicyResult response2 = new PasswordPolicyResult(response.code(), response.message());
                // Stored before the body is attached. It is the same object, so onClick sees the
                // policy once the next line has run.
                this.passwordPolicy = response2;
                response2.passwordPolicy = (GetPasswordPolicyReponse) response.body();

                TextView passwordLabel2 = (TextView) findViewById(R.id.labelPassword2);
                if (XmobileApplication.appSettings.isAppRestMode()) {

                    passwordLabel2.setText(response2.passwordPolicy.getSummaryText());
                }
                return;
            }

        } catch (Exception e) {
            return;
        }

    }


    @Override
    public boolean isAccountScreen() {
        return true;
    }
}
