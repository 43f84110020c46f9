/*
 * Moves the host activity's view pager to the page stored in the selected tab's tag. When the
 * activity has the "CancelAlarm" function, it also starts a PermissionTask through
 * ServiceCallHandler, except when the page index is 1 and an AlarmListFragment is among the
 * activity's fragments. Nothing happens while the activity has no support action bar, and unselect
 * and reselect are ignored.
 */
package app.mobile.client.ui.object;

import com.google.android.material.tabs.TabLayout;

import app.rest.tasks.PermissionTask;
import app.rest.tasks.ServiceCallHandler;

import app.mobile.client.ui.object.alarms.AlarmListFragment;

import eu.quatelor.x_mobileapp.ui.object.ObjectDetailNavigationActivity;

public class ObjectDetailTabListener implements
		TabLayout.OnTabSelectedListener {

	public final ObjectDetailNavigationActivity activity;

	public ObjectDetailTabListener(ObjectDetailNavigationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		
		if(activity.getSupportActionBar() == null){
			return;
		}
		
		int index = tab.getPosition();
		
		// The page comes from the tab tag, not its position, so the tag must hold an Integer or this cast throws.
		index = (Integer) tab.getTag();
		
		// Passing false switches pages at once, without the scroll animation.
		activity.mViewPager.setCurrentItem(index, false);		

		if(activity.hasFunction("CancelAlarm")) {

			boolean assistanceTab = false;
			// A match needs both an AlarmListFragment in the array and the target index 1.
			// Fragment positions are not compared.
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
	public void onTabUnselected(TabLayout.Tab tab) {
		
	}
	
	@Override
	public void onTabReselected(TabLayout.Tab tab) {
		
	}
}
