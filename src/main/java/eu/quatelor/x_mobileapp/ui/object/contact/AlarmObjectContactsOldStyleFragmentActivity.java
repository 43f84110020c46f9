/*
 * Activity that prepares the contact settings and shows the contacts layout. Its title is a string
 * resource followed by the session object's reference. On first creation it places a
 * ContactListFragment into the fragment container.
 */
package eu.quatelor.x_mobileapp.ui.object.contact;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import app.session.PushStorage;
import app.ui.base.BaseActivity;
import app.contacts.lists.ContactListFragment;

import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.XmobileApplication;

public class AlarmObjectContactsOldStyleFragmentActivity extends BaseActivity {

    @Override
    public void setupViews(Bundle savedInstanceState) {
        XmobileApplication.appSettings.prepareContacts();
        inflateLayoutWithTitle(R.layout.activity_contact_overview_fragment, getResources().getString(R.string.cl) + PushStorage.details.details.getReference());
        // Only on a fresh start: after recreation the fragment manager restores the fragment it
        // had, so adding another here would stack a second list in the container.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Adds the old-style flat list to the container
            ft.add(R.id.fragment_container, new ContactListFragment(), "Fragment");
            ft.commit();
        }
    }
}
