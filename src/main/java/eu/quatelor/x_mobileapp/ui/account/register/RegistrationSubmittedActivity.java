/*
 * Shows the confirmation after a registration was submitted. It formats the user id from the
 * launching intent into the message, and the OK button sends the user to LoginActivity on a
 * cleared task.
 */
package eu.quatelor.x_mobileapp.ui.account.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.ui.base.BaseActivity;

import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.ui.account.login.LoginActivity;

public class RegistrationSubmittedActivity extends BaseActivity implements View.OnClickListener {
  public String userId;

  @Override
  public void setupViews(Bundle savedInstanceState) {
    screenLogger.logScreen();
    inflateLayoutWithTitleRes(R.layout.registrationsubmitted, R.string.title_registrationsubmitted);

    Intent intent = getIntent();

    userId = intent.getStringExtra("param_extra_user_id");

    // Without the user id extra, the method returns before the text, the OK listener and the
    // screen log tagged with the id are set up.
    if (userId == null) {
      return;
    }

    String text = String.format(this
            .getResources().getString(R.string.registrationsubmitted),
        userId);

    TextView textView = (TextView) this
        .findViewById(R.id.registerSubmittedText);
    textView.setText(text);

    Button button = (Button) this.findViewById(R.id.buttonOk);
    button.setOnClickListener(this);

    screenLogger.logScreen(this.userId);

  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(this,
        LoginActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
    finish();

  }

}
