/*
 * Sends an invitation for one contact to an e-mail address the user types in. The contact id and
 * display name come from intent extras, and the alarm object's name comes from PushStorage. Save
 * checks the address and runs a ContactCreateTask; createNextTask then refreshes the contact list
 * and closes the screen when that refresh returns.
 */
package eu.quatelor.x_mobileapp.ui.object.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.session.PushStorage;
import app.rest.tasks.ContactCreateTask;
import app.rest.tasks.ContactListTask;
import app.rest.tasks.ContactSearchTask;
import app.rest.tasks.ResultListener;
import app.rest.tasks.RestTask;
import app.rest.tasks.ServiceCallHandler;
import app.rest.tasks.TaskFactory;
import app.ui.base.BaseActivity;

import androidx.core.view.MenuCompat;
import app.util.EditTextReader;

import eu.dorrivik.service2.model.AlarmObjectDetails;
import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.XmobileApplication;

public class ContactInviteActivity extends BaseActivity implements TaskFactory, ResultListener, View.OnClickListener {
    public EditText commentInput;
    public Button cancelButton;
    public Button saveButton;
    /**
     * Read from intent extras in setupViews; both stay null when the intent lacks them.
     */
    public String contactId;
    public String toName;
    public ServiceCallHandler sendInvitePresenter;
    public TextView toNameView;
    public EditText toEmailInput;
    public TextView clientNameView;

    @Override
    public RestTask createNextTask(RestTask resultTask) {
        if (resultTask instanceof ContactCreateTask) {
            if (XmobileApplication.appSettings.usesContactSearch()) {
                Toast.makeText(this, getResources().getText(R.string.alert_message_invite_send).toString(), Toast.LENGTH_LONG).show();
                return new ContactSearchTask();
            }
            return new ContactListTask();
        }
        finish();
        return null;
    }

    @Override
    public void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_invite_contact);
        Intent intent = getIntent();
        if (intent != null) {
            this.contactId = intent.getStringExtra("eu.quatelor.x_mobileapp.ui.object.contact.ContactInviteActivity.PARAM_CONTACT_ID");
            this.toName = intent.getStringExtra("eu.quatelor.x_mobileapp.ui.object.contact.ContactInviteActivity.PARAM_TO_NAME");
        }
        this.toNameView = (TextView) findViewById(R.id.to_name);
        this.toNameView.setText(this.toName);
        this.clientNameView = (TextView) findViewById(R.id.client_name);
        this.clientNameView.setText(PushStorage.details.details.getName());
        this.toEmailInput = (EditText) findViewById(R.id.to_email);
        this.commentInput = (EditText) findViewById(R.id.comment);
        this.cancelButton = (Button) findViewById(R.id.cancelButton);
        this.saveButton = (Button) findViewById(R.id.saveButton);
        this.cancelButton.setOnClickListener(this);
        this.saveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is checked; any other click is treated as save.
        if (v.getId() == R.id.cancelButton) {
            finish();
            return;
        }
        String email = EditTextReader.getText(this.toEmailInput);
        boolean isValidEmail = email != null && email.length() > 0 && email.matches("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");
        if (isValidEmail) {
            AlarmObjectDetails details = PushStorage.details.details;
            // The e-mail field is read a second time here; the comment may be empty or null, as
            // EditTextReader returns it.
            ContactCreateTask createTask = new ContactCreateTask(this.contactId, this.toName, details.getName(), EditTextReader.getText(this.toEmailInput), EditTextReader.getText(this.commentInput), details);
            // A new handler is made for each send, so repeated taps each start their own task.
            this.sendInvitePresenter = new ServiceCallHandler(this);
            this.sendInvitePresenter.execute(createTask, true);
            return;
        }
        Toast.makeText(this, getResources().getString(R.string.validate_invalid_email), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onTaskResult(RestTask restTask) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (shouldSkipOptionsMenu()) {
            return false;
        }
        MenuCompat.setGroupDividerEnabled(menu, true);
        getMenuInflater().inflate(R.menu.menu_contact_edit, menu);
        return true;
    }
}
