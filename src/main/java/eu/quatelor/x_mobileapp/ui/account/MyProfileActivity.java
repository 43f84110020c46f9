/*
 * Loads the user's own contact record, shows the formatted name and up to ten phone numbers in
 * editable fields, and sends the edited phones back as an update. onCreate starts a
 * ContactListTask2 through a ServiceCallHandler. The results come back to createNextTask, and
 * failures are reported through onTaskResult. createNextTask fills currentMember and phoneFields,
 * and the save button's handler reads both, so pressing save does nothing until the list result
 * has set a non-null currentMember. When the update task's result arrives, the screen shows a
 * saved message and closes.
 */
package eu.quatelor.x_mobileapp.ui.account;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.rest.tasks.ContactListTask2;
import app.rest.tasks.ContactMemberTask;
import app.rest.tasks.ResultListener;
import app.rest.tasks.RestTask;
import app.rest.tasks.ServiceCallHandler;
import app.rest.tasks.TaskFactory;

import eu.dorrivik.service2.Contants;
import eu.dorrivik.service2.model.ContactMember;
import eu.dorrivik.service2.model.ContactPhone;
import eu.dorrivik.service2.model.Phone;
import eu.dorrivik.service2.model.PhoneAction;
import eu.dorrivik.service2.request.SetObjectContactMemberRequest;
import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.services.apprest.ContactIntentService;

import java.util.ArrayList;
import java.util.List;

public class MyProfileActivity extends AppCompatActivity
        implements TaskFactory, ResultListener {
    public TextView nameView;
    public ContactMember currentMember;
    public LinearLayout phoneLayout;

    public Button saveButton;
    public ArrayList<EditText> phoneFields;

    /**
     * Builds "first middle last" with a space after each present part; the middle name is used
     * only when a last name exists. Example: "Ann", "B", "Cole" gives "Ann B Cole"; first name
     * "Ann" alone gives "Ann " with a trailing space; all null gives "".
     */
    public final String formatName(ContactMember m) {
        StringBuilder sb = new StringBuilder();
        String name = m.getFirstName() != null ? m.getFirstName() + " " : "";
        if (m.getLastName() != null) {
            if (m.getMiddleName() != null) {
                sb.append(m.getMiddleName() + " ");
            }
            sb.append(m.getLastName());
        }
        String sname = sb.toString();
        return name + sname;

    }

    @Override
    public RestTask createNextTask(RestTask taskType) {

        // Only the first member of the list is used. A null or empty list leaves the screen as
        // onCreate left it, with the phone area hidden and currentMember null.
        if (taskType instanceof ContactListTask2) {
            ContactIntentService.ContactMembersResult mbs = ((ContactListTask2) taskType).getResult();
            if (mbs.members != null && mbs.members.size() > 0) {
                ContactMember m = mbs.members.get(0);
                // Assigned before the null check, so a null first member also keeps the save
                // handler a no-op.
                currentMember = m;
                if (m != null) {
                    nameView.setText(formatName(m));
                    ContactMember mb = currentMember;

                    List<ContactPhone> phones;
                    phoneLayout.setVisibility(View.VISIBLE);
                    // A fresh list of the ten fixed fields is built on each result. Index i pairs
                    // with phone i of the member, and the save handler depends on this same order.
                    phoneFields = new ArrayList<EditText>();
                    phoneFields.add((EditText) findViewById(R.id.phoneView_0));
                    phoneFields.add((EditText) findViewById(R.id.phoneView_1));
                    phoneFields.add((EditText) findViewById(R.id.phoneView_2));
                    phoneFields.add((EditText) findViewById(R.id.phoneView_3));
                    phoneFields.add((EditText) findViewById(R.id.phoneView_4));
                    phoneFields.add((EditText) findViewById(R.id.phoneView_5));
                    phoneFields.add((EditText) findViewById(R.id.phoneView_6));
                    phoneFields.add((EditText) findViewById(R.id.phoneView_7));
                    phoneFields.add((EditText) findViewById(R.id.phoneView_8));
                    phoneFields.add((EditText) findViewById(R.id.phoneView_9));

                    phones = mb.getPhones();
                    // A field is shown when a phone exists at its index or the index is 0 or 1, so
                    // two fields are always free for new numbers. Example: 3 phones shows fields
                    // 0–2 filled and hides 3–9; 0 phones shows empty fields 0 and 1. Phones past
                    // index 9 get no field.
                    for (int i = 0; i < phoneFields.size(); i++) {
                        EditText tv = phoneFields.get(i);
                        Phone p = null;
                        if (i < phones.size()) {
                            p = phones.get(i);
                            // A phone with a null dial keeps its field visible but sets no text in
                            // it.
                            if (p.getDial() != null) {
                                tv.setText(p.getDial());
                                tv.setVisibility(View.VISIBLE);
                            }
                        }

                        if (p == null && i > 1) {
                            tv.setVisibility(View.GONE);
                        } else {
                            tv.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    nameView.setText("");
                }

            }
        }

        // This result means the update request completed, so the screen confirms and closes.
        if (taskType instanceof ContactMemberTask) {
            Toast.makeText(this, R.string.label_my_profile_saved, Toast.LENGTH_SHORT).show();
            finish();
        }

        // Both branches return null, so no follow-up task comes from either result.
        return null;
    }


    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setContentView(R.layout.fragment_myprofile);
        setTitle(R.string.label_my_profile);

        nameView = (TextView) findViewById(R.id.name_text);
        TextView descView = (TextView) findViewById(R.id.description_text);
        phoneLayout = (LinearLayout) findViewById(R.id.phoneLinearLayout);
        saveButton = (Button) findViewById(R.id.button_save);
        // Builds an UPDATE request for the loaded member. The name is copied unchanged from
        // currentMember, because only the phones are editable here.
        saveButton.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View view) {
                                              ContactMember m = currentMember;
                                              if (m != null) {
                                                  SetObjectContactMemberRequest req =
                                                          new SetObjectContactMemberRequest();
                                                  req.setAction(Contants.ACTION_SHORT.UPDATE);
                                                  req.setId(currentMember.getId());
                                                  req.setType(Contants.CONTACT_TYPE.PERSON);
                                                  req.setAuthType("Direct");
                                                  req.setFirstName(currentMember.getFirstName());
                                                  req.setLastName(currentMember.getLastName());
                                                  req.getDetails().setPhones(new ArrayList<PhoneAction>());

                                                  List<ContactPhone> phones = currentMember.getPhones();
                                                  // Each field is paired with the phone at the same
                                                  // index. Existing phone with empty text is DELETE by
                                                  // id; existing phone with text is UPDATE, keeping
                                                  // its description; no phone with text is CREATE; no
                                                  // phone with empty text is skipped. Example: phones
                                                  // A and B, field 1 cleared and field 2 typed gives
                                                  // UPDATE A, DELETE B, CREATE.
                                                  for (int i = 0; i < phoneFields.size(); i++) {

                                                      String dial = phoneFields.get(i).getText().toString();
                                                      Phone cp = null;
                                                      if (i < phones.size()) {
                                                          cp = phones.get(i);
                                                      }
                                                      PhoneAction pa = new PhoneAction();
                                                      boolean ok = false;
                                                      if (cp != null) {
                                                          pa.setId(cp.getId());
                                                          if (dial.length() == 0) {
                                                              pa.setAction(Contants.ACTION_SHORT.DELETE);
                                                          } else {
                                                              pa.setAction(Contants.ACTION_SHORT.UPDATE);
                                                              pa.setDial(dial);
                                                              pa.setDescription(cp.getDescription());
                                                          }
                                                          ok = true;
                                                      } else {
                                                          if (dial.length() > 0) {
                                                              pa.setDial(dial);
                                                              pa.setAction(Contants.ACTION_SHORT.CREATE);
                                                              ok = true;
                                                          }
                                                      }
                                                      if (ok) {
                                                          // Every queued action without a description,
                                                          // including CREATE, DELETE and updates of phones
                                                          // that had none, gets the member's formatted name.
                                                          if (pa.getDescription() == null) {
                                                              pa.setDescription(formatName(currentMember));
                                                          }
                                                          req.getDetails().getPhones().add(pa);
                                                      }
                                                  }

                                                  // The update's result returns to createNextTask,
                                                  // which shows the saved message and finishes.
                                                  ContactMemberTask task = new ContactMemberTask(req);
                                                  ServiceCallHandler sch = new ServiceCallHandler(MyProfileActivity.this);
                                                  sch.execute(task, true);
                                              }

                                          }
                                      }
        );
        // Stays hidden until the list result fills the phone fields.
        phoneLayout.setVisibility(View.GONE);
        // Requests contacts of type USER; createNextTask treats the first one returned as this
        // user's profile.
        ContactListTask2 task = new ContactListTask2("Direct", Contants.CONTACT_TYPE.USER);
        ServiceCallHandler sch = new ServiceCallHandler(this);
        sch.execute(task, true);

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
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onTaskResult(RestTask taskType) {
        if (taskType instanceof ContactListTask2) {

        }
        if (taskType instanceof ContactMemberTask) {

        }
        // Both task types end in the same toast, which shows the failure's error text.
        Toast.makeText(this, taskType.getFailure().getError().getErrorText(), Toast.LENGTH_LONG).show();
    }
}
