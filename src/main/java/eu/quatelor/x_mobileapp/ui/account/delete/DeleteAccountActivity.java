/*
 * Asks for the account password, and a captcha once the server has issued one, then confirms
 * account deletion through a dialog. onClick validates the input, shows progress and opens the
 * dialog, whose confirm and cancel listeners receive this activity. The server's answer arrives
 * through createNextTask. A non-OK result code shows any returned captcha and the result text,
 * while OK restarts LoginActivity as a new task with the logout extra false.
 */
package eu.quatelor.x_mobileapp.ui.account.delete;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import app.apprest.result.DeleteAccountResult;
import app.rest.tasks.PasswordChangeTask;
import app.rest.tasks.ResultListener;
import app.rest.tasks.RestTask;
import app.rest.tasks.TaskFactory;
import app.ui.base.BaseActivity;
import app.deleteaccount.listener.DeleteAccountCancelListener;
import app.deleteaccount.listener.DeleteAccountConfirmListener;

import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.ui.account.login.LoginActivity;
import eu.dorrivik.service2.response.AppRestResult;

public class DeleteAccountActivity extends BaseActivity implements View.OnClickListener, TaskFactory, ResultListener {

	public EditText passwordText;

	public EditText captchaText;
	public ImageView captchaImage;

	public ViewGroup captchaContainer;

	/**
	 * Becomes true the first time a result carries a captcha image and is not reset afterwards, so
	 * from then on onClick requires a captcha answer.
	 */
	public boolean captchaShown = false;

	@Override
	public void setupViews(Bundle savedInstanceState) {
		app.track();
		inflateLayoutWithTitleRes(R.layout.delete_account,R.string.account_delete_title);

		captchaImage = (ImageView) findViewById(R.id.imageCaptcha);
		passwordText = (EditText) findViewById(R.id.passwordText);
		captchaText  = (EditText) findViewById(R.id.editCaptcha);
		captchaText.setFilters(new InputFilter[] { new InputFilter.AllCaps() });

		captchaContainer = (ViewGroup) findViewById(R.id.captchaContainer);
		captchaContainer.setVisibility(View.GONE);

		Button b = (Button) findViewById(R.id.buttonSubmit);
		b.setOnClickListener(this);
	}

	@Override
	public RestTask createNextTask(RestTask resp)
	{
		// The response task must be a PasswordChangeTask whose result is a DeleteAccountResult;
		// any other task type fails this cast.
		PasswordChangeTask pt = (PasswordChangeTask) resp;
		DeleteAccountResult res = pt.getResult();

		// Any result code other than RESULT_OK counts as failure: progress is hidden and the user
		// stays on this screen.
		if (!AppRestResult.RESULT_OK.equals(res.deleteAccount.getResultCode())) {

			Bitmap bitmap= res.getCaptchaImage();

			if (bitmap!=null) {
				captchaShown = true;
				captchaContainer.setVisibility(View.VISIBLE);
				captchaImage.setImageBitmap(bitmap);
				captchaImage.setVisibility(View.VISIBLE);
				captchaText.setVisibility(View.VISIBLE);
				captchaText.getEditableText().clear();
				captchaText.requestFocus();
			}

			hideProgress();

			String msg = res.deleteAccount.getResultText();
			if (msg != null && msg.length() > 0) {
				Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
			}

		} else {
			Intent i = new Intent(this, LoginActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			i.putExtra("param_extra_logout", false);
			startActivity(i);
			finish();
		}
		// Neither branch chains a further task.
		return null;
	}

	@Override
	public void onClick(View v) {
		String text;
		boolean valid = true;

		// The password is trimmed only for this emptiness check, so whitespace alone counts as
		// empty.
		text = passwordText.getText().toString().trim();
		if(text.length() == 0) {
			valid = false;
			passwordText.setError(getResources().getString(R.string.validate_must_have_value));
			passwordText.requestFocus();
		} else if (captchaShown && captchaText.getText().toString().length() == 0)
		{
			// The captcha is checked only when the password passed, so at most one field shows an
			// error per click.
			valid = false;
			captchaText.setError(getResources().getString(R.string.validate_captcha));
			captchaText.requestFocus();
		}

		if(!valid) return;

		// Progress is shown before the user confirms, and nothing in this method hides it again.
		showProgress();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		text = getResources().getString(R.string.account_delete_confirm);
		builder.setMessage(text).setPositiveButton(android.R.string.ok, new DeleteAccountConfirmListener(this))
				.setNegativeButton(android.R.string.cancel, new DeleteAccountCancelListener(this));
		builder.create().show();
	}

	@Override
	public void onTaskResult(RestTask task)
	{
		// Only records tracking; deletion results are handled in createNextTask.
		app.track();
	}

	@Override
	public boolean allowsBackNavigation() {
		return true;
	}

}
