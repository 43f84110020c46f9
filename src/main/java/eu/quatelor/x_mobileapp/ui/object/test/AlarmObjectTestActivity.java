/*
 * Shows the object test screen, where the user checks devices and alarm groups to put them in or
 * out of test for a chosen time and can start a zone test. setupViews deep-copies the loaded
 * response into testState and builds one checkbox row per item, with view ids running
 * consecutively: devices first, then alarm groups. Checkbox edits stay in the views until
 * submitTest writes them into testState and sends a SetObjectTestRequest. createNextTask handles
 * that result and the zone test result. The checkAllInTest flag stops the select-all box and the
 * row boxes from triggering each other.
 */
package eu.quatelor.x_mobileapp.ui.object.test;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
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
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.snackbar.Snackbar;

import app.alarm.objecttest.DismissDialogListener;
import app.apprest.result.ObjectTestStateResult;
import app.apprest.result.ObjectTestZonesResult;
import app.apprest.result.SetObjectTestStateResult;
import app.rest.tasks.ObjectTestTask;
import app.rest.tasks.RestTask;
import app.rest.tasks.ServiceCallHandler;
import app.rest.tasks.TaskFactory;
import xapp.core.base.request.SetObjectTestRequest;
import app.session.PushStorage;
import app.ui.base.BaseActivity;

import eu.dorrivik.service2.response.AppRestResult;
import eu.dorrivik.service2.model.ObjectTestState;
import eu.dorrivik.service2.model.TestTimeOption;
import eu.dorrivik.service2.response.GetObjectTestStateResponse;
import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.XmobileApplication;

import java.util.List;

/**
 * Acts as its own checkbox and click listener, and as the TaskFactory whose createNextTask
 * receives finished REST tasks.
 */
public class AlarmObjectTestActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, TaskFactory {

    /**
     * Next view id to give a row checkbox; populateRows increments it once per item, so ids stay
     * consecutive across both lists.
     */
    public int nextId = 1;
    /**
     * Device checkboxes hold ids in [deviceFirstId, alarmGroupFirstId) and alarm groups in
     * [alarmGroupFirstId, lastId); with 3 devices and 2 groups that is 1–3 and 4–5, with lastId 6.
     */
    public int deviceFirstId;
    public int alarmGroupFirstId;
    public int lastId;
    /**
     * Set while code changes checkboxes itself, so onCheckedChanged and the select-all listener
     * ignore the changes this causes.
     */
    public boolean checkAllInTest = false;
    /**
     * Untouched server response; testState is the editable copy that refreshState makes from it.
     */
    public GetObjectTestStateResponse response;
    public GetObjectTestStateResponse testState;
    /**
     * Created anew in each onResume; submitTest and startZoneTest send their tasks through it.
     */
    public ServiceCallHandler requestSender;
    public Spinner timeSpinner;
    public Button setTestButton, extendTestButton, zoneTestButton;
    public TextView errorText;
    public View contentView;
    public AppCompatTextView inTestBar;
    public CheckBox checkAll;
    public Snackbar snackbar;

    @Override
    public void setupViews(Bundle savedInstanceState) {
        hideProgress();
        // Without a loaded ObjectTestStateResult or its state, nothing is inflated and the screen
        // stays empty.
        Parcelable data = this.model;
        if (data == null) {
            return;
        }
        this.response = ((ObjectTestStateResult) data).objectTestState;
        if (this.response == null) {
            return;
        }
        // testState must exist before allInTest and the row building below read it.
        this.refreshState();
        this.inflateLayoutWithTitle(R.layout.alarmobjecttest, getResources().getString(R.string.cl) + PushStorage.details.details.getReference());

        contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        inTestBar = (AppCompatTextView) findViewById(R.id.inTestBar);
        inTestBar.setVisibility(View.INVISIBLE);
        checkAll = (CheckBox) findViewById(R.id.checkAllInTest);
        errorText = (TextView) findViewById(R.id.error_text);

        // The select-all box starts checked only when every item is already in test; its listener
        // is attached afterwards, so this initial state does not check every row.
        checkAllInTest = true;
        if (this.allInTest()) {
            checkAll.setChecked(true);
        }
        checkAllInTest = false;
        checkAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (checkAllInTest) {
                    return;
                }
                // Guarding here keeps each row's onCheckedChanged from reacting while
                // setAllChecked changes all of them.
                checkAllInTest = true;
                setAllChecked(b);
                checkAllInTest = false;
                refreshButtons();
                updateInTestBar();
            }
        });
        // The ranges are bounded by the ids that populateRows uses up; an empty list adds only a
        // message row and uses no id, so its range is empty.
        this.deviceFirstId = nextId;
        this.populateRows(R.id.deviceList, testState.getDevices(), R.string.no_devices);
        this.alarmGroupFirstId = nextId;
        this.lastId = this.alarmGroupFirstId;
        timeSpinner = (Spinner) findViewById(R.id.timeSelect);
        RelativeLayout timeSelectFrame = (RelativeLayout) findViewById(R.id.timeSelectFrame);
        // The time choice is offered only with two or more options; with one or none, submitTest
        // sends time 0.
        if (testState.getTimes() != null && testState.getTimes().size() > 1) {
            ArrayAdapter<TestTimeOption> timesAdapter = new ArrayAdapter<TestTimeOption>(this, android.R.layout.simple_spinner_item,
                    testState.getTimes());
            timesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            timeSpinner.setAdapter(timesAdapter);
            timeSelectFrame.setVisibility(View.VISIBLE);
            // Preselects the first option marked default; without one, the spinner keeps its first
            // entry.
            for (int i = 0; i < testState.getTimes().size(); i++) {
                if (testState.getTimes().get(i).isDefault()) {
                    timeSpinner.setSelection(i);
                    break;
                }
            }
        }
        setTestButton = (Button) findViewById(R.id.buttonSetTest);
        setTestButton.setOnClickListener(this);
        zoneTestButton = (Button) findViewById(R.id.buttonZoneTest);
        extendTestButton = (Button) findViewById(R.id.buttonExtendTest);
        extendTestButton.setOnClickListener(this);
        XmobileApplication.appSettings.renewID();
        XmobileApplication.appSettings.renewSession();
        timeSelectFrame.setVisibility(timeSpinner.getAdapter() != null ? View.VISIBLE : View.GONE);
        XmobileApplication.appSettings.getDeviceId();

        this.populateRows(R.id.alarmgroupList, testState.getAlarmGroups(), R.string.no_alarm_groups);
        this.lastId = nextId;
        // Without zone tests the button never gets a click listener, and refreshButtons keeps it
        // hidden.
        if (XmobileApplication.appSettings.isZoneTestEnabled()) {
            zoneTestButton.setOnClickListener(this);
        } else {
            zoneTestButton.setVisibility(View.GONE);
        }
        refreshButtons();
        updateInTestBar();
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (checkAllInTest) return;
        // Only device boxes trigger the alarm group logic; group boxes go straight to updating the
        // select-all box.
        int id = button.getId();
        if (id >= deviceFirstId && id < alarmGroupFirstId) {
            // groupHasOnly is true when no other device is checked, e.g. when device 2 changes
            // while 1 and 3 are unchecked.
            boolean groupHasOnly = true;
            for (int i = deviceFirstId; i < alarmGroupFirstId; i++) {
                if (i != id && ((CompoundButton) findViewById(i)).isChecked()) {
                    groupHasOnly = false;
                }
            }
            if (groupHasOnly) {
                // Checking the only device also checks every alarm group, but only when none is
                // checked yet. If some groups are already chosen, they stay as they are.
                boolean alarmGroupNone = true;
                // When a device is unchecked, alarmGroupNone stays true, so clearing the last
                // checked device also clears every alarm group.
                if (checked) {
                    for (int i = alarmGroupFirstId; i < lastId; i++) {
                        if (((CompoundButton) findViewById(i)).isChecked()) {
                            alarmGroupNone = false;
                        }
                    }
                }
                if (alarmGroupNone) {
                    // These setChecked calls re-enter onCheckedChanged for each group box, which
                    // then only recomputes the select-all state.
                    for (int i = alarmGroupFirstId; i < lastId; i++) {
                        ((CompoundButton) findViewById(i)).setChecked(checked);
                    }
                }
            }
        }
        // The flag stops the select-all listener from treating this sync as a user action and
        // checking or clearing every row.
        checkAllInTest = true;
        boolean allInTest = true;
        for (int i = deviceFirstId; i < lastId; i++) {
            if (!((CompoundButton) findViewById(i)).isChecked()) {
                allInTest = false;
                break;
            }
        }
        checkAll.setChecked(allInTest);
        checkAllInTest = false;
    }

    @Override
    public void onClick(View v) {
        errorText.setVisibility(View.GONE);
        switch (v.getId()) {
            case R.id.buttonSetTest:
            case R.id.buttonExtendTest:
                XmobileApplication.appSettings.renewID();
                submitTest();
                break;
            case R.id.buttonZoneTest:
                // In full-test-only mode the zone test needs both the last submitted state
                // (allInTest on testState) and the current checkboxes (allItemsChecked) to cover
                // every item; otherwise the click does nothing.
                if (XmobileApplication.appSettings.isZoneTestOnlyInFullTest()) {
                    if (allInTest() && allItemsChecked()) {
                        startZoneTest();
                    }
                } else {
                    startZoneTest();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        requestSender = new ServiceCallHandler(this);
        refreshButtons();
        updateInTestBar();
    }

    // True only when there is at least one item and every device and alarm group is in test.
    public final boolean allInTest() {
        // Reads testState, which holds the loaded or last submitted values rather than the current
        // checkboxes; a null list gives false.
        if (testState.getDevices() == null) {
            return false;
        }
        // empty stays true when both lists exist but have no items, so that case returns false.
        boolean empty = true;
        for (int i = 0; i < testState.getDevices().size(); i++) {
            if (!testState.getDevices().get(i).isInTest()) {
                return false;
            }
            empty = false;
        }
        if (testState.getAlarmGroups() == null) {
            return false;
        }
        for (int i = 0; i < testState.getAlarmGroups().size(); i++) {
            if (!testState.getAlarmGroups().get(i).isInTest()) {
                return false;
            }
            empty = false;
        }
        return !empty;
    }

    public final boolean allItemsChecked() {
        // Checks the current row checkboxes; a list shown only as its empty message has no
        // checkbox and counts as checked. The group list is walked only when every device is
        // checked.
        Boolean checked = isGroupChecked((ViewGroup) findViewById(R.id.deviceList));
        if (checked) {
            checked = isGroupChecked((ViewGroup) findViewById(R.id.alarmgroupList));
        }
        return checked;
    }

    public final void startZoneTest() {
        // The result comes back through createNextTask, which opens the zones screen or shows an
        // error dialog.
        ObjectTestTask zoneTestModel = new ObjectTestTask(null);
        requestSender.execute(zoneTestModel, true);
    }

    public final void submitTest() {
        TestTimeOption timeOption;
        int time;
        // Copies each checkbox state into the matching testState item, using the item id that
        // populateRows stored as the checkbox tag.
        for (int i = deviceFirstId; i < alarmGroupFirstId; i++) {
            CompoundButton checkBox = (CompoundButton) findViewById(i);
            String alarmGroupId = (String) checkBox.getTag();
            setStateInTest(testState.getDevices(), alarmGroupId, checkBox.isChecked());
        }
        for (int i = alarmGroupFirstId; i < lastId; i++) {
            CompoundButton checkBox = (CompoundButton) findViewById(i);
            String alarmGroupId = (String) checkBox.getTag();
            setStateInTest(testState.getAlarmGroups(), alarmGroupId, checkBox.isChecked());
        }
        XmobileApplication.appSettings.renewSession();
        // The spinner has an adapter only with two or more options, so fewer options give time 0;
        // a missing selection also gives 0.
        if (testState.getTimes() == null || testState.getTimes().size() <= 1) {
            time = 0;
        } else {
            timeOption = (TestTimeOption) timeSpinner.getSelectedItem();
            time = timeOption != null ? timeOption.getTimeValue() : 0;
        }
        // Without both lists nothing is sent, though the checkbox states have already been written
        // into testState.
        if (testState.getDevices() == null || testState.getAlarmGroups() == null) {
            return;
        }
        SetObjectTestRequest submit = new SetObjectTestRequest(testState.getDevices(), testState.getAlarmGroups(), time);
        // The outcome arrives in createNextTask, which restores testState if the server rejects
        // it.
        requestSender.execute(submit, true);
    }

    public final void updateInTestBar() {
        inTestBar.setVisibility(View.GONE);
        if (!XmobileApplication.appSettings.isTestBarEnabled()) {
            return;
        }
        // Despite its name, allInTest here becomes true as soon as any alarm group is in test; the
        // bar shows only then, and only when enabled in settings.
        boolean allInTest = false;
        if (testState != null && testState.getAlarmGroups() != null) {
            for (int i = 0; i < testState.getAlarmGroups().size(); i++) {
                if (testState.getAlarmGroups().get(i).isInTest()) {
                    allInTest = true;
                    break;
                }
            }
        }
        if (allInTest) {
            inTestBar.setVisibility(View.VISIBLE);
        }
    }

    public final void refreshButtons() {
        if (!XmobileApplication.appSettings.isZoneTestEnabled()) {
            zoneTestButton.setVisibility(View.GONE);
            return;
        }
        zoneTestButton.setVisibility(View.VISIBLE);
        // Starts disabled, so the button is usable only when the checks below allow it; e.g. in
        // full-test-only mode with one device unchecked it stays disabled.
        zoneTestButton.setEnabled(false);
        if (XmobileApplication.appSettings.isZoneTestOnlyInFullTest()) {
            if (allInTest() && allItemsChecked()) {
                zoneTestButton.setEnabled(true);
            }
        } else {
            zoneTestButton.setEnabled(true);
        }
    }

    // Works on a deep copy of the original response so it can be restored later.
    public final void refreshState() {
        Parcel parcel = Parcel.obtain();
        // Writing and then reading through a Parcel yields an independent
        // GetObjectTestStateResponse. The position must be reset to 0 before reading, or the read
        // would start at the end of the written data.
        response.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        testState = GetObjectTestStateResponse.CREATOR.createFromParcel(parcel);
        parcel.recycle();
    }

    public final void populateRows(int targetLayoutId, List<ObjectTestState> items, int messageId) {
        LinearLayout l = (LinearLayout) findViewById(targetLayoutId);
        // -1 is MATCH_PARENT for width and height, with weight 1.
        TableLayout.LayoutParams fullLayoutParams = new TableLayout.LayoutParams(-1, -1, 1);
        // A null or empty list gets a single message row and no checkbox, so nextId is unchanged.
        if (items == null || items.size() <= 0) {
            TableRow row = new TableRow(this);
            LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.staterow_empty, row, false);
            ((TextView) view.findViewById(R.id.empty_row)).setText(messageId);
            row.addView(view);
            l.addView(row, fullLayoutParams);
            return;
        }
        for (int j = 0; j < items.size(); j++) {
            ObjectTestState testState = items.get(j);
            TableRow row = new TableRow(this);
            RelativeLayout relativelayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.test_row, row, false);
            CheckBox b = (CheckBox) relativelayout.findViewById(R.id.checkTest);
            TextView tv = (TextView) relativelayout.findViewById(R.id.checkTestTextView);
            // Each checkbox takes the next id, which is how the id ranges map checkboxes back to
            // devices or alarm groups.
            b.setId(nextId++);

            tv.setText(testState.getName());
            b.setTag(testState.getId());
            // The initial state is set before the listener is attached, so building rows does not
            // run onCheckedChanged.
            b.setChecked(testState.isInTest());
            b.setOnCheckedChangeListener(this);
            row.addView(relativelayout);
            l.addView(row, fullLayoutParams);
        }
    }

    public final void setAllChecked(boolean checked) {
        // Callers set checkAllInTest first, so the setChecked calls made here do not re-enter the
        // per-row logic.
        ViewGroup devices = (ViewGroup) findViewById(R.id.deviceList);
        setChildrenChecked(devices, checked);
        ViewGroup zones = (ViewGroup) findViewById(R.id.alarmgroupList);
        setChildrenChecked(zones, checked);
    }

    public final void setChildrenChecked(ViewGroup group, boolean checked) {
        // Recurses into nested layouts because each checkbox sits inside a TableRow and its
        // inflated row layout.
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            if (view instanceof ViewGroup) {
                setChildrenChecked((ViewGroup) view, checked);
                continue;
            }
            if (view instanceof CheckBox) {
                CheckBox check = (CheckBox) view;
                check.setChecked(checked);
            }
        }
    }

    public final boolean isGroupChecked(ViewGroup group) {
        // Returns false at the first unchecked checkbox anywhere in the tree. Views that are
        // neither layouts nor checkboxes are skipped, so a tree without checkboxes counts as
        // checked.
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            if (view instanceof ViewGroup) {
                if (!isGroupChecked((ViewGroup) view)) {
                    return false;
                }
                continue;
            }
            if (view instanceof CheckBox) {
                CheckBox check = (CheckBox) view;
                if (!check.isChecked()) {
                    return false;
                }
            }
        }
        return true;
    }

    public final void setStateInTest(List<ObjectTestState> items, String id, boolean inTest) {
        ObjectTestState testState;
        // Only the first item with a matching id is updated; an id that is not in the list changes
        // nothing.
        for (int i = 0; i < items.size(); i++) {
            testState = items.get(i);
            if (testState.getId().equals(id)) {
                testState.setInTest(inTest);
                break;
            }
        }
    }

    @Override
    public RestTask createNextTask(RestTask result) {
        int messageId;
        // SetObjectTestRequest results come from submitTest and ObjectTestTask results from
        // startZoneTest; every branch returns null.
        if (result instanceof SetObjectTestRequest) {
            SetObjectTestRequest alarmGroupsModel = (SetObjectTestRequest) result;
            SetObjectTestStateResult data = alarmGroupsModel.getResult();
            // On a non-OK code, the working copy is rebuilt from the untouched response, which
            // drops the submitted edits, and recreate() rebuilds the screen. On OK, testState
            // keeps the submitted values.
            if (!AppRestResult.RESULT_OK.equals(data.setObjectTestState.getResultCode())) {
                this.refreshState();
                recreate();
            }
            String text = data.setObjectTestState.getResultText();
            // A non-empty result text appears as a white snackbar on success or in errorText on
            // failure; any visible snackbar is dismissed first.
            if (text != null && text.length() > 0) {
                if (snackbar != null && snackbar.isShown())
                    snackbar.dismiss();
                if (AppRestResult.RESULT_OK.equals(data.setObjectTestState.getResultCode())) {
                    snackbar = Snackbar.make(contentView, text, Snackbar.LENGTH_LONG);
                    ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.WHITE);
                    snackbar.show();
                } else {
                    this.errorText.setText(text);
                    this.errorText.setVisibility(View.VISIBLE);
                }
            }
            XmobileApplication.appSettings.renewID();
            refreshButtons();
            updateInTestBar();
        } else if (result instanceof ObjectTestTask) {
            RestTask zoneTestModel = (ObjectTestTask) result;
            Intent intent = new Intent(this, AlarmObjectTestZonesActivity.class);
            intent.putExtra("model", zoneTestModel.getResult());
            // The intent is started only for RESULT_OK. NoPerm, NotFound and NotInTest map to
            // their own messages, and any other code maps to a generic one.
            String resultCode = ((ObjectTestZonesResult) zoneTestModel.getResult()).objectTestZones.getResultCode();
            if (resultCode.equals(AppRestResult.RESULT_OK)) {
                startActivity(intent);
            } else {
                if ("NoPerm".equals(resultCode)) {
                    messageId = R.string.zone_test_no_perm;
                } else if ("NotFound".equals(resultCode)) {
                    messageId = R.string.zone_test_not_found;
                } else if ("NotInTest".equals(resultCode)) {
                    messageId = R.string.zone_test_not_in_test;
                } else {
                    messageId = R.string.zone_test_unknown_error;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.dialog_title_zone_test_error);
                builder.setMessage(messageId);
                builder.setIcon(R.drawable.function_test);
                builder.setCancelable(true);
                DismissDialogListener dialogClickListener = new DismissDialogListener(this);
                builder.setPositiveButton(android.R.string.ok, dialogClickListener);
                builder.create().show();
            }
        }
        return null;
    }
}
