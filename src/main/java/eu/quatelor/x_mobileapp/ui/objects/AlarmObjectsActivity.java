/*
 * Main object screen with an objects tab and, unless hidden, an alarms tab, both served by
 * TabsAdapter in a ViewPager. setupViews builds the tabs, tidies the alarm database and opens the
 * alarms tab when alarms are stored. onResume registers with EventBus, clears the object test
 * state and asks PermissionIntentService for the object list. The answer reaches onResult on the
 * main thread, which reports an empty list as missing permission, opens the detail screen directly
 * for a single object with a single alarm object, and otherwise leaves single-object mode. onPause
 * unregisters, so results are only handled while the screen is in front.
 */
package eu.quatelor.x_mobileapp.ui.objects;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;

import app.db.AlarmDatabase;
import app.apprest.result.ServiceObjectListResult;
import app.rest.tasks.ServiceCallHandler;
import app.ui.base.BaseActivity;
import app.mobile.client.ui.object.alarms.AlarmObjectsFragment;
import app.alarm.objecttest.ObjectTestState2;
import app.ui.objects.list.ObjectListFragment;
import app.util.UserRole;

import eu.dorrivik.service2.response.AppRestBaseResult;
import eu.dorrivik.service2.model.AlarmObject;
import eu.dorrivik.service2.model.ServiceObject;
import eu.dorrivik.service2.response.ServiceError;
import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.XmobileApplication;
import eu.quatelor.x_mobileapp.services.apprest.PermissionIntentService;
import eu.quatelor.x_mobileapp.ui.object.ObjectDetailNavigationActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlarmObjectsActivity extends BaseActivity
        implements ObjectListFragment.OnObjectSelectedListener, AlarmObjectsFragment.OnGroupClickListener {

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    public ViewPager pager;

    /**
     * Created only when the tab bar is shown, which is why every use checks for null.
     */
    public ProgressDialog pd;

    /**
     * Lets the loading dialog appear only on the first resume, not on each later one.
     */
    public boolean firstResume = true;

    @Override
    public void setupViews(Bundle savedInstanceState) {
        app.track();
        inflateLayoutWithTitleRes(R.layout.alarmobjects, R.string.title_alarmobjects);

        TabsAdapter adapter = new TabsAdapter(getSupportFragmentManager());
        // Set up the ViewPager with the sections adapter.
        pager = findViewById(R.id.container);
        pager.setAdapter(adapter);
        TabLayout tabLayout = findViewById(R.id.tabs);

        UserRole role = XmobileApplication.appSettings.getAppMode();
        // Installer mode or a disabled alarm tab hides the tab bar. The pager keeps its adapter
        // either way.
        if (role == UserRole.INSTALLER || !XmobileApplication.appSettings.isAlarmTabEnabled()) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setupWithViewPager(pager);

            AlarmDatabase db = new AlarmDatabase(this);
            db.open();
            // The cleanup runs before the count below, so the tab choice reflects the cleaned
            // data.
            db.cleanUp();
            db.close();

            boolean visible = false;
            // Any database failure leaves visible false, and the first tab stays selected.
            try {
                AlarmDatabase db1 = new AlarmDatabase(this);
                db1.open();

                Cursor cur = db1.queryAlarms();
                visible = cur.getCount() > 0;
                cur.close();
                db1.close();
            } catch (Exception e) {
            }

            // switch to the alarms tab when there are stored alarms
            if (visible) {
                // Index 1 is the alarms tab. It exists here because installer mode, the only case
                // with one page, never reaches this branch.
                tabLayout.getTabAt(1).select();
            }
            pd = new ProgressDialog(this);
            pd.setMessage(getString(R.string.loading));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pd != null) {
            pd.hide();
        }
        // Pairs with the register call in onResume.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        if (pd != null) {
            // Dismissing rather than hiding removes the dialog window before the activity goes
            // away.
            pd.dismiss();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResult(ServiceObjectListResult result) {
        if (pd != null) {
            pd.hide();
        }
        if (result.getCode() == AppRestBaseResult.RESULT_OK) {
            // An empty object list is reported as an error: a ServiceError with the no-permission
            // text and code 500 is passed to the standard error handling.
            if (result.serviceObjects.size() == 0) {
                ServiceCallHandler requester = new ServiceCallHandler(this);
                ServiceError e = new ServiceError();
                e.setErrorText(getString(R.string.no_permission));
                e.setErrorString("");
                result.setError(e);
                result.setCode(500);
                requester.handleError(this, result);
            } else if (result.serviceObjects.size() == 1
                    && result.serviceObjects.get(0).getAlarmObjects().size() == 1) {
                XmobileApplication.appSettings.setSingleObjectMode();
                ServiceObject obj = result.serviceObjects.get(0);
                AlarmObject ao = obj.getAlarmObjects().get(0);
                Intent _intent = new Intent(this,
                        ObjectDetailNavigationActivity.class);
                // The extra keys and their meaning match those built in onGroupClick, so the
                // detail screen reads both the same way.
                _intent.putExtra(
                        "eu.quatelor.x_mobileapp.ui.object.detailpager.PARAM_EXTRA_AUTH_REF",
                        obj.getReference());
                _intent.putExtra(
                        "eu.quatelor.x_mobileapp.ui.object.detailpager.PARAM_EXTRA_AUTH_TYPE",
                        obj.getType());
                _intent.putExtra(
                        "eu.quatelor.x_mobileapp.ui.object.detailpager.PARAM_EXTRA_OBJECT_REF",
                        ao.getReference());
                _intent.putExtra(
                        "eu.quatelor.x_mobileapp.ui.object.detailpager.PARAM_EXTRA_ALARM_COUNT",
                        ao.getSessions());
                startActivity(_intent);
            } else {
                // More than one object, or one object with several alarm objects, leaves
                // single-object mode.
                XmobileApplication.appSettings.clearSingleObjectMode();
            }
        } else if (result.getCode() != AppRestBaseResult.RESULT_OK) {
            ServiceCallHandler requester = new ServiceCallHandler(this);
            requester.handleError(this, result);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering before the request below means the result event cannot arrive before the
        // activity is listening.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        // Clears the shared object test state on every return to this screen.
        ObjectTestState2.getInstance().clear();
        if (firstResume) {
            if(pd != null){
                pd.show();
            }
            firstResume = false;
        }
        // Asks for the object list on every resume. The answer is delivered to onResult.
        PermissionIntentService.startGetObjects(this);
    }

    /**
     * Opens the detail screen of the selected object.
     */
    @Override
    public void onGroupClick(String authref, String type, String gid, int alarmCount, long when) {
        Intent _intent = new Intent(this, ObjectDetailNavigationActivity.class);
        _intent.putExtra(
                "eu.quatelor.x_mobileapp.ui.object.detailpager.PARAM_EXTRA_AUTH_REF",
                authref);
        _intent.putExtra(
                "eu.quatelor.x_mobileapp.ui.object.detailpager.PARAM_EXTRA_AUTH_TYPE",
                type);
        _intent.putExtra(
                "eu.quatelor.x_mobileapp.ui.object.detailpager.PARAM_EXTRA_OBJECT_REF",
                gid);
        _intent.putExtra(
                "eu.quatelor.x_mobileapp.ui.object.detailpager.PARAM_EXTRA_ALARM_COUNT",
                alarmCount);

        this.startActivity(_intent);
    }

    /**
     * A FragmentPagerAdapter that returns a fragment corresponding to one of
     * the sections/tabs/pages.
     */
    public class TabsAdapter extends FragmentPagerAdapter {

        public TabsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new ObjectListFragment();
                default:
                    return new AlarmObjectsFragment();
            }
        }

        @Override
        public int getCount() {
            // Installer mode shows only the object list. Otherwise position 1, via the default
            // branch of getItem, supplies the alarms fragment.
            return XmobileApplication.appSettings.getAppMode() == UserRole.INSTALLER ? 1 : 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return AlarmObjectsActivity.this.getResources().getString(R.string.tab_objects);
                case 1:
                    return AlarmObjectsActivity.this.getResources().getString(R.string.tab_alarms);
            }
            // Positions other than 0 and 1 have no title.
            return null;
        }
    }

}
