/*
 * Shows one alarm object as a tabbed pager whose pages depend on the functions the selected object
 * offers. setupViews reads the auth and object references and starts with an empty pager. onResume
 * then requests the details with an ObjectDetailTask whenever no details are held or no pages
 * exist. createNextTask builds the pages once from the function list, rebuilds the tabs, passes
 * the details to each page, sets the title and shows object notifications once. While resumed, the
 * activity is registered on the EventBus, and alarm overview results update the badge on the
 * alarms tab.
 */
package eu.quatelor.x_mobileapp.ui.object;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import app.settings.SessionState;
import app.apprest.result.AlarmDetailsResult;
import app.apprest.result.AlarmOverviewResult;
import app.apprest.result.ContactTextsResult;
import app.session.PushStorage;
import app.rest.tasks.ObjectDetailTask;
import app.rest.tasks.PermissionTask2;
import app.rest.tasks.RestTask;
import app.rest.tasks.ServiceCallHandler;
import app.rest.tasks.TaskFactory;
import app.ui.base.BaseActivity;
import app.ui.base.BaseFragment;
import app.valviro.fragment.ValviRoFragment;
import app.mobile.client.ui.object.ObjectDetailTabListener;
import app.actionlauncher.ActionLauncherFragment;
import app.mobile.client.ui.object.alarms.AlarmListFragment;
import app.contacts.lists.AlarmObjectContactsFragment;
import app.contacts.lists.ContactListFragment;
import app.contacts.lists.ContactListsFragment;
import app.contacts.xhome.ContactsFragment;
import app.alarm.details.AlarmObjectDetailsFragment;
import app.log.LogFragment;
import app.ui.schedule.ScheduleFragment;
import app.alarm.objecttest.AlarmObjectTestFragment;
import app.fragment.pager.ActivityFragmentPagerAdapter;
import app.util.LocationTracker;
import app.util.ServiceHolder;

import eu.dorrivik.service2.response.AppRestBaseResult;
import eu.dorrivik.service2.model.AlarmObjectDetails;
import eu.dorrivik.service2.model.ObjectNotificationVO;
import eu.dorrivik.service2.model.Position;
import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.XmobileApplication;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class ObjectDetailNavigationActivity extends BaseActivity implements TaskFactory {
    public String authType;
    public String authRef;
    public String objectRef;
    public int alarmCount;
    public ActivityFragmentPagerAdapter pagerAdapter;
    /**
     * Empty until the first detail result builds the pages; an empty array makes onResume request
     * the details.
     */
    public Fragment[] fragments;
    /**
     * Ensures the notification dialogs appear at most once for this activity instance.
     */
    public boolean notificationsShown = false;
    /**
     * When true, the next detail result or resume with pages present calls refreshData and then
     * clears the flag.
     */
    public boolean needsRefresh = false;

    @BindView(R.id.pager)
    public ViewPager2 mViewPager;

    @BindView(R.id.tab_layout)
    public TabLayout mTabLayout;

    public LocationTracker locationProvider;

    public AlarmObjectDetails alarmDetails;

    @Override
    public void setupViews(Bundle savedInstanceState) {
        XmobileApplication.appSettings.isDebugBuild();

        int layout = R.layout.activity_object_detail_pager;
        this.inflateLayoutWithTitle(layout, "");
        ButterKnife.bind(this);

        // A parcelable extra, when present, is used as the details until the detail request that
        // onResume runs builds the pages. An extra of another type makes this cast throw.
        this.alarmDetails = (AlarmObjectDetails)super.model;

        // The application object must be a SessionState; the tracker's last location is read in
        // onResume.
        locationProvider = ((SessionState)this.getApplication()).getLocationTracker();

        // Saved state is used only when it holds the object reference; otherwise the intent extras
        // are read, and a missing int extra defaults to 0.
        if(savedInstanceState!=null && savedInstanceState.containsKey(PARAM_EXTRA_OBJECT_REF)){
            authType = savedInstanceState.getString(PARAM_EXTRA_AUTH_TYPE);
            authRef = savedInstanceState.getString(PARAM_EXTRA_AUTH_REF);
            objectRef = savedInstanceState.getString(PARAM_EXTRA_OBJECT_REF);
            alarmCount = savedInstanceState.getInt(PARAM_EXTRA_ALARM_COUNT, 0);
        }
        else {
            Intent intent = this.getIntent();
            if (intent != null) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    authType = extras.getString(PARAM_EXTRA_AUTH_TYPE);
                    authRef = extras.getString(PARAM_EXTRA_AUTH_REF);
                    objectRef = extras.getString(PARAM_EXTRA_OBJECT_REF);
                    alarmCount = extras.getInt(PARAM_EXTRA_ALARM_COUNT, 0);
                }
            }
        }

        // Starts with no pages, so the pager shows nothing until createNextTask fills it.
        fragments = new Fragment[0];
        pagerAdapter = new ActivityFragmentPagerAdapter(this, fragments);
        this.mViewPager.setAdapter(pagerAdapter);
        // Swiping is off; pages change only through the tab listener.
        this.mViewPager.setUserInputEnabled(false);
        this.mTabLayout.addOnTabSelectedListener(new ObjectDetailTabListener(this));
    }

    /**
     * Takes the first note out of the caller's list and shows it; OK calls this method again with
     * what is left. With three notes, three dialogs appear one after another, and the list is
     * empty after the last OK.
     */
    public final void showNotificationDialogFor(final List<ObjectNotificationVO> notes){
        if(notes==null || notes.size()==0) return;
        ObjectNotificationVO nextNotification = notes.get(0);
        notes.remove(nextNotification);
        AlertDialog.Builder builder = new AlertDialog.Builder(ObjectDetailNavigationActivity.this);
        builder.setTitle("");
        builder.setMessage(nextNotification.getText());
        builder.setPositiveButton(R.string.notifyOk, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showNotificationDialogFor(notes);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private static final String PARAM_EXTRA_AUTH_TYPE = "eu.quatelor.x_mobileapp.ui.object.detailpager.PARAM_EXTRA_AUTH_TYPE";
    private static final String PARAM_EXTRA_AUTH_REF = "eu.quatelor.x_mobileapp.ui.object.detailpager.PARAM_EXTRA_AUTH_REF";
    private static final String PARAM_EXTRA_OBJECT_REF = "eu.quatelor.x_mobileapp.ui.object.detailpager.PARAM_EXTRA_OBJECT_REF";
    private static final String PARAM_EXTRA_ALARM_COUNT = "eu.quatelor.x_mobileapp.ui.object.detailpager.PARAM_EXTRA_ALARM_COUNT";

    @Override
    public RestTask createNextTask(RestTask response) {
        // Contact texts from a permission task are stored on a shared ServiceHolder, which is
        // created on first use.
        if (response instanceof PermissionTask2) {
            ContactTextsResult result = ((PermissionTask2) response).getResult();
            if(ServiceHolder.instance==null) ServiceHolder.instance = new ServiceHolder();
            ServiceHolder.instance.contactTexts = result;
        }

        if(response instanceof ObjectDetailTask){
            // The result must be an AlarmDetailsResult, or this cast throws.
            AlarmObjectDetails details = ((AlarmDetailsResult)response.getResult()).alarmDetails;

            // A null details object keeps the ones already held, such as those taken from the
            // model.
            if(details!= null) this.alarmDetails = details;

            // Pages are built only on the first detail result; later results reuse them and only
            // refresh the tabs and data.
            if(this.fragments.length==0) {
                List<Fragment> fragmentList = new ArrayList<>();

                // The details page is always first. Later pages follow in a fixed order when their
                // function name is present: alarms, overtime, contacts, test, log.
                fragmentList.add(new AlarmObjectDetailsFragment());

                // The startAlarmFunctions and startOvertimeFunctions calls come before the related
                // function checks, and finishFunctionList comes after all of them.
                XmobileApplication.appSettings.startAlarmFunctions();
                if (this.hasFunction("CancelAlarm")){
                    fragmentList.add(new AlarmListFragment());
                }

                XmobileApplication.appSettings.startOvertimeFunctions();
                if (this.hasFunction("Overtime")){
                    fragmentList.add(new ScheduleFragment());
                }

                // Either contact function adds a single contacts page; the settings choose alarm
                // contacts first, then one list, then the multi-list view.
                if (this.hasFunction("Contactlist-view") || this.hasFunction("Contactlist-edit")) {
                    XmobileApplication.appSettings.prepareContacts();
                    if(XmobileApplication.appSettings.useAlarmContacts()){
                        fragmentList.add(new AlarmObjectContactsFragment());
                    }
                    else if(XmobileApplication.appSettings.useContactList()){
                        fragmentList.add(new ContactListFragment());
                    }
                    else{
                        fragmentList.add(new ContactListsFragment());
                    }
                }

                if(this.hasFunction("Teststate")){
                    fragmentList.add(new AlarmObjectTestFragment());
                }

                if(this.hasFunction("LogLines")){
                    fragmentList.add(new LogFragment());
                }

                XmobileApplication.appSettings.finishFunctionList();

                this.fragments = fragmentList.toArray(new Fragment[fragmentList.size()]);
                // The pager adapter is given the same array, so fragment indexes and pager
                // positions match.
                this.pagerAdapter.fragments = fragments;
                this.pagerAdapter.notifyDataSetChanged();
            }

            // Tabs are rebuilt on each detail result, one per page in the same order.
            this.mTabLayout.removeAllTabs();
            for (int i = 0; i < this.fragments.length; i++) {
                TabLayout.Tab tab = this.mTabLayout.newTab();

                // Stays null when the fragment matches none of the known types, leaving that tab
                // without text.
                String title = null;
                if(this.fragments!=null && i<this.fragments.length) {
                    Fragment frag = this.fragments[i];

                    if(frag instanceof AlarmObjectDetailsFragment)
                        title = getString(R.string.function_client);
                    else if(frag instanceof ValviRoFragment)
                        title = getString(R.string.function_monitor);
                    else if(frag instanceof LogFragment)
                        title = getString(R.string.function_log);
                    else if(frag instanceof AlarmObjectTestFragment)
                        title = getString(R.string.function_test);
                    else if(frag instanceof app.ui.log.LogFragment)
                        title = getString(R.string.function_session_forms);
                    else if(frag instanceof ScheduleFragment)
                        title = getString(R.string.function_overtime);
                    else if(frag instanceof AlarmListFragment)
                        title = getString(R.string.function_alarms);
                    else if(frag instanceof AlarmObjectContactsFragment)
                        title = getString(R.string.function_contacts);
                    else if(frag instanceof ContactListFragment)
                        title = getString(R.string.function_contacts);
                    else if(frag instanceof ContactListsFragment)
                        title = getString(R.string.function_contacts);
                    else if(frag instanceof ContactsFragment)
                        title = getString(R.string.function_contacts);
                    else if(frag instanceof ActionLauncherFragment)
                        title = getString(R.string.function_actions);
                }

                tab.setText(title);

                // ic_alarm is used when the fragment matches none of the listed types.
                int drawable = R.drawable.ic_alarm;
                if(this.fragments!=null && i<this.fragments.length){
                    Fragment frag = this.fragments[i];

                    if(frag instanceof AlarmObjectDetailsFragment)
                        drawable = R.drawable.cl_home;
                    else if(frag instanceof ValviRoFragment)
                        drawable = R.drawable.function_valviro;
                    else if(frag instanceof LogFragment)
                        drawable = R.drawable.function_log;
                    else if(frag instanceof AlarmObjectTestFragment)
                        drawable = R.drawable.function_test;
                    else if(frag instanceof app.ui.log.LogFragment)
                        drawable = R.drawable.function_svforms;
                    else if(frag instanceof ScheduleFragment)
                        drawable = R.drawable.function_overtime;
                    else if(frag instanceof AlarmListFragment)
                        drawable = R.drawable.function_alarms;
                    else if(frag instanceof ActionLauncherFragment)
                        drawable = R.drawable.function_actions;
                    else if(frag instanceof AlarmObjectContactsFragment || frag instanceof ContactListFragment || frag instanceof ContactListsFragment || frag instanceof ContactsFragment)
                        drawable = R.drawable.function_contacts;
                }

                tab.setIcon(drawable);

                // The tag stores the page index, so tab positions line up with the fragment array.
                tab.setTag(i);
                this.mTabLayout.addTab(tab);
            }

            // Each BaseFragment page receives the latest details, including those kept from an
            // earlier result.
            for (Fragment fragment : this.fragments) {
                if (fragment instanceof BaseFragment){
                    ((BaseFragment) fragment).setAlarmDetails(alarmDetails);
                }
            }

            if(alarmDetails!= null){
                XmobileApplication.appSettings.refreshObjectTitle();

                // The title uses the reference from PushStorage.details rather than from
                // alarmDetails, so PushStorage.details and its details must be set.
                String title = getResources().getString(R.string.cl) + PushStorage.details.details.getReference();
                // A custom action bar view gets its title in its own text view; otherwise the
                // standard action bar title is set.
                if(getSupportActionBar()!=null && getSupportActionBar().getCustomView()!=null) {
                    TextView titleText = getSupportActionBar().getCustomView().findViewById(R.id.action_bar_title);
                    if (titleText != null) {
                        titleText.setText(title);
                    }
                }
                else if(getSupportActionBar()!=null){
                    getSupportActionBar().setTitle(title);
                }
            }

            if(alarmDetails!= null && !notificationsShown){
                notificationsShown = true;
                // The dialogs take notes out of this list as they are shown.
                List<ObjectNotificationVO> notes = alarmDetails.getNotifications();
                showNotificationDialogFor(notes);
            }
            XmobileApplication.appSettings.updateDisplay();

            if(needsRefresh){
                XmobileApplication.appSettings.refreshData();
                needsRefresh = false;
            }
        }

        return null;
    }

    /**
     * Exact, case-sensitive match against the selected object's function names.
     * PushStorage.details, its details and the function list must all be non-null.
     */
    public final boolean hasFunction(String function){
        // Throws if PushStorage.details or its function list is null.
        for(String func: PushStorage.details.details.getFunctions()){
            if(function.equals(func)) return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the EventBus.getDefault().register(this) call at the end of onResume.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onResult(AlarmOverviewResult result){

        // Only successful results update the badge; a missing overview counts as 0 alarms.
        if(result.getCode()!= AppRestBaseResult.RESULT_OK) return;

        int count = result.alarmOverview!=null ? result.alarmOverview.getAlarmCount() : 0;
        int index = -1;
        if(this.fragments==null) return;

        // The first AlarmListFragment gives the index, which matches the tab index because tabs
        // are added in fragment order.
        for (int i = 0; i < this.fragments.length; i++) {
            Fragment fragment = this.fragments[i];
            if (fragment instanceof AlarmListFragment){
                index = i;
                break;
            }
        }

        if(index==-1) return;
        TabLayout.Tab tab = mTabLayout.getTabAt(index);
        if(tab!=null) {
            // A count of 0 removes the badge; a count of 3 shows 3 on the alarms tab.
            if (count == 0) {
                tab.removeBadge();
            } else
                tab.getOrCreateBadge().setNumber(count);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on each resume, before details are requested or the display is updated.
        XmobileApplication.appSettings.onActivityResumed();

        // Details are requested while none are held or no pages are built yet. The position is
        // sent only when a last location exists, with latitude and longitude as decimal strings.
        if(this.alarmDetails==null || this.fragments.length==0){
            Position pos = null;
            if(locationProvider.lastLocation!=null) {
                pos = new Position();
                pos.setLat("" + locationProvider.lastLocation.getLatitude());
                pos.setLon("" + locationProvider.lastLocation.getLongitude());
            }

            // Null references or a 0 alarm count are passed on as they are when the intent held no
            // extras.
            ObjectDetailTask task = new ObjectDetailTask(this.authType, this.authRef, this.objectRef, this.alarmCount, pos);
            ServiceCallHandler dispatcher = new ServiceCallHandler(this);
            dispatcher.execute(task, true);
        }
        else{
            // With details and pages held, the display is only updated; no new request is sent.
            XmobileApplication.appSettings.updateDisplay();
            if(needsRefresh){
                XmobileApplication.appSettings.refreshData();
                needsRefresh = false;
            }
        }

        // Registration comes last, so overview results are received only while the activity is
        // resumed.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
