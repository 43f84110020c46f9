/*
 * Creates or edits one person contact. setupViews reads an optional ContactMember from the intent,
 * fills the name field and up to ten phone fields, and locks the form when contacts may not be
 * edited. onClick checks the surname, builds a SetObjectContactMemberRequest with CREATE or UPDATE
 * and one action per phone, and hands it to ServiceCallHandler. createNextTask answers a finished
 * ContactMemberTask with a toast and a contact refresh task; for any other task it finishes the
 * activity and returns null. onClick reads the contact and phoneViews fields that setupViews
 * prepares, so setupViews must run first.
 */
package eu.quatelor.x_mobileapp.ui.object.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.MenuCompat;
import app.util.EditTextReader;
import app.rest.tasks.ContactListTask;
import app.rest.tasks.ContactMemberTask;
import app.rest.tasks.ContactSearchTask;
import app.rest.tasks.LogoutTask2;
import app.rest.tasks.ResultListener;
import app.rest.tasks.RestTask;
import app.rest.tasks.ServiceCallHandler;
import app.rest.tasks.TaskFactory;
import app.session.PushStorage;
import app.ui.base.BaseActivity;

import eu.dorrivik.service2.Contants;
import eu.dorrivik.service2.model.ContactMember;
import eu.dorrivik.service2.model.ContactPhone;
import eu.dorrivik.service2.model.Phone;
import eu.dorrivik.service2.model.PhoneAction;
import eu.dorrivik.service2.request.SetObjectContactMemberRequest;
import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.XmobileApplication;

import java.util.ArrayList;
import java.util.List;

public class EditContactActivity extends BaseActivity implements View.OnClickListener, TaskFactory, ResultListener {

    public Spinner roleSpinnerSecond;

    public TextView roleLabel;

    public Spinner roleSpinner;

    public Button cancelButton;

    public Button saveButton;

    public EditText firstNameField;

    public EditText middleNameField;

    public EditText surnameField;

    public ArrayList<EditText> phoneViews;

    public LinearLayout phoneContainer;

    /**
     * Null only until setupViews runs. For a new contact it is replaced by an empty ContactMember,
     * so the phone loops and onClick can read it without null checks.
     */
    public ContactMember contact;

    /**
     * True only when the intent carries no contact. onClick uses it to choose CREATE and to leave
     * the id unset.
     */
    public Boolean isNewContact = false;

    @Override
    public void setupViews(Bundle savedInstanceState) {

        setContentView(R.layout.activity_edit_contact);

        // Get contact member details from the starting intent.
        final Intent intent = getIntent();

        if (intent != null) {
            // Stays null when the extra is missing, which makes the screen a new-contact form.
            contact = (ContactMember) intent.getParcelableExtra("eu.quatelor.x_mobileapp.activities.contact.PARAM_CONTACT_MEMBER");
        }

        cancelButton = (Button) findViewById(R.id.cancelButton);
        saveButton = (Button) findViewById(R.id.saveButton);

        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        firstNameField = (EditText) findViewById(R.id.contact_firstname);
        middleNameField = (EditText) findViewById(R.id.contact_middle_name);
        surnameField = (EditText) findViewById(R.id.contact_surname);
        phoneContainer = (LinearLayout) findViewById(R.id.phoneLinearLayout);
        roleLabel = (TextView) findViewById(R.id.contact_rol_label);
        roleSpinner = (Spinner) findViewById(R.id.contact_rol_spinner);

        // Set activity header with contact details.
        setTitle(contact != null ?
                ((contact.getFirstName() != null && contact.getLastName() != null) ?
                        String.format("%s %s", contact.getFirstName(), contact.getLastName()).trim() :
                        (contact.getLastName()) != null ? contact.getLastName() : "") :
                getResources().getText(R.string.title_new_contact).toString());

        // The middle name field is always hidden.
        XmobileApplication.appSettings.isMiddleNameEnabled();
        middleNameField.setVisibility(View.GONE);

        // Fill in details from contact member.
        if (contact == null) {

            // An empty member stands in for the new contact so the phone and role code below works
            // the same way for both modes.
            isNewContact = true;
            contact = new ContactMember();

        } else {

            firstNameField.setText(contact.getFirstName());

            // Set last name.
            if (XmobileApplication.appSettings.isMiddleNameEnabled()) {

                // Prefers the stored surname and falls back to the last name: with surname null
                // and last name "Smith", the field shows "Smith".
                if (contact.getSurname() != null) {

                    surnameField.setText(contact.getSurname());

                } else {

                    surnameField.setText(contact.getLastName());
                }

            } else {

                if (contact.getSurname() != null) {

                    surnameField.setText(contact.getSurname());

                } else {

                    surnameField.setText(contact.getLastName());
                }
            }
        }

        if (XmobileApplication.appSettings.canEditContacts()) {

            XmobileApplication.appSettings.canAddContacts();

        } else {

            // Without edit permission the inputs are disabled and both buttons are hidden, so no
            // save request can be sent from this screen.
            firstNameField.setEnabled(false);
            middleNameField.setEnabled(false);
            surnameField.setEnabled(false);
            roleSpinner.setEnabled(false);
            cancelButton.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
        }

        // Add phone fields.
        phoneViews = new ArrayList<>();
        // Exactly ten fixed fields, phoneView_0 to phoneView_9. Phones past the tenth are neither
        // shown nor sent on save.
        phoneViews.add((EditText) findViewById(R.id.phoneView_0));
        phoneViews.add((EditText) findViewById(R.id.phoneView_1));
        phoneViews.add((EditText) findViewById(R.id.phoneView_2));
        phoneViews.add((EditText) findViewById(R.id.phoneView_3));
        phoneViews.add((EditText) findViewById(R.id.phoneView_4));
        phoneViews.add((EditText) findViewById(R.id.phoneView_5));
        phoneViews.add((EditText) findViewById(R.id.phoneView_6));
        phoneViews.add((EditText) findViewById(R.id.phoneView_7));
        phoneViews.add((EditText) findViewById(R.id.phoneView_8));
        phoneViews.add((EditText) findViewById(R.id.phoneView_9));

        // Fill in details from phones.
        List<ContactPhone> phoneList = contact.getPhones();

        // Limit phone fields to number of phone items.
        for (int i = 0; i < phoneViews.size(); i++) {
            final EditText phoneText = phoneViews.get(i);
            Phone phoneItem = null;

            // Field i is paired with stored phone i. onClick relies on the same index pairing to
            // decide between update, delete and create.
            if (i < phoneList.size()) {
                // Existing phone item.
                phoneItem = phoneList.get(i);
                if (phoneItem.getDial() != null) {

                    phoneText.setText(phoneItem.getDial());
                    phoneText.setVisibility(View.VISIBLE);
                }
            }

            // A field is shown if a stored phone sits at its index, and the first two fields are
            // always shown. With one stored phone, fields 0 and 1 are visible and 2 to 9 are
            // hidden.
            if (phoneItem != null || i <= 1) {

                // Existing phone item or one of the first two fields.
                phoneText.setVisibility(View.VISIBLE);

            } else {

                // Empty field.
                phoneText.setVisibility(View.GONE);
            }

            // Checked after the rule above, so it wins: unless the contact list is editable and
            // phones are enabled, every phone field is hidden.
            if (PushStorage.details.isContactListEditable() && XmobileApplication.appSettings.isPhoneEnabled())
                XmobileApplication.appSettings.isPhoneEditAllowed();
            else
                phoneText.setVisibility(View.GONE);
        }

        if (XmobileApplication.appSettings.isPhoneEnabled()) {
            phoneContainer.setVisibility(View.VISIBLE);
        } else {
            phoneContainer.setVisibility(View.GONE);
        }

        // Looks up the same view id as roleSpinner, so both fields refer to one spinner.
        roleSpinnerSecond = (Spinner) findViewById(R.id.contact_rol_spinner);
        roleLabel = (TextView) findViewById(R.id.contact_rol_label);
        XmobileApplication.appSettings.isRoleEnabled();
        // The role selection is always hidden.
        roleSpinner.setVisibility(View.GONE);
        roleLabel.setVisibility(View.GONE);

    }

    @Override
    public RestTask createNextTask(RestTask t) {
        // Only a finished save request gets a follow-up task. The request's action decides which
        // toast is shown.
        if (t instanceof ContactMemberTask) {

            Contants.ACTION_SHORT action = ((ContactMemberTask) t).getRequest().getAction();
            if (action == Contants.ACTION_SHORT.CREATE) {
                Toast.makeText(this, getResources().getText(R.string.alert_message_contact_create).toString(), Toast.LENGTH_LONG).show();
            }
            if (action == Contants.ACTION_SHORT.UPDATE) {
                Toast.makeText(this, getResources().getText(R.string.alert_message_contact_update).toString(), Toast.LENGTH_LONG).show();
            }
            // The follow-up reloads contacts, by search or as the full list depending on the
            // setting.
            if (XmobileApplication.appSettings.usesContactSearch()) {
                // After saving we will download the contacts again.
                return new ContactSearchTask();
            } else {
                // After saving we will download the complete list of contacts.
                return new ContactListTask();
            }

        }

        // Reached for any other task, including the refresh returned above, so the screen closes
        // once the refresh is done.
        finish();
        return null;

    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.cancelButton) {

            finish();

        } else {

            boolean valid = true;

            // Require last name to be specified.
            if (surnameField.getText().toString().trim().length() == 0) {

                Toast.makeText(this, "form.error.surname.required", Toast.LENGTH_LONG).show();
                valid = false;
            }

            if (valid) {

                SetObjectContactMemberRequest actionRequest = new SetObjectContactMemberRequest();

                actionRequest.setType(Contants.CONTACT_TYPE.PERSON);

                // A new contact gets no id; an update carries the existing contact's id.
                if (isNewContact) {

                    actionRequest.setAction(Contants.ACTION_SHORT.CREATE);

                } else {

                    actionRequest.setId(contact.getId());
                    actionRequest.setAction(Contants.ACTION_SHORT.UPDATE);
                }

                // Add name details.
                final String firstName = firstNameField.getText().toString().trim();
                actionRequest.setFirstName(firstName);
                final String middleName = middleNameField.getText().toString().trim();
                actionRequest.setMiddleName(middleName);
                final String surname = surnameField.getText().toString().trim();
                actionRequest.setSurname(surname);
                // The role is copied from the loaded contact, since the role spinner is hidden and
                // never read.
                actionRequest.setRoleId(contact.getRoleA());

                // With middle name "van" and surname "Dijk" the last name becomes "van Dijk"; with
                // an empty middle name it is just the surname.
                String lastName = (middleName.length() > 0) ? String.format("%s %s", middleName, surname) : surname;

                actionRequest.setLastName(lastName);

                // Starts a fresh list, so only the actions built below are sent.
                actionRequest.getDetails().setPhones(new ArrayList<PhoneAction>());
                List<ContactPhone> phoneList = contact.getPhones();

                // Rules per field: a stored phone with an empty field is deleted, and a stored
                // phone with text is updated even if unchanged. An empty slot with text is
                // created, and an empty slot left empty is skipped. Example: stored ["111", "222"]
                // with fields ["111", "", "333"] gives UPDATE 111, DELETE, CREATE 333.
                for (int i = 0; i < phoneViews.size(); i++) {
                    final String value = EditTextReader.getText(phoneViews.get(i));
                    Phone phoneItem = null;
                    boolean store = false;

                    if (i < phoneList.size()) {
                        phoneItem = phoneList.get(i);
                    }

                    PhoneAction action = new PhoneAction();
                    if (phoneItem != null) {

                        action.setId(phoneItem.getId());

                        if (value.length() == 0) {

                            action.setAction(Contants.ACTION_SHORT.DELETE);

                        } else {

                            action.setAction(Contants.ACTION_SHORT.UPDATE);
                            action.setDial(value);
                        }

                        store = true;

                    } else {

                        if (value.length() > 0) {

                            action.setDial(value);
                            action.setAction(Contants.ACTION_SHORT.CREATE);

                            store = true;
                        }
                    }

                    if (store) {

                        // Fills the description from the trimmed names when none is set: "Anna"
                        // and "Berg" give "Anna Berg", and an empty first name leaves a leading
                        // space.
                        if (action.getDescription() == null)
                            action.setDescription(String.format("%s %s", firstName, surname));

                        actionRequest.getDetails().getPhones().add(action);
                    }
                }

                // Authentication and reference come from the current session details in
                // PushStorage.
                actionRequest.setAuthType(PushStorage.details.authType);
                actionRequest.setReference(PushStorage.details.details.getReference());
                actionRequest.setAuthRef(PushStorage.details.authRef);

                ContactMemberTask task = new ContactMemberTask(actionRequest);

                new ServiceCallHandler(this).execute(task, true);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning false shows no options menu when the base class says to skip it.
        if (shouldSkipOptionsMenu()) {
            return false;
        }

        MenuCompat.setGroupDividerEnabled(menu, true);
        getMenuInflater().inflate(R.menu.menu_contact_edit, menu);

        return true;
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onTaskResult(RestTask task) {

        if (task instanceof LogoutTask2) {
        }
    }
}
