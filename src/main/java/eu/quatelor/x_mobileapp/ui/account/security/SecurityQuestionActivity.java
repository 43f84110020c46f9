/*
 * Lets the user edit a security question and answer. onCreate prefills both fields from the
 * GetSecurityQuestionResponse intent extra and starts a ContactLookupTask for the app type.
 * createNextTask handles both task kinds. A lookup result is kept in securityInfo and reveals the
 * examples button when it lists questions. A ContactDetailTask2 from the save button shows a
 * success toast and closes the screen. The examples dialog lists the stored questions and hands
 * picks to a SecurityQuestionClickListener.
 */
package eu.quatelor.x_mobileapp.ui.account.security;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.util.EditTextReader;

import app.rest.tasks.ContactDetailTask2;
import app.rest.tasks.ContactLookupTask;
import app.rest.tasks.RestTask;
import app.rest.tasks.ResultListener;
import app.rest.tasks.ServiceCallHandler;
import app.rest.tasks.TaskFactory;
import app.apprest.result.SecurityInfoResult;
import app.security.listener.SecurityQuestionClickListener;

import eu.dorrivik.service2.response.GetSecurityInfoResponse;
import eu.dorrivik.service2.response.GetSecurityQuestionResponse;
import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.XmobileApplication;

import java.util.List;

public class SecurityQuestionActivity extends AppCompatActivity implements TaskFactory, ResultListener {

  public EditText questionField;
  public EditText answerField;
  public ImageButton examplesButton;
  /**
   * Written by createNextTask from the lookup result and read by the examples dialog.
   */
  public GetSecurityInfoResponse securityInfo;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_security_question);

    questionField = (EditText) findViewById(R.id.question_text);
    answerField = (EditText) findViewById(R.id.answer_text);

    Intent intent = getIntent();
    // The extra must be present, since its getters are called without a null check; a null
    // question or answer leaves that field unchanged.
    GetSecurityQuestionResponse resp = intent.getParcelableExtra("GetSecurityQuestionResponse");

    if (resp.getQuestion() != null)
      questionField.setText(resp.getQuestion());
    if (resp.getAnswer() != null)
      answerField.setText(resp.getAnswer());

    Button saveButton = (Button) findViewById(R.id.saveButton);
    saveButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The keyboard is hidden and both fields lose focus before their text is read.
        hideKeyboard(SecurityQuestionActivity.this);
        questionField.clearFocus();
        questionField.setFocusableInTouchMode(true);
        answerField.clearFocus();
        answerField.setFocusableInTouchMode(true);
        Boolean flag = true;
        String question = EditTextReader.getText(questionField);
        String answer = EditTextReader.getText(answerField);
        // An empty question or answer blocks the save and shows an error toast.
        if (question.length() == 0 || answer.length() == 0) {
          Toast.makeText(SecurityQuestionActivity.this, getResources().getText(R.string.alert_message_security_question_error).toString(), Toast.LENGTH_LONG).show();
          flag = false;
        }

        if (flag) {

          String questionLocal = EditTextReader.getText(questionField);
          String answerLocal = EditTextReader.getText(answerField);

          ContactDetailTask2 task = new ContactDetailTask2(questionLocal, answerLocal);

          ServiceCallHandler handler = new ServiceCallHandler(SecurityQuestionActivity.this);
          handler.execute(task, false);
        }
      }
    });

    Button cancelButton = (Button) findViewById(R.id.cancelButton);
    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        hideKeyboard(SecurityQuestionActivity.this);
        finish();
      }
    });

    examplesButton = (ImageButton) findViewById(R.id.examplesButton);

    examplesButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        hideKeyboard(SecurityQuestionActivity.this);
        String title = getResources().getText(R.string.spinner_label_select).toString();

        AlertDialog.Builder builder = new AlertDialog.Builder(SecurityQuestionActivity.this);
        // dialog title
        builder.setTitle(title);

        // The button is visible only after createNextTask stored a non-empty question list, so
        // securityInfo is set here.
        List options = securityInfo.getQuestions();

        // Every question must be a CharSequence; otherwise toArray into a CharSequence array
        // throws ArrayStoreException.
        builder.setItems((CharSequence[]) options.toArray(new CharSequence[options.size()]), new SecurityQuestionClickListener(SecurityQuestionActivity.this));

        builder.show();
      }
    });
    /**
     * Hidden until the security info with example questions is loaded.
     */
    examplesButton.setVisibility(View.GONE);

    String appType = XmobileApplication.appSettings.getAppTypeName();

    // The lookup runs on every creation, and its result is handled in createNextTask.
    ContactLookupTask task = new ContactLookupTask(appType);

    ServiceCallHandler handler = new ServiceCallHandler(this);
    handler.execute(task, false);
  }

  /**
   * Uses the focused view's window token, or a new View that is not attached to the window when
   * nothing has focus.
   */
  public static void hideKeyboard(AppCompatActivity activity) {
    InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    View view = activity.getCurrentFocus();
    if (view == null) view = new View(activity);
    inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }

  @Override
  public void onTaskResult(RestTask restTask) {
    // Closes the screen whenever it is called.
    finish();
  }

  @Override
  public RestTask createNextTask(RestTask restTask) {
    // Both branches return null, so no task follows; other task types are ignored.
    if (restTask instanceof ContactLookupTask) {
      ContactLookupTask task = (ContactLookupTask) restTask;
      SecurityInfoResult resp = task.getResult();
      GetSecurityInfoResponse securityInfo = resp.securityInfo;


      this.securityInfo = securityInfo;

      // A null or empty question list leaves the button hidden, so the examples dialog cannot open
      // without questions to show.
      if (securityInfo.getQuestions() != null && securityInfo.getQuestions().size() > 0) {
        /**
         * Show the examples button only when questions are available.
         */
        examplesButton.setVisibility(View.VISIBLE);
      }
    } else if (restTask instanceof ContactDetailTask2) {
      Toast.makeText(SecurityQuestionActivity.this, getResources().getText(R.string.alert_message_security_question_success).toString(), Toast.LENGTH_LONG).show();
      finish();
    }
    return null;
  }


}
