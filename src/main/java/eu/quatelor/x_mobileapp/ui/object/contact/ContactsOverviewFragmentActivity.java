/*
 * Sets up the contact overview and opens the contact-list fragment, titled with the alarm object's
 * reference appended to a string resource. The fragment is added only on first creation, since
 * after a restore the fragment manager brings back the one already added; adding it again would
 * stack a duplicate.
 */
package eu.quatelor.x_mobileapp.ui.object.contact;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import app.session.PushStorage;
import app.ui.base.BaseActivity;
import app.contacts.lists.AlarmObjectContactsFragment;

import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.XmobileApplication;

public class ContactsOverviewFragmentActivity extends BaseActivity {

    @Override
    public void setupViews(Bundle savedInstanceState) {
        // Runs before the layout is inflated and before the fragment is added.
        XmobileApplication.appSettings.prepareContactOverview();
        inflateLayoutWithTitle(R.layout.activity_contact_overview_fragment, getResources().getString(R.string.cl) + PushStorage.details.details.getReference());
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Adds the fragment to the container
            ft.add(R.id.fragment_container, new AlarmObjectContactsFragment(), "Fragment");
            ft.commit();
        }
    }
}
