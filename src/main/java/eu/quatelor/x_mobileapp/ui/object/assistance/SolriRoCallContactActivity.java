/*
 * Lists contacts and calls the first phone number of the one the user taps. setupViews inflates
 * the layout and starts a ContactSearchTask. createNextTask puts the returned contacts in the list
 * and only then turns on item clicks, while onTaskResult reports failures as a toast. onItemClick
 * reads the tapped contact back from contactsResponse, so it relies on the adapter showing that
 * same list in the same order.
 */
package eu.quatelor.x_mobileapp.ui.object.assistance;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.rest.tasks.ContactSearchTask;
import app.rest.tasks.ResultListener;
import app.rest.tasks.RestTask;
import app.rest.tasks.ServiceCallHandler;
import app.rest.tasks.TaskFactory;
import app.apprest.result.ContactListsResult;

import app.ui.base.BaseActivity;

import solriro.ui.ContactListAdapter;

import eu.dorrivik.service2.model.ContactMember;
import eu.dorrivik.service2.model.ContactPhone;
import eu.dorrivik.service2.model.Phone;
import eu.dorrivik.service2.response.ServiceError;
import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.XmobileApplication;

import java.util.List;

public class SolriRoCallContactActivity extends BaseActivity implements AdapterView.OnItemClickListener, TaskFactory, ResultListener {

    public ListView contactsList;
    public ContactListAdapter adapter;
    public ContactListsResult contactsResponse;

    @Override
    public void setupViews(Bundle savedInstanceState) {
        XmobileApplication.appSettings.isDebugBuild();
        String title = getResources().getString(R.string.label_assistance_call_contact);
        inflateLayoutWithTitle(R.layout.fragment_assistance_call_contact,title);
        contactsList = (ListView) findViewById(R.id.contacts_listview);


        ContactSearchTask task3 = new ContactSearchTask();
        new ServiceCallHandler(this).execute(task3, true);





    }
    @Override
    public RestTask createNextTask(RestTask task) {
        if(task instanceof ContactSearchTask) {
            ContactSearchTask task3 = (ContactSearchTask) task;
            // getResult and its contactLists must be non-null here; the contact list is given to
            // the adapter as is.
            contactsResponse = task3.getResult();
            List<ContactMember> contacts = contactsResponse.contactLists.getContacts();

            adapter = new ContactListAdapter(this, contacts);
            contactsList.setAdapter(adapter);
            contactsList.setOnItemClickListener(this);
        }

        // Always returns null, so no further task is supplied.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onTaskResult(RestTask task) {
        ServiceError error = task.getFailure().getError();
        boolean d = XmobileApplication.appSettings.isDebugBuild();
        if(d) {
            StringBuilder s = new StringBuilder();
            s.append("onActionError ").append(error.getErrorString());
            s.append(" ").append(error.getErrorText());
            s.toString();
        }
        hideProgress();
        Toast.makeText(this, error.getErrorText(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        // A tap arriving before any contact list is stored is ignored.
        if(contactsResponse == null) {
            return;
        }
        // position indexes the same list that was handed to the adapter.
        ContactMember cm = contactsResponse.contactLists.getContacts().get(position);
        String phoneNumber =null;


        List<ContactPhone> phones =cm.getPhones();
        // Only the first phone is used: a contact with two phones dials the first, and an empty
        // list, a null dial string or an empty one all lead to the unknown-number toast.
        if(phones!=null && cm.getPhones().size()>0) {
            Phone p = cm.getPhones().get(0);
            if(p.getDial()!=null) {
                phoneNumber = p.getDial();
            }
        }
        if(phoneNumber!=null && phoneNumber.length()>0) {
            boolean needPermission = true;
            // Any result other than -1 skips the permission request and calls straight away.
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CALL_PHONE) != -1) {
                needPermission = false;
            }
            if (!needPermission) {
                String uri = "tel:" + phoneNumber;
                // ACTION_CALL places the call directly, unlike a dial intent that only fills in
                // the number.
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(uri)));
            } else {
                // The runtime permission request is made only on API 23 and newer; on older
                // versions this branch does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_DENIED) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.CALL_PHONE},
                                1);
                    }

                }

            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.label_assistance_phonenumber_unknown), Toast.LENGTH_LONG).show();
        }


    }

}
