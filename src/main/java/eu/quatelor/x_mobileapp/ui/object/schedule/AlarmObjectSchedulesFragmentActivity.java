/*
 * Hosts the schedule list for the current object: it checks the session, titles the screen with
 * the object reference from PushStorage and places a ScheduleFragment in the fragment container.
 */
package eu.quatelor.x_mobileapp.ui.object.schedule;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import app.session.PushStorage;
import app.ui.base.BaseActivity;
import app.ui.schedule.ScheduleFragment;

import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.XmobileApplication;

public class AlarmObjectSchedulesFragmentActivity extends BaseActivity {

	@Override
	public void setupViews(Bundle savedInstanceState) {
		XmobileApplication.appSettings.ensureSession();

		inflateLayoutWithTitle(R.layout.activity_objectschedules_fragment,
		                 getResources().getString(R.string.cl) + PushStorage.details.details.getReference()); //$NON-NLS-1$

		// Add the fragment, unless the fragment manager restored it
		if (savedInstanceState == null) {
			// The add runs only on a fresh start; after recreation the fragment manager restores
			// the existing fragment, so adding again would stack a second copy.
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			ScheduleFragment sFragment = new ScheduleFragment();
			// The tag lets the fragment be found again by name in the fragment manager.
			transaction.add(R.id.fragment_container, sFragment, "SchedulesFragment"); //$NON-NLS-1$
			transaction.commit();
		}
	}

}
