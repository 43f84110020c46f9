package app.mobile.client.ui.object;

import com.google.android.material.tabs.TabLayout;

import app.rest.tasks.PermissionTask;
import app.rest.tasks.ServiceCallHandler;

import app.mobile.client.ui.object.alarms.AlarmListFragment;

import eu.quatelor.x_mobileapp.ui.object.ObjectDetailNavigationActivity;

/**
 * Tab listener that moves the detail pager and, outside the alarm page, starts a PermissionTask
 * when the activity has the CancelAlarm function.
 */
public class ObjectDetailTabListener implements
		TabLayout.d_2 {

	public final ObjectDetailNavigationActivity activity;

	public ObjectDetailTabListener(ObjectDetailNavigationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void b(TabLayout.g_2 tab) {
		
		if(activity.p() == null){
			return;
		}
		
		int index = tab.e;
		
		// The page comes from tab.a, not tab.e, so tab.a must hold an Integer or this cast throws.
		index = (Integer) tab.a;
		
		activity.mViewPager.a(index, false);		

		if(activity.hasFunction("CancelAlarm")) {

			boolean assistanceTab = false;
			// The PermissionTask is skipped only when an AlarmListFragment exists and page 1 is
			// chosen.
			for(int i = 0; i < activity.fragments.length; i++){
				if(activity.fragments[i] instanceof AlarmListFragment){
					if(index == 1) {
						assistanceTab = true;
						break;
					}
				}
			}

			if(!assistanceTab){
				PermissionTask task = new PermissionTask();
				new ServiceCallHandler(activity).execute(task, false);
			}

		}
	}
	
	@Override
	public void a(TabLayout.g_2 tab) {
		
	}
	
	@Override
	public void c(TabLayout.g_2 tab) {
		
	}
}
