/*
 * Lets the user pick an object and then opens the assistance screen for it. The layout holds a
 * single-page ViewPager showing an ObjectSelectFragment, and the tab strip is hidden because there
 * is only one page. While resumed, the screen is registered on the default EventBus and asks
 * PermissionIntentService for the object list. The fragment reports the choice through
 * onObjectSelected, which stores it in PushStorage.details and hands over to SolriRoActivity.
 */
package eu.quatelor.x_mobileapp.ui.object.assistance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;

import app.rest.tasks.ServiceCallHandler;
import app.apprest.result.ServiceObjectListResult;

import app.ui.base.BaseActivity;
import app.session.AlarmObjectInfo;
import app.session.PushStorage;

import solriro.ui.ObjectSelectFragment;

import eu.dorrivik.service2.response.AppRestBaseResult;
import eu.dorrivik.service2.model.AlarmObjectDetails;
import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.XmobileApplication;
import eu.quatelor.x_mobileapp.services.apprest.PermissionIntentService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SolriRoSelectClientActivity extends BaseActivity implements ObjectSelectFragment.ObjectSelectListener {


    public ViewPager viewPager;

    @Override
    public boolean isTitleBarEnabled() {
        return true;
    }

    @Override
    public void setupViews(Bundle savedInstanceState) {

        XmobileApplication.appSettings.isDebugBuild();
        String title = getResources().getString(R.string.title_screen_assistance_select_client);
        inflateLayoutWithTitle(R.layout.alarmobjects,title);
        ClientTabsAdapter adapter = new ClientTabsAdapter(this.getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.container);
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setVisibility(View.GONE);
    }

    /**
     * Pager adapter whose single page holds an ObjectSelectFragment.
     */
    public class ClientTabsAdapter extends FragmentPagerAdapter {

        public ClientTabsAdapter(FragmentManager fm) {
            super(fm);
        }

        // page fragment
        @Override
        public Fragment getItem(int position) {
            switch(position) {
                case 0: return new ObjectSelectFragment();
                default:
                    break;
            }

            return new ObjectSelectFragment();
        }

        // page count
        @Override
        public int getCount() {
            return 1;
        }

        // page title
        @Override
        public CharSequence getPageTitle(int position) {
            switch(position) {
                case 0: return getResources().getString(R.string.tab_objects);
                case 1: return getResources().getString(R.string.tab_alarms);
                default: return null;
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the register call in onResume, so events are delivered only while the screen
        // is in the foreground.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResult(ServiceObjectListResult result) {
        if(result.getCode() == AppRestBaseResult.RESULT_OK || result.getCode() == AppRestBaseResult.RESULT_OK) {
        } else {
            new ServiceCallHandler(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration happens before the object request starts, so the subscriber is in place
        // when its results are posted.
        EventBus.getDefault().register(this);
        PermissionIntentService.startGetObjects(this);
    }

    @Override
    public void onObjectSelected(String object_id, String object_name, String reference, int availableAlarmCount, long object_indx) {
        // object_id is stored in authType and object_name in authRef; SolriRoActivity passes
        // these, with the reference, to its tasks.
        AlarmObjectInfo data = new AlarmObjectInfo();
        data.authRef = object_name;
        data.authType = object_id;
        // demoMode is carried over from the previous PushStorage.details, which therefore must be
        // non-null when an object is selected.
        data.setDemoMode(PushStorage.details.demoMode);
        AlarmObjectDetails details = new AlarmObjectDetails();
        details.setReference(reference);
        data.details = details;
        // Replaces the shared object details that SolriRoActivity reads.
        PushStorage.details = data;
        // Finishing removes the picker from the back stack, so going back from the assistance
        // screen does not return here.
        startActivity(new Intent(this, SolriRoActivity.class));
        finish();

    }
}
