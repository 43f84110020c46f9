package eu.quatelor.x_mobileapp.ui.object.contact;

import android.os.Bundle;

import b.l.d.l0;

import app.session.PushStorage;
import app.core.client.ui.BaseActivity;
import app.contacts.lists.AlarmObjectContactsFragment;

import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.XmobileApplication;

public class ContactsOverviewFragmentActivity extends BaseActivity {

    @Override
    public void onSetup(Bundle savedInstanceState) {
        // Settings are prepared before the layout and fragment are created.
        XmobileApplication.appSettings.prepareContactOverview();
        // The object reference is appended directly to the title string, with no separator added
        // here.
        initLayout(R.layout.activity_contact_overview_fragment, getResources().getString(R.string.cl) + PushStorage.details.alarmObject.getReference());
        l0 ft = j().a();
        // Operation 1 adds the fragment to the container
        ft.a(R.id.fragment_container, new AlarmObjectContactsFragment(), "Fragment", 1);
        // Commits the add of the contacts fragment to the container.
        ft.a();
    }
}
