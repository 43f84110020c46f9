/*
 * Runs the registration screen. setupViews fills the form from the launching intent, renders the
 * terms text and, when the password policy is enabled, sends an asynchronous GetPasswordPolicy
 * request. handleRegisterResponse, reachable through the static onPasswordPolicyResponse, stores a
 * successful policy reply in passwordPolicy and shows its summary as the password label. onClick
 * reads that shared field while checking every input, and submits a RegistrationTask through a
 * ServiceCallHandler only when all checks pass. onTaskResult swaps in a new captcha when one comes
 * back and shows the register alert toast.
 */
package eu.quatelor.x_mobileapp.ui.account.register;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import b.u.AppHelpers;

import app.ui.base.BaseActivity;

import app.rest.tasks.RegistrationTask;
import app.rest.tasks.RestTask;
import app.rest.tasks.ResultListener;
import app.rest.tasks.ServiceCallHandler;
import app.apprest.result.PasswordPolicyResult;
import app.localization.ProviderInfo;
import app.register.listener.PasswordPolicyRegisterCallback;

import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.model.PasswordPolicyItem;
import eu.dorrivik.service2.response.GetPasswordPolicyReponse;
import eu.dorrivik.service2.response.ServiceError;
import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.XmobileApplication;
import eu.quatelor.x_mobileapp.ui.account.login.LoginActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, ResultListener {
  /**
   * Starts with the captcha from the launching intent; onTaskResult replaces its bitmap whenever a
   * result carries a new image.
   */
  public ImageView captchaView;
  /**
   * Stays null until handleRegisterResponse gets a reply without an error body, so a click before
   * that reply falls back to the plain non-empty password check.
   */
  public PasswordPolicyResult passwordPolicy;

  // Entry point used by the password policy callback.
  public static void onPasswordPolicyResponse(RegisterActivity activity, Call call, Response response) {
    // Only the response is passed on; the call argument is not used.
    activity.handleRegisterResponse(response);
  }

  @Override
  public void setupViews(Bundle savedInstanceState) {
    screenLogger.logScreen();
    inflateLayoutWithTitleRes(R.layout.register, R.string.title_register);

    Intent intent = getIntent();

    Bitmap image = intent.getParcelableExtra("captcha_image");
    String user = intent.getStringExtra("user");

    this.captchaView = (ImageView) this
        .findViewById(R.id.imageCaptcha);
    // The captcha image and user extras are optional, and each is applied only when present.
    if (image != null) {
      this.captchaView.setImageBitmap(image);
    }
    if (user != null) {
      ((EditText) this
          .findViewById(R.id.editUser))
          .setText(user);
    }

    Button button = (Button) this
        .findViewById(R.id.buttonRegister);
    button.setOnClickListener(this);

    CheckBox checkBox = (CheckBox) this
        .findViewById(R.id.checkTerms);

    TextView checkTextTerms = (TextView) this
        .findViewById(R.id.checkTermsText);

    checkTextTerms.setMovementMethod(LinkMovementMethod.getInstance());

    // The raw agree-terms text is used only when terms are available and a department is set;
    // otherwise it is discarded.
    String captchaString = getText(R.string.agree_terms).toString();

    final EditText editCaptcha = (EditText) this
        .findViewById(R.id.editCaptcha);

    // AllCaps turns typed captcha letters into upper case as they are entered, so the value later
    // read in onClick is already upper case.
    editCaptcha.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

    // Without terms the plain resource text is shown; with terms but no department the text is
    // left as the layout set it.
    if (!XmobileApplication.appSettings.isTermsAvailable()) {
      checkTextTerms.setText(R.string.agree_terms);
    } else {
      if (XmobileApplication.appSettings.department != null) {

        ProviderInfo info = XmobileApplication.appSettings.department;
        String terms = info.findLocalizedValue(info.getCurrentLanguage(),
            info.termsUrls);

        // Example: with a localized terms URL u, each "$terms_link_placeholder$" becomes u, and
        // the privacy placeholder is replaced the same way. The result is then parsed as HTML, so
        // the links become clickable through the movement method set on this view above.
        captchaString = captchaString
            .replace(
                "$terms_link_placeholder$",
                terms);

        captchaString = captchaString
            .replace(
                "$privacy_link_placeholder$",
                XmobileApplication.appSettings.department
                    .getPrivacyUrl());

        checkTextTerms.setText(Html.fromHtml(captchaString));

      }
    }

    checkBox.setMovementMethod(LinkMovementMethod.getInstance());

    XmobileApplication.instance.getSettings();

    final TextView passwordLabel = (TextView) this
        .findViewById(R.id.labelPassword);

    // The label is emptied here because the policy reply arrives later, and handleRegisterResponse
    // then sets it to the policy summary.
    if (XmobileApplication.appSettings.isPasswordPolicyEnabled()) {

      try {

        String appType = XmobileApplication.appSettings.getAppTypeName();
        String locale = AppHelpers.deviceLanguage();

        Call<GetPasswordPolicyReponse> call = AppRestService.getService()
            .GetPasswordPolicy(
                appType, locale);

        call.enqueue(new PasswordPolicyRegisterCallback(this));
      } catch (Exception e) {
      }

      passwordLabel.setText("");
    } else {
      passwordLabel.setText(this.getResources().getString(
          R.string.label_password));
    }

  }

  /**
   * isValid records whether an earlier field already failed. Every invalid field still gets its
   * error, but focus goes only to the first invalid one.
   */
  @Override
  public void onClick(View v) {
    EditText userEdit = (EditText) this.findViewById(R.id.editUser);
    String user = userEdit.getText().toString();
    boolean isValid = true;
    if (!isValidEmail(user)) {
      userEdit.setError(this.getResources().getString(
          R.string.validate_invalid_email));
      isValid = false;
      userEdit.requestFocus();
    }

    EditText passwordEdit = (EditText) this
        .findViewById(R.id.editPassword);

    String password = passwordEdit.getText().toString();

    boolean isValidPassword = false;
    String policyError = "";
    if (XmobileApplication.appSettings.isPasswordPolicyEnabled()) {

      // With no stored policy, or an empty item list, any non-empty password passes and
      // policyError stays empty.
      if (passwordPolicy == null || passwordPolicy.passwordPolicy == null || passwordPolicy.passwordPolicy.getPolicyItems() == null || passwordPolicy.passwordPolicy.getPolicyItems().size() <= 0) {
        isValidPassword = password.length() > 0;
      } else {

        List<PasswordPolicyItem> policyItems = this.passwordPolicy.passwordPolicy.getPolicyItems();

        // Items are checked in order and the first failing regex supplies the error text. Example:
        // with items [length, digit], "abcdefgh" passes length, fails digit, and the digit item's
        // text is shown.
        for (int i = 0; i < policyItems.size(); i++) {
          PasswordPolicyItem item = policyItems.get(i);
          isValidPassword = matchesPattern(password, item.getRegex());
          if (!isValidPassword) {
            policyError = item.getText();
            break;
          }
        }

      }
    } else {
      // Without a policy, the base class rule decides and a fixed resource message is used.
      isValidPassword = BaseActivity.isValidPassword(password);
      policyError = this.getResources().getString(
          R.string.validate_invalid_password);
    }

    if (!isValidPassword) {
      passwordEdit.setError(policyError);

      if (isValid) {
        passwordEdit.requestFocus();
      }
      isValid = false;

    }

    EditText passwordEdit2 = (EditText) this
        .findViewById(R.id.editPassword2);

    String password2 = passwordEdit2.getText().toString();
    // The confirmation is compared with the raw first field, so a mismatch is reported even when
    // the first password already failed.
    if (!password.equals(password2)) {
      passwordEdit2.setError(this.getResources().getString(
          R.string.validate_passwords_not_match));
      if (isValid) {
        passwordEdit2.requestFocus();
      }
      isValid = false;
    }

    EditText captchaEdit = (EditText) this
        .findViewById(R.id.editCaptcha);
    if (captchaEdit.getText().toString().length() == 0) {
      captchaEdit.setError(this.getResources().getString(
          R.string.validate_captcha));
      if (isValid) {
        captchaEdit.requestFocus();
      }
      isValid = false;
    }

    XmobileApplication.instance.getSettings();

    CheckBox cb = (CheckBox) this.findViewById(R.id.checkTerms);
    if (!cb.isChecked()) {
      cb.setError(this.getResources().getString(
          R.string.validate_agree_terms));
      if (isValid) {
        cb.requestFocus();
      }
      isValid = false;
    }

    // Any invalid field stops submission here; progress is shown only once every check has passed.
    if (!isValid) {
      hideProgress();
    }
    if (!isValid) {
      return;
    }

    // Values are read again from the views just before the task is built.
    user = ((EditText) this.findViewById(R.id.editUser)).getText()
        .toString();
    password = ((EditText) this.findViewById(R.id.editPassword))
        .getText().toString();
    String captcha = ((EditText) this.findViewById(R.id.editCaptcha))
        .getText().toString();
    showProgress();

    RegistrationTask task = new RegistrationTask(user, password, captcha);
    // The handler is given this activity as its listener.
    ServiceCallHandler handler = new ServiceCallHandler(this);
    handler.execute(task, true);
  }

  @Override
  public void onTaskResult(RestTask restTask) {
    // A returned captcha image means a fresh captcha must be solved, so the old answer is cleared
    // and focus moves to the captcha field.
    Bitmap image = restTask.getResult().getCaptchaImage();
    if (image != null) {
      this.captchaView.setImageBitmap(image);

      EditText editText = (EditText) this
          .findViewById(R.id.editCaptcha);
      editText.getEditableText().clear();
      editText.requestFocus();
    }

    String registerError = this.getResources().getString(
        R.string.alert_incorrrectemail_register);
    // The toast and hideProgress depend only on this resource being non-empty, not on anything in
    // restTask.
    boolean error = registerError != null && registerError.length() > 0;

    if (error) {
      hideProgress();
      Toast.makeText(this, registerError, Toast.LENGTH_LONG).show();
    }
  }

  /**
   * With an error body, the error is parsed as a PasswordPolicyResult. The error string
   * "LoginAgain" restarts at LoginActivity on a cleared task and finishes this screen; any other
   * error shows its text. Exceptions during parsing are caught and ignored, so nothing is shown in
   * that case.
   */
  public final void handleRegisterResponse(Response response) {
    if (response.errorBody() != null) {
      try {
        PasswordPolicyResult resp = AppRestService.getErrorResult(PasswordPolicyResult.class, response);

        ServiceError error = resp.getError();
        hideProgress();

        if ("LoginAgain".equals(error.getErrorString())) {
          Intent intent = new Intent(this,
              LoginActivity.class);
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
              | Intent.FLAG_ACTIVITY_CLEAR_TASK);
          intent.putExtra("param_extra_logout", false);
          startActivity(intent);
          finish();
        } else {
          Toast.makeText(this, error.getErrorText(),
              Toast.LENGTH_LONG).show();
        }
      } catch (Exception ex) {
      }

    } else {
      // The status code, message and body are stored together; onClick's policy check reads the
      // body's policy items.
      this.passwordPolicy = new PasswordPolicyResult(response.code(),
          response.message());
      this.passwordPolicy.passwordPolicy = (GetPasswordPolicyReponse) response.body();

      final TextView passwordLabel = (TextView) this
          .findViewById(R.id.labelPassword);

      // The summary replaces the label that setupViews emptied.
      if (XmobileApplication.appSettings.isPasswordPolicyEnabled()) {
        passwordLabel.setText(this.passwordPolicy.passwordPolicy
            .getSummaryText());
      }

    }
  }

}
