/*
 * Turns contact methods (push, telephone, SMS) on or off for one contact within one contact list.
 * setupViews reads the list id and contact id from the intent, loads the matching ContactListEntry
 * through ContactListDao2 and sets the switches from its member flags. On save, onClick writes the
 * flags to the local database in two transactions and then sends an UPDATE
 * SetObjectContactMemberRequest. createNextTask follows that request with a ContactsSaveTask over
 * all stored contact lists and finishes the activity for any other task. Switch listeners are
 * attached only between onResume and onPause, and any switch change reveals the edit container.
 */
package eu.quatelor.x_mobileapp.ui.object.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import app.db.ContactDao;
import app.db.ContactListContactDao;
import app.db.ContactListEntry;
import app.db.ContactListDao2;
import app.db.ContactListStore;
import app.rest.tasks.ContactsSaveTask;
import app.rest.tasks.ContactMemberTask;
import app.rest.tasks.ResultListener;
import app.rest.tasks.RestTask;
import app.rest.tasks.ServiceCallHandler;
import app.rest.tasks.TaskFactory;
import app.rest.tasks.LogoutTask2;
import app.session.PushStorage;
import app.ui.base.BaseActivity;

import eu.dorrivik.service2.Contants;
import eu.dorrivik.service2.model.ContactsList;
import eu.dorrivik.service2.request.SetObjectContactMemberRequest;
import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.XmobileApplication;

import java.util.ArrayList;

public class EditContactMethodsActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, TaskFactory, ResultListener {

    public LinearLayout pushContainer;

    public Switch pushSwitch;

    public LinearLayout phoneContainer;

    public Switch phoneSwitch;

    public LinearLayout emailContainer;

    public Switch emailSwitch;

    public LinearLayout smsContainer;

    public Switch smsSwitch;

    public LinearLayout editContainer;

    public Button cancelButton;

    public Button saveButton;

    /**
     * Loaded once in setupViews; onClick changes its member and saves it back.
     */
    public ContactListEntry contactMethods;

    /**
     * -1 when the intent has no list id.
     */
    public int contactListId;

    public String contactId;

    @Override
    public void setupViews(Bundle savedInstanceState) {

        setContentView(R.layout.activity_edit_contact_methods);

        TextView phoneDescription = (TextView) findViewById(R.id.phoneDescription);
        // Both branches give GONE, so the description stays hidden whatever the setting.
        phoneDescription.setVisibility(XmobileApplication.appSettings.isPhoneDescriptionEnabled() ? View.GONE : View.GONE);

        // Retrieve contact id and list id.
        final Intent intent = getIntent();
        contactListId = intent.getIntExtra("eu.quatelor.x_mobileapp.activities.contact.CONTACT_LIST_ID", -1);
        contactId = getIntent().getStringExtra("eu.quatelor.x_mobileapp.activities.contact.CONTACT_ID");

        // Retrieve all views.
        pushContainer = (LinearLayout) findViewById(R.id.pushContainer);
        pushSwitch = (Switch) findViewById(R.id.contact_enable_push);
        phoneContainer = (LinearLayout) findViewById(R.id.phoneContainer);
        phoneSwitch = (Switch) findViewById(R.id.contact_enable_telephone);
        emailContainer = (LinearLayout) findViewById(R.id.emailContainer);
        emailSwitch = (Switch) findViewById(R.id.contact_enable_email);
        smsContainer = (LinearLayout) findViewById(R.id.smsContainer);
        smsSwitch = (Switch) findViewById(R.id.contact_enable_sms);
        editContainer = (LinearLayout) findViewById(R.id.editContainer);

        cancelButton = (Button) findViewById(R.id.cancelButton);
        saveButton = (Button) findViewById(R.id.saveButton);

        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        XmobileApplication.appSettings.isContactMethodsEnabled();

        // All four method containers start hidden and only the push container is shown below. The
        // telephone, email and SMS switches are still loaded and saved but not displayed.
        pushContainer.setVisibility(View.GONE);
        phoneContainer.setVisibility(View.GONE);
        emailContainer.setVisibility(View.GONE);
        smsContainer.setVisibility(View.GONE);

        XmobileApplication.appSettings.isPushEnabled();

        // Show push enable container.
        pushContainer.setVisibility(View.VISIBLE);

        ContactListDao2 contactListDao2 = new ContactListDao2(this);
        ContactDao contactDao = new ContactDao(this);

        // The lookup runs between open and close. The code after it dereferences the entry and its
        // member, so an entry must exist for these ids.
        contactListDao2.open();

        contactMethods = contactListDao2.getEntry(contactListId, contactId);

        contactListDao2.close();

        // Listeners are attached only in onResume, so setting the initial states here does not
        // reveal the edit container, provided setupViews runs before onResume.
        pushSwitch.setChecked(contactMethods.member.push);
        phoneSwitch.setChecked(contactMethods.member.voice);
        smsSwitch.setChecked(contactMethods.member.sms);
    }

    @Override
    public RestTask createNextTask(RestTask t) {

        if (t instanceof ContactMemberTask) {

            // After the contact update, every contact list held in the local store is sent for
            // saving.
            ContactListStore store = new ContactListStore(this);

            ArrayList<ContactsList> lists = store.getContactsLists();

            return new ContactsSaveTask(lists);
        }

        // Reached for any other task, including the ContactsSaveTask, which closes the screen.
        finish();
        return null;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Any switch change shows the edit container; nothing hides it again.
        editContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.cancelButton) {

            finish();

        } else {

            ContactDao dao2 = new ContactDao(this);

            // Save flags in contact list contact.
            contactMethods.member.push = pushSwitch.isChecked();

            ContactListContactDao contactListContactDao = new ContactListContactDao(this);

            // Groups the three flag writes, so they commit together or not at all. The commit
            // happens only if every write completes without an exception.
            contactListContactDao.helper.database.beginTransaction();

            try {

                contactListContactDao.setPushEnabled(contactListId, contactId, pushSwitch.isChecked());
                contactListContactDao.setPhoneEnabled(contactListId, contactId, phoneSwitch.isChecked());
                contactListContactDao.setSmsEnabled(contactListId, contactId, smsSwitch.isChecked());

                contactListContactDao.helper.database.setTransactionSuccessful();

            } finally {

                contactListContactDao.helper.database.endTransaction();
            }

            // Save flags in contact entry.
            ContactListDao2 contactListDao2 = new ContactListDao2(this);

            // A separate transaction from the one above, so the per-flag writes stay committed
            // even if this save fails.
            contactListDao2.helper.database.beginTransaction();

            try {

                contactListDao2.save(contactMethods.member);

                contactListDao2.helper.database.setTransactionSuccessful();

            } finally {

                contactListDao2.helper.database.endTransaction();
            }

            // The request carries only id, type, action and session authentication, no names or
            // phones.
            SetObjectContactMemberRequest request = new SetObjectContactMemberRequest();

            request.setId(contactMethods.member.contactId);
            request.setType(Contants.CONTACT_TYPE.PERSON);
            request.setAction(Contants.ACTION_SHORT.UPDATE);

            request.setAuthType(PushStorage.details.authType);
            request.setReference(PushStorage.details.details.getReference());
            request.setAuthRef(PushStorage.details.authRef);

            ContactMemberTask task = new ContactMemberTask(request);

            new ServiceCallHandler(this).execute(task, true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        if (shouldSkipOptionsMenu()) {

            return false;
        }

        getMenuInflater().inflate(R.menu.menu_contact_edit, menu);

        // The edit item from the shared contact menu is hidden here.
        MenuItem menuItemEdit = menu.findItem(R.id.itemEditContact);

        if (menuItemEdit != null) {
            menuItemEdit.setVisible(false);
        }

        return true;
    }

    @Override
    public void onPause() {

        // Detaching while paused and reattaching in onResume limits onCheckedChanged to changes
        // made while the screen is active.
        pushSwitch.setOnCheckedChangeListener(null);
        phoneSwitch.setOnCheckedChangeListener(null);
        smsSwitch.setOnCheckedChangeListener(null);
        emailSwitch.setOnCheckedChangeListener(null);

        super.onPause();
    }

    @Override
    public void onResume() {

        pushSwitch.setOnCheckedChangeListener(this);
        phoneSwitch.setOnCheckedChangeListener(this);
        smsSwitch.setOnCheckedChangeListener(this);
        emailSwitch.setOnCheckedChangeListener(this);

        super.onResume();
    }

    @Override
    public void onTaskResult(RestTask task) {

        if (task instanceof LogoutTask2) {
        }
    }
}
