/*
 * Opens the object test screen by notifying the app settings that an object test was opened and
 * titling the layout with a string resource plus the current reference from PushStorage, then
 * places one AlarmObjectTestFragment in the fragment container.
 */
package eu.quatelor.x_mobileapp.ui.object.test;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import app.alarm.objecttest.AlarmObjectTestFragment;
import app.session.PushStorage;
import app.ui.base.BaseActivity;

import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.XmobileApplication;

public class AlarmObjectTestFragmentActivity extends BaseActivity {

    @Override
    public void setupViews(Bundle savedInstanceState) {
        XmobileApplication.appSettings.onObjectTestOpened();
        inflateLayoutWithTitle(R.layout.activity_objecttest_fragment, getResources().getString(R.string.cl) + PushStorage.details.details.getReference());

        // Add the test fragment to the container.
        if (savedInstanceState == null) {
            // Only a fresh start adds the fragment, because after recreation the fragment manager
            // restores it and adding it again would stack a second copy.
            AlarmObjectTestFragment newFragment = new AlarmObjectTestFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.fragment_container, newFragment, "Fragment");
            ft.commit();
        }
    }

}
