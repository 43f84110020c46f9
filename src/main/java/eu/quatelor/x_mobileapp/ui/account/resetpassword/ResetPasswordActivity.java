/*
 * Runs the password reset screen. setupViews needs a captcha image from the launching intent and
 * prefills the email. onClick checks the email and captcha before handing a PasswordRecoveryTask
 * to a ServiceCallHandler. As a TaskFactory, createNextTask shows a confirmation dialog that
 * closes the screen on OK; as a ResultListener, onTaskResult shows a new captcha when one comes
 * back.
 */
package eu.quatelor.x_mobileapp.ui.account.resetpassword;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.base.BaseActivity;

import app.rest.tasks.PasswordRecoveryTask;
import app.rest.tasks.RestTask;
import app.rest.tasks.ResultListener;
import app.rest.tasks.ServiceCallHandler;
import app.rest.tasks.TaskFactory;

import eu.quatelor.sas.installer.R;

public class ResetPasswordActivity extends BaseActivity implements
    View.OnClickListener, TaskFactory, ResultListener {

  /**
   * Both fields are looked up once in setupViews and reused by the click handler and the
   * confirmation dialog.
   */
  public EditText emailField;
  public EditText captchaField;

  @Override
  public void setupViews(Bundle savedInstanceState) {
    screenLogger.logScreen();
    inflateLayoutWithTitleRes(R.layout.resetpassword, R.string.title_reset_password);

    emailField = (EditText) this.findViewById(R.id.editUser);
    captchaField = (EditText) this.findViewById(R.id.editCaptcha);
    captchaField.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

    Intent intent = getIntent();

    Bitmap image = intent.getParcelableExtra("captcha_image");
    String user = intent.getStringExtra("user");

    // Without a captcha image the method returns early, so the picture, the user label, the email
    // prefill and the apply listener are never set up.
    if (image == null) {
      return;
    }

    // The same scaling is applied to replacement captchas in onTaskResult.
    image = BaseActivity.scaleBitmap(image);

    // Update screen

    ((ImageView) this.findViewById(R.id.imageCaptcha))
        .setImageBitmap(image);

    ((TextView) this.findViewById(R.id.labelUser)).setText(this
        .getResources().getString(R.string.reset_email_message));
    emailField.setText(user);

    ((Button) this.findViewById(R.id.buttonApply))
        .setOnClickListener(this);
  }

  /**
   * Callback for onClick events
   */
  @Override
  public void onClick(View v) {
    boolean isValid = true;
    EditText editUser = ResetPasswordActivity.this.emailField;

    String user = editUser.getText().toString();
    if (!isValidEmail(user)) {
      isValid = false;
      editUser.setError(this.getResources().getString(
          R.string.validate_invalid_email));
      editUser.requestFocus();
    }

    // Focus moves to the captcha field only when the email passed, which keeps focus on the first
    // invalid field.
    if (captchaField.getText().toString().length() == 0) {
      captchaField.setError(this.getResources().getString(
          R.string.validate_captcha));
      if (isValid) {
        captchaField.requestFocus();
      }
      isValid = false;
    }

    if (!isValid) {
      return;
    }

    String captcha = captchaField.getText().toString();
    user = emailField.getText().toString();
    showProgress();
    ServiceCallHandler handler = new ServiceCallHandler(this);
    PasswordRecoveryTask task = new PasswordRecoveryTask(captcha, user);
    handler.execute(task, true);

  }

  /**
   * The message uses the email field as it stands when this runs. The method returns null, so no
   * follow-up task is produced.
   */
  @Override
  public RestTask createNextTask(RestTask task) {
    // Prepare dialog to show to the user
    AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(this);
    String user = emailField.getText().toString();
    confirmBuilder.setMessage(String.format(this.getResources()
        .getString(R.string.reset_email_sent), user));
    confirmBuilder.setPositiveButton(android.R.string.ok,
        new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog, int which) {
            ResetPasswordActivity.this.finish();
          }
        });
    AlertDialog confirmDialog = confirmBuilder.create();
    confirmDialog.show();
    return null;
  }

  @Override
  public void onTaskResult(RestTask restTask) {
    Bitmap image = restTask.getResult().getCaptchaImage();

    // A returned image is treated as a captcha failure: the error toast appears and the new image
    // replaces the old one. The typed captcha text is left in place.
    if (image != null) {
      Toast.makeText(this, R.string.captcha_error, Toast.LENGTH_LONG)
          .show();
      ((ImageView) this.findViewById(R.id.imageCaptcha))
          .setImageBitmap(BaseActivity.scaleBitmap(image));
    }
  }

  @Override
  public boolean allowsBackNavigation() {
    return true;
  }

}
