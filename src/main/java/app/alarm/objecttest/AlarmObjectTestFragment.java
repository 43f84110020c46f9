/*
 * Shows which devices and alarm groups of an object are in test, lets the user change that, and
 * sends the selection to a background service. onResume registers on EventBus. It then either
 * renders a pending set-result from the shared ObjectTestState2 singleton or requests fresh state.
 * Replies arrive in the onResult overloads, which store data in that singleton and call
 * showTestState to rebuild the rows. Each row gets a generated checkbox id, so devices and alarm
 * groups occupy two consecutive id ranges that the listeners and submitTestSelection walk by
 * number. A master checkbox mirrors whether every row is checked, and the updatingChecks flag
 * keeps checks made by code from re-triggering the listeners.
 */
package app.alarm.objecttest;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import b.u.AppHelpers;

import com.google.android.material.snackbar.Snackbar;

import app.settings.SessionState;
import app.apprest.result.ObjectTestStateResult;
import app.apprest.result.SetObjectTestStateResult;
import app.apprest.result.ObjectTestZonesResult;

import app.session.PushStorage;
import app.util.LocationTracker;

import app.ui.base.BaseFragment;

import eu.dorrivik.service2.response.AppRestBaseResult;
import eu.dorrivik.service2.model.ObjectTestState;
import eu.dorrivik.service2.model.Position;
import eu.dorrivik.service2.model.TestStateDetails;
import eu.dorrivik.service2.model.TestTimeOption;
import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.XmobileApplication;
import eu.quatelor.x_mobileapp.services.apprest.ObjectTestIntentService;
import eu.quatelor.x_mobileapp.ui.object.test.AlarmObjectTestZonesActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

public class AlarmObjectTestFragment extends BaseFragment implements CheckBox.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Result code meaning success; it is compared exactly, case included, with the result codes of
     * server replies.
     */
    public static final String STATUS_OK = "Ok";
    public LocationTracker locationProvider;
    /**
     * Next id for a generated row checkbox; it starts at 1 and only grows, so each rebuild hands
     * out fresh ids.
     */
    public int nextCheckId = 1;
    /**
     * Devices own ids [deviceIdStart, deviceIdEnd) and alarm groups own [deviceIdEnd,
     * alarmGroupIdEnd). Example: starting at 1 with three devices and two groups gives devices 1
     * to 3, deviceIdEnd 4, groups 4 and 5, and alarmGroupIdEnd 6.
     */
    public int deviceIdStart,deviceIdEnd;
    public int alarmGroupIdEnd;
    /**
     * Set while code changes checkboxes itself; both checkbox listeners return at once while it is
     * true, so one change does not cascade through the others.
     */
    public boolean updatingChecks = false;
    public CheckBox checkAllInTest;
    public TextView errorText;
    public Button zoneTestButton, extendTestButton, setTestButton;
    public Spinner timeSpinner;
    /**
     * Last snackbar shown for a success message, kept so that the next message can dismiss it
     * first.
     */
    public Snackbar snackbar;
    /**
     * The activity's content view, used as the snackbar anchor; it is null when the fragment had
     * no activity at view creation.
     */
    public View contentView;
    public androidx.appcompat.widget.AppCompatTextView inTestBar;

    /**
     * Rebuilds the selection screen from the given details: device and alarm group rows, the test
     * time spinner, button states, the in-test bar and the master checkbox. Null details leave the
     * screen unchanged.
     */
    public final void showTestState(TestStateDetails stateDetails) {
        if(stateDetails == null) {
            return;
        }

        rootView.findViewById(R.id.test_container).setVisibility(View.VISIBLE);
        // The master listener pushes its value to every row while holding the guard, so the row
        // listener skips its per-row logic; afterwards the zone test button is refreshed.
        checkAllInTest.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(updatingChecks) {
                    return;
                }
                updatingChecks = true;
                setAllInTest(isChecked);
                updatingChecks = false;
                updateButtons();
            }
        });

        // Reading the id counter before and after adding the rows fixes the device id range.
        deviceIdStart = nextCheckId;
        addCheckRows(R.id.deviceList, stateDetails.getDevices(), R.string.no_devices);
        // The alarm group range starts empty here and is closed once the groups are added.
        alarmGroupIdEnd = deviceIdEnd = nextCheckId;

        RelativeLayout rl = (RelativeLayout) rootView.findViewById(R.id.timeSelectFrame);

        // The spinner is filled only when there is a real choice, meaning more than one time
        // option; submitTestSelection uses the same condition before reading it.
        if (stateDetails.getTimes() != null && stateDetails.getTimes().size() > 1) {
            // Create an ArrayAdapter for the time options using a default spinner layout
            ArrayAdapter<TestTimeOption> adapter = new ArrayAdapter<TestTimeOption>(getActivity(), android.R.layout.simple_spinner_item, stateDetails.getTimes());
            // Specify the layout to use when the list of choices appears
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Apply the adapter to the spinner
            timeSpinner.setAdapter(adapter);
            rl.setVisibility(View.VISIBLE);

            // Preselects the first option flagged as default; without one, the spinner keeps its
            // first item.
            for (int i = 0; i < stateDetails.getTimes().size(); i++) {
                if (stateDetails.getTimes().get(i).isDefault()) {
                    timeSpinner.setSelection(i);
                    break;
                }
            }
        }

        setTestButton.setOnClickListener(this);
        extendTestButton.setOnClickListener(this);

        XmobileApplication.appSettings.onObjectTestAction();
        XmobileApplication.appSettings.checkTestTime();

        // Hides the time frame when there are zero or one time options.
        rl.setVisibility(stateDetails.getTimes() != null && stateDetails.getTimes().size() > 1 ? View.VISIBLE : View.GONE);

        XmobileApplication.appSettings.checkAlarmGroups();

        // Alarm groups are read from stateDetails, the same as the devices.
        addCheckRows(R.id.alarmgroupList, stateDetails.getAlarmGroups(), R.string.no_alarm_groups);
        // Closes the alarm group id range.
        alarmGroupIdEnd = nextCheckId;

        if (XmobileApplication.appSettings.isZoneTestEnabled()) {
            zoneTestButton.setOnClickListener(this);
        } else {
            zoneTestButton.setVisibility(View.GONE);
        }

        updateButtons();
        inTestBar.setVisibility(View.GONE);
        XmobileApplication.appSettings.checkInTestState();

        // The in-test bar is shown when any device or alarm group is in test. The state is read
        // from the pending set-result when there is one, otherwise from the fetched state.
        boolean inTest = false;
        ObjectTestState2 state = ObjectTestState2.getInstance();
        if (state.getObjectTestState != null && state.getObjectTestState.getAlarmGroups() != null) {
            TestStateDetails testState;
            if (hasPendingTestState())
                testState = state.setObjectTestState.getTestStateDetails();
            else
                testState = state.getObjectTestState.getTestStateDetails();

            for (ObjectTestState alarmGroup : testState.getAlarmGroups()) {
                if (alarmGroup.isInTest()) {
                    inTest = true;
                    break;
                }
            }

            if (!inTest) {
                for (ObjectTestState device : testState.getDevices()) {
                    if (device.isInTest()) {
                        inTest = true;
                        break;
                    }
                }
            }
        }



        if (inTest) {

            inTestBar.setVisibility(View.VISIBLE);

        }

        // The flag keeps the master listener from setting every row to the value of this box.
        updatingChecks = true;
        if (isTestRunning()) {
            checkAllInTest.setChecked(true);
        } else {
            checkAllInTest.setChecked(false);
        }
        updatingChecks = false;
    }

    /**
     * True only when fetched state exists and every entry is in test. Pending set-result details
     * are preferred over the fetched ones; with no fetched state the result is false, even if a
     * pending result exists.
     */
    public final boolean isTestRunning() {
        ObjectTestState2 model =  ObjectTestState2.getInstance();
        if(model.getObjectTestState == null) {
            return false;
        }
        if(hasPendingTestState()) {
            return isAllInTest(model.setObjectTestState.getTestStateDetails());
        }
        else {
            return isAllInTest(model.getObjectTestState.getTestStateDetails());
        }
    }

    /**
     * Sets every row checkbox in both lists; its caller, the master listener, holds updatingChecks
     * so the row listeners ignore these changes.
     */
    public final void setAllInTest(boolean inTest) {
        setGroupChecked((ViewGroup) rootView.findViewById(R.id.deviceList), inTest);
        setGroupChecked((ViewGroup) rootView.findViewById(R.id.alarmgroupList), inTest);
    }

    /**
     * Replaces the rows of one list with one row per entry, each checkbox tagged with the entry id
     * and given the next id from nextCheckId. A null or empty list gets a single placeholder row
     * with the emptyId text and no checkbox; it uses no id, so that list's id range stays empty.
     */
    public final void addCheckRows(final int groupId, List<ObjectTestState>states, int emptyId) {
        TableLayout.LayoutParams lp = new TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.MATCH_PARENT,
                1.0f
        );

        LinearLayout layout = (LinearLayout) rootView.findViewById(groupId);

        layout.removeAllViews();

        if(states != null && states.size() > 0) {

            for(int i = 0; i < states.size(); i++) {
                ObjectTestState state = states.get(i);
                TableRow tr = new TableRow(getActivity());
                RelativeLayout row = (RelativeLayout)getLayoutInflater().inflate(R.layout.test_row, tr, false);
                CheckBox check = (CheckBox)row.findViewById(R.id.checkTest);
                TextView text = (TextView) row.findViewById(R.id.checkTestTextView);
                check.setId(nextCheckId++);
                text.setText(state.getName());
                check.setTag(state.getId());
                // The initial check is set before the listener is attached, so it does not fire
                // onCheckedChanged.
                check.setChecked(state.isInTest());
                check.setOnCheckedChangeListener(this);
                tr.addView(row);
                layout.addView(tr, lp);
            }
        }
        else {
            TableRow tr = new TableRow(getActivity());
            LinearLayout row = (LinearLayout)getLayoutInflater().inflate(R.layout.staterow_empty, tr, false);
            TextView text = (TextView) row.findViewById(R.id.empty_row);
            text.setText(emptyId);
            tr.addView(row);
            layout.addView(tr, lp);
        }
    }

    /**
     * Walks the subtree depth-first and sets every CheckBox it finds, at any nesting depth inside
     * the rows.
     */
    public final void setGroupChecked(ViewGroup group, boolean checked) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            if (view instanceof ViewGroup) {
                setGroupChecked((ViewGroup) view, checked);
            } else if (view instanceof CheckBox) {
                ((CheckBox) view).setChecked(checked);
            }
        }
    }

    /**
     * Returns true unless some CheckBox in the subtree is unchecked; a subtree with no checkboxes,
     * such as the placeholder row, counts as all checked.
     */
    public final boolean allGroupChecked(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            if (view instanceof ViewGroup) {
                if (!allGroupChecked((ViewGroup) view)) {
                    return false;
                }
            } else if (view instanceof CheckBox) {
                if (!((CheckBox) view).isChecked()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Needs non-null device and alarm group lists. Example: no devices and one group in test gives
     * true; two empty lists give false through hasEntries; any entry not in test gives false.
     */
    public final boolean isAllInTest(TestStateDetails testState) {
        if(testState == null) {
            return false;
        }
        if(testState.getDevices() == null) {
            return false;
        }

        // True only when there is at least one device or alarm group and all of them are in test
        boolean hasEntries = testState.getDevices().size() > 0;

        for(int i = 0; i < testState.getDevices().size(); i++) {
            ObjectTestState ts = testState.getDevices().get(i);
            if(ts.isInTest() == false) {
                return false;
            }
        }

        // A null alarm group list gives false even when every device is in test.
        if(testState.getAlarmGroups() == null) {
            return false;
        }

        hasEntries = hasEntries || testState.getAlarmGroups().size() > 0;

        for(int i = 0; i < testState.getAlarmGroups().size(); i++) {
            ObjectTestState ts = testState.getAlarmGroups().get(i);
            if(ts.isInTest() == false) {
                return false;
            }
        }

        return hasEntries;
    }

    /**
     * Reads the visible checkboxes rather than the model, so it reflects changes not yet sent;
     * lists with no entries count as checked.
     */
    public final boolean areDevicesAndGroupsChecked() {
        boolean allChecked = allGroupChecked((ViewGroup) rootView.findViewById(R.id.deviceList));

        if (allChecked) {
            allChecked = allGroupChecked((ViewGroup) rootView.findViewById(R.id.alarmgroupList));
        }

        return allChecked;
    }

    /**
     * The zone test button is hidden when the feature is off. When it is on, the button is enabled
     * unless zone tests are limited to full tests; in that case it is enabled only while the
     * stored state has everything in test and every visible box is checked.
     */
    public final void updateButtons() {

        if (!XmobileApplication.appSettings.isZoneTestEnabled()) {
            zoneTestButton.setVisibility(View.GONE);
        } else {

            zoneTestButton.setVisibility(View.VISIBLE);

            zoneTestButton.setEnabled(false);

            if (XmobileApplication.appSettings.isZoneTestOnlyInFullTest()) {
                if (isTestRunning() && areDevicesAndGroupsChecked()) {
                    zoneTestButton.setEnabled(true);
                }
            } else {
                zoneTestButton.setEnabled(true);
            }
        }
    }

    /**
     * A pending state is a stored set-result that carries details; it takes precedence over the
     * fetched state when rendering.
     */
    public final boolean hasPendingTestState() {
        ObjectTestState2 model = ObjectTestState2.getInstance();
        return (model.setObjectTestState != null && model.setObjectTestState.getTestStateDetails() != null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Listener for every generated row checkbox. It may carry a device change over to the alarm
     * groups, then recomputes the master box from all rows.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (updatingChecks) {
            return;
        }

        int id = buttonView.getId();

        // Only device boxes drive the alarm groups, and only when no other device is checked.
        // Example: devices 1 to 3, none checked; checking 2 while no group is checked checks every
        // group, and later unchecking 2 unchecks every group.
        if (id >= deviceIdStart && id < deviceIdEnd) {

            boolean allOtherInGrpOff = true;
            for (int i = deviceIdStart; i < deviceIdEnd; i++) {
                if (i != id) {
                    CheckBox c = (CheckBox) rootView.findViewById(i);
                    boolean checked = c.isChecked();
                    if (checked) {
                        allOtherInGrpOff = false;
                        break;
                    }
                }
            }
            if (allOtherInGrpOff) {
                boolean allOtherInOtherGrpOff = true;
                if (isChecked) {
                    for (int i = deviceIdEnd; i < alarmGroupIdEnd; i++) {
                        CheckBox c = (CheckBox) rootView.findViewById(i);
                        boolean checked = c.isChecked();
                        if (checked) {
                            allOtherInOtherGrpOff = false;
                            break;
                        }
                    }
                }
                // Checking the only device leaves an existing alarm group selection untouched
                if (allOtherInOtherGrpOff) {
                    for (int i = deviceIdEnd; i < alarmGroupIdEnd; i++) {
                        CheckBox c = (CheckBox) rootView.findViewById(i);
                        // Each call re-enters this method for the group box; its id lies outside
                        // the device range, so that call only recomputes the master box.
                        c.setChecked(isChecked);
                    }
                }
            }
        }

        // Guards the master box update below so that its listener does not rewrite every row.
        updatingChecks = true;

        boolean allInTest = true;
        // The master box ends up checked only when every row box across both ranges is checked.
        for (int i = deviceIdStart; i < alarmGroupIdEnd; i++) {
            CheckBox c = (CheckBox) rootView.findViewById(i);
            boolean checked = c.isChecked();
            if (!checked) {
                allInTest = false;
                break;
            }
        }

        checkAllInTest.setChecked(allInTest);

        updatingChecks = false;

    }

    /**
     * Set test and extend test both run the same submission. The zone test request is skipped
     * without notice when zone tests are limited to full tests and the selection is not full.
     */
    @Override
    public void onClick(View v) {
        errorText.setVisibility(View.GONE);

        int id = v.getId();
        switch (id) {
            case R.id.buttonZoneTest:

                if (XmobileApplication.appSettings.isZoneTestOnlyInFullTest()) {
                    if (isTestRunning() && areDevicesAndGroupsChecked()) {
                        showProgress();
                        ObjectTestIntentService.startGetObjectTestZones(getActivity(), null);
                    }
                } else {
                    showProgress();
                    ObjectTestIntentService.startGetObjectTestZones(getActivity(), null);
                }


                break;

            case R.id.buttonExtendTest:
                XmobileApplication.appSettings.onObjectTestAction();
                submitTestSelection();
                break;

            case R.id.buttonSetTest:
                XmobileApplication.appSettings.onObjectTestAction();
                submitTestSelection();
                break;

            default:
                break;
        }
    }

    /**
     * Copies each row's check state into the fetched model lists in place, matching entries by the
     * tag id. It then asks the service to apply them with the chosen test time and last known
     * position; the reply comes back as a SetObjectTestStateResult.
     */
    public final void submitTestSelection(){

        ObjectTestState2 model = ObjectTestState2.getInstance();

        for (int i = deviceIdStart; i < deviceIdEnd; i++) {
            CheckBox c = (CheckBox) rootView.findViewById(i);
            String objectRef = (String) c.getTag();
            setInTestById(model.getObjectTestState.getDevices(), objectRef, c.isChecked());
        }

        for (int i = deviceIdEnd; i < alarmGroupIdEnd; i++) {
            CheckBox c = (CheckBox) rootView.findViewById(i);
            String alarmRef = (String) c.getTag();
            setInTestById(model.getObjectTestState.getAlarmGroups(), alarmRef, c.isChecked());
        }

        XmobileApplication.appSettings.checkTestTime();

        // The test time stays 0 unless the spinner was filled, meaning there are more than one
        // option, and it has a selection.
        int testTime = 0;
        if (model.getObjectTestState.getTimes() != null && model.getObjectTestState.getTimes().size() > 1) {
            TestTimeOption testTimeOption = (TestTimeOption) timeSpinner.getSelectedItem();
            if (testTimeOption != null)
                testTime = testTimeOption.getTimeValue();
        }

        // The request is sent only when both lists exist.
        if (model.getObjectTestState.getDevices() != null && model.getObjectTestState.getAlarmGroups() != null) {
            // The position is sent as string latitude and longitude from the tracker's last fix,
            // or as null when there is none.
            Position pos = null;

            android.location.Location loc = locationProvider.lastLocation;
            if (loc != null) {
                pos = new Position();
                pos.setLat("" + loc.getLatitude());
                pos.setLon("" + loc.getLongitude());
            }
            showProgress();
            ObjectTestIntentService.startSetObjectTestState(getActivity(), model.getObjectTestState.getDevices(), model.getObjectTestState.getAlarmGroups(), testTime, pos);
        }
    }

    /**
     * Updates only the first entry whose id equals the given id; with no match, nothing changes.
     */
    public final void setInTestById(List<ObjectTestState>states, String id, boolean checked) {
        for(int i = 0; i < states.size(); i++) {
            ObjectTestState state = states.get(i);
            if(state.getId().equals(id)) {
                state.setInTest(checked);
                return;
            }
        }
    }

    /**
     * Stores freshly fetched state in the singleton and renders it; a failed or empty result only
     * dismisses the progress indicator.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResult(ObjectTestStateResult result) {
        dismissProgress();

        if(result.getCode() == AppRestBaseResult.RESULT_OK && result.objectTestState != null) {
            ObjectTestState2 model = ObjectTestState2.getInstance();
            model.getObjectTestState = result.objectTestState;
            showTestState(model.getObjectTestState.getTestStateDetails());
        }
    }



    /**
     * Requests the current state; the answer arrives in onResult(ObjectTestStateResult).
     */
    public final void startStateRefresh() {
        ObjectTestIntentService.startGetObjectTestState(getActivity());
    }

    /**
     * Handles the reply to a submission; a successful reply is stored as the pending state. After
     * the messages are shown, the pending details are rendered, or the state is fetched again when
     * they are absent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResult(SetObjectTestStateResult result) {
        dismissProgress();

        ObjectTestState2 model = ObjectTestState2.getInstance();

        // A failed request leaves the stored state and the screen as they were, apart from
        // dismissing progress.
        if(result.getCode() == AppRestBaseResult.RESULT_OK) {
            if(result.setObjectTestState == null) {
                return;
            }

            model.setObjectTestState = result.setObjectTestState;
            // NotInRange is matched ignoring case. With a message, it shows a dialog and fetches
            // the state again; with an empty message, it skips the dialog and falls through to the
            // shared handling below.
            if(result.setObjectTestState.getResultCode().equalsIgnoreCase("NotInRange")) {
                String msg = result.setObjectTestState.getResultText();
                if(msg != null && msg.length() > 0) {
                    AppHelpers.showMessageDialog(getActivity(), "Error", msg);
                    startStateRefresh();
                    return;
                }
            }
            else {
                // A code other than Ok shows its text inline; Ok clears the inline error.
                if (!STATUS_OK.equals(result.setObjectTestState.getResultCode())) {
                    errorText.setText(result.setObjectTestState.getResultText());
                    errorText.setVisibility(View.VISIBLE);
                } else {
                    errorText.setText("");
                    errorText.setVisibility(View.GONE);
                }

                String msg = result.setObjectTestState.getResultText();
                if (msg != null && msg.length() > 0) {
                    // Dismissing the previous snackbar keeps messages from stacking; a new
                    // snackbar is shown only for Ok codes with text.
                    if (snackbar != null && snackbar.isShown()) {
                        snackbar.dismiss();
                    }

                    if (STATUS_OK.equals(result.setObjectTestState.getResultCode())) {
                        if (contentView != null) {
                            snackbar = Snackbar.make(contentView, msg, Snackbar.LENGTH_LONG);

                            TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);

                            snackbar.show();
                        }
                    }
                }
            }

            XmobileApplication.appSettings.onObjectTestAction();

            if (STATUS_OK.equals(result.setObjectTestState.getResultCode())) {
                updateButtons();
            }

            if(hasPendingTestState()) {
                showTestState(model.setObjectTestState.getTestStateDetails());
            }
            else {
                startStateRefresh();
            }
        }
    }

    /**
     * Opens the zones screen with the whole result when the zone code is Ok. Other codes map to
     * messages, with the unknown-error message for any code not listed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResult(ObjectTestZonesResult result) {
        dismissProgress();

        if(result.getCode() == AppRestBaseResult.RESULT_OK) {

            Intent showDetail = new Intent(getActivity(), AlarmObjectTestZonesActivity.class);
            // The result travels as an extra under the key model, so it has to be serializable or
            // parcelable for putExtra to accept it.
            showDetail.putExtra("model", result);

            String resultCode = result.objectTestZones.getResultCode();
            if (resultCode.equals(STATUS_OK)) {
                startActivity(showDetail);

            } else {
                int msgResId;

                if ("NoPerm".equals(resultCode)) {
                    msgResId = R.string.zone_test_no_perm;
                } else if ("NotFound".equals(resultCode)) {
                    msgResId = R.string.zone_test_not_found;
                } else if ("NotInTest".equals(resultCode)) {
                    msgResId = R.string.zone_test_not_in_test;
                } else {
                    msgResId = R.string.zone_test_unknown_error;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.dialog_title_zone_test_error)
                        .setMessage(msgResId)
                        .setIcon(R.drawable.function_test)
                        .setCancelable(true)
                        .setPositiveButton(android.R.string.ok, new DismissDialogListener(this)).create().show();

            }
        }
    }

    /**
     * Inflates the layout and binds the views; the test container stays hidden until showTestState
     * first renders state.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.alarmobjecttest, parent, false);
        setHasOptionsMenu(true);
        XmobileApplication.appSettings.onObjectTestOpened();

        String title = getResources().getString(R.string.cl) + PushStorage.details.details.getReference();

        rootView.findViewById(R.id.test_container).setVisibility(View.GONE);

        if(getActivity() != null) {
            contentView = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        }

        inTestBar = rootView.findViewById(R.id.inTestBar);
        // INVISIBLE keeps the bar's space until showTestState chooses between GONE and VISIBLE.
        inTestBar.setVisibility(View.INVISIBLE);

        checkAllInTest = (CheckBox)rootView.findViewById(R.id.checkAllInTest);

        errorText = (TextView) rootView.findViewById(R.id.error_text);
        zoneTestButton = (Button) rootView.findViewById(R.id.buttonZoneTest);
        extendTestButton = (Button) rootView.findViewById(R.id.buttonExtendTest);
        timeSpinner = (Spinner)rootView.findViewById(R.id.timeSelect);
        setTestButton = (Button) rootView.findViewById(R.id.buttonSetTest);

        // Pre-checks the master box from the stored state under the guard; its listener is
        // attached only later, in showTestState.
        updatingChecks = true;

        if (isTestRunning()) {
            checkAllInTest.setChecked(true);
        }

        updatingChecks = false;

        // The cast requires the application object to be a SessionState; the tracker supplies the
        // last location for submissions.
        locationProvider = ((SessionState)getActivity().getApplication()).getLocationTracker();

        return rootView;
    }

    /**
     * Unregistering here means results are delivered only while the fragment is resumed; progress
     * is dismissed so it does not outlive the screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        dismissProgress();
        EventBus.getDefault().unregister(this);

    }

    /**
     * With no fetched state, shows progress and fetches the state. With a pending set-result,
     * renders it without a request. Otherwise it fetches again without showing progress.
     */
    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);

        ObjectTestState2 model = ObjectTestState2.getInstance();
        if(model.getObjectTestState == null) {
            showProgress();
        }

        if(model.getObjectTestState == null) {
            startStateRefresh();
        } else if (hasPendingTestState()) {
            showTestState(model.setObjectTestState.getTestStateDetails());
        } else {
            startStateRefresh();
        }
    }


}
