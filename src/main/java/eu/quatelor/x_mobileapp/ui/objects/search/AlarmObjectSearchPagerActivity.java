/*
 * Hosts an object search fragment and a second fragment in a ViewPager2 with the tab bar hidden,
 * and reacts to object list results from the EventBus while resumed. An empty successful result
 * becomes a no_permission error. A result with exactly one service object that holds exactly one
 * alarm object opens that object's detail screen at once, and any other success calls showLoading.
 * Group clicks from a fragment start a detail request through ServiceCallHandler.
 */
package eu.quatelor.x_mobileapp.ui.objects.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import app.fragment.pager.ActivityFragmentPagerAdapter;
import app.rest.tasks.ServiceCallHandler;
import app.rest.tasks.ObjectDetailTask;
import app.apprest.result.ServiceObjectListResult;
import app.mobile.client.ui.object.alarms.AlarmObjectsFragment;
import app.ui.objects.list.ObjectListFragment;
import app.ui.objects.search.ObjectSearchFragment;
import app.valviro.fragment.ValviRoFragment;
import app.ui.base.BaseActivity;

import eu.dorrivik.service2.response.AppRestBaseResult;
import eu.dorrivik.service2.model.AlarmObject;
import eu.dorrivik.service2.model.ServiceObject;
import eu.dorrivik.service2.response.ServiceError;
import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.XmobileApplication;
import eu.quatelor.x_mobileapp.ui.object.ObjectDetailNavigationActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class AlarmObjectSearchPagerActivity extends BaseActivity implements ObjectListFragment.OnObjectSelectedListener, AlarmObjectsFragment.OnGroupClickListener {

    public ViewPager2 viewPager;
    public TabLayout tabLayout;
    /**
     * Page order follows this array: index 0 is ObjectSearchFragment and index 1 is
     * ValviRoFragment.
     */
    public Fragment[] fragments;

    @Override
    public void setupViews(Bundle savedInstanceState) {
        inflateLayoutWithTitleRes(R.layout.alarmobjectsearchpager, R.string.title_alarmobjects);

        this.fragments = new Fragment[]{
                new ObjectSearchFragment(),
                new ValviRoFragment()
        };
        viewPager = findViewById(R.id.container);
        viewPager.setAdapter(new ActivityFragmentPagerAdapter(this, fragments));
        tabLayout = findViewById(R.id.tabs);

        XmobileApplication.appSettings.prepareTabs();
        // The TabLayout is looked up but not linked to the pager here, and it is hidden.
        tabLayout.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResult(ServiceObjectListResult result) {
        if (result.getCode() == AppRestBaseResult.RESULT_OK) {
            // A successful result with no objects is reported as a no_permission error with code
            // 500, the same rule the list screen applies.
            if (result.serviceObjects.size() == 0) {
                ServiceCallHandler cc = new ServiceCallHandler(this);
                ServiceError serviceError = new ServiceError();
                serviceError.setErrorText(getString(R.string.no_permission));
                serviceError.setErrorString("");
                result.setError(serviceError);
                result.setCode(500);
                cc.handleError(this, result);
            } else if (result.serviceObjects.size() == 1 && result.serviceObjects.get(0).getAlarmObjects().size() == 1) { //if there is one alarmObject, kick off detailsView
                XmobileApplication.appSettings.clearNavigationStack();

                ServiceObject obj = result.serviceObjects.get(0);
                AlarmObject aobj = obj.getAlarmObjects().get(0);

                // The service object's reference and type become the auth ref and type, and the
                // alarm count extra is filled from the alarm object's session count.
                Intent i = new Intent(this, ObjectDetailNavigationActivity.class);
                i.putExtra("eu.quatelor.x_mobileapp.ui.object.detailpager.PARAM_EXTRA_AUTH_REF", obj.getReference());
                i.putExtra("eu.quatelor.x_mobileapp.ui.object.detailpager.PARAM_EXTRA_AUTH_TYPE", obj.getType());
                i.putExtra("eu.quatelor.x_mobileapp.ui.object.detailpager.PARAM_EXTRA_OBJECT_REF", aobj.getReference());
                i.putExtra("eu.quatelor.x_mobileapp.ui.object.detailpager.PARAM_EXTRA_ALARM_COUNT", aobj.getSessions());
                startActivity(i);
            } else {
                // With several service objects, or one object with other than one alarm object, no
                // screen is opened and only showLoading is called.
                XmobileApplication.appSettings.showLoading();
            }
        } else if (result.getCode() != AppRestBaseResult.RESULT_OK) {
            new ServiceCallHandler(this).handleError(this, result);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Results reach onResult only while registered, that is, between onResume and onPause.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onGroupClick(String authRef, String authType, String id, int sessions, long alarmObjectId) {
        // alarmObjectId is not passed on, and the task is built from the auth type and ref, id and sessions.
        ObjectDetailTask task = new ObjectDetailTask(authType, authRef, id, sessions, 61765);
        // The request runs through a ServiceCallHandler bound to this activity.
        new ServiceCallHandler(this).execute(task, true);
    }

}
