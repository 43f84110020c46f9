/*
 * Shows the alarms of one alarm object, taken from the parcel the base activity holds in model,
 * and lets the user cancel an alarm or ask for assistance. A cancel passes through a confirmation
 * dialog, plus a second one for a parked call, and then enqueues a CancelAlarmAction on an
 * ActionQueue. Its reply arrives in onActionDone or onActionError, which either finish the
 * activity or hand back a RefreshAlarmsAction. A RefreshAlarmsAction reply replaces the overview
 * and rebuilds the adapter. setResult(1) marks that no alarms are left and setResult(2) marks that
 * alarms remain. Opening assistance sets assistancePending, so the next onResume enqueues one
 * refresh.
 */
package eu.quatelor.x_mobileapp.ui.object.alarm;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import xmobile.core.app.action.ActionDoneListener;
import xmobile.core.app.action.ActionErrorListener;
import xmobile.core.app.action.ActionQueue;
import xmobile.core.app.action.CancelAlarmAction;
import xmobile.core.app.action.RefreshAlarmsAction;
import xmobile.core.app.action.ServiceAction;
import xmobile.core.app.service.api.reply.AlarmObjectOverviewReply;
import xmobile.core.app.service.api.reply.CancelAlarmReply;
import app.session.PushStorage;
import app.ui.base.BaseActivity;
import app.mobile.client.ui.object.alarms.AlarmAdapter;

import eu.dorrivik.service2.model.AlarmObjectAlarms;
import eu.dorrivik.service2.model.AlarmObjectOverview;
import eu.dorrivik.service2.response.ServiceError;
import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.XmobileApplication;
import eu.quatelor.x_mobileapp.ui.object.assistance.SolriRoActivity;

import java.util.List;

public class AlarmObjectAlarmsActivity extends BaseActivity implements AdapterView.OnItemClickListener, ActionDoneListener, ActionErrorListener, AlarmAdapter.AlarmActionListener {
    public ListView alarmList;
    public AlarmObjectOverview overview;
    public AlarmAdapter adapter;
    /**
     * Set by openAssistance and cleared in onResume right after a refresh is enqueued, so each
     * return from assistance reloads the alarms exactly once.
     */
    public boolean assistancePending = false;

    public Button assistanceButton;
    /**
     * Only one dialog is tracked at a time: each new dialog first dismisses the one that is
     * showing, and onDestroy dismisses whatever is still open.
     */
    public AlertDialog dialog;

    /**
     * The list as last loaded. After a successful cancel its size still includes the cancelled
     * alarm, and that size decides whether the screen refreshes or finishes.
     */
    public List<AlarmObjectAlarms> alarms;

    @Override
    public void setupViews(Bundle savedInstanceState) {

        XmobileApplication.appSettings.isLoggingEnabled();

        Parcelable parcel = this.model;
        // With no parcel the method returns before any layout is inflated, which leaves overview,
        // adapter and alarmList null.
        if (parcel == null) {
            return;
        }

        this.overview = (AlarmObjectOverview) parcel;

        // The title is the cl string followed directly by the reference stored in PushStorage.
        inflateLayoutWithTitle(R.layout.fragment_alarm, getResources().getString(R.string.cl) + PushStorage.details.details.getReference());

        alarmList = findViewById(R.id.alarm_list);

        assistanceButton = findViewById(R.id.button_assistance);
        assistanceButton.setVisibility(View.GONE);
        assistanceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null alarm id opens assistance that is not tied to any particular alarm.
                openAssistance(AlarmObjectAlarmsActivity.this, null);
            }
        });

        alarms = overview.getAlarms();

        // An empty list shows the no_alarms text, reports result 1 and notifies the settings
        // object that the alarms changed.
        if (alarms.size() == 0) {
            TextView empty = findViewById(R.id.no_alarms);
            empty.setVisibility(View.VISIBLE);
            setResult(1);
            XmobileApplication.appSettings.onAlarmsChanged();
        } else {
            setResult(2);
        }

        adapter = new AlarmAdapter(this, alarms);
        // The adapter binds the cancel button to this listener in place of the layout's onClick.
        adapter.actionListener = this;

        alarmList.setAdapter(adapter);
        alarmList.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
    }

    /**
     * Handler bound from the layout. The view's tag must hold an Integer row position; a null tag
     * throws when it is unboxed.
     */
    public void alarmButtonClickHandler(View view) {
        onCall((Integer) view.getTag());
    }

    @Override
    public void onCall(final int pos) {
        XmobileApplication.appSettings.onAlarmButtonClicked();

        final AlarmObjectAlarms clickedAlarm = adapter.getItem(pos);
        // A position the adapter cannot resolve ends the click without showing a dialog.
        if (clickedAlarm == null) {
            return;
        }
        String message = clickedAlarm.getProblem();
        String description = getString(R.string.alarm_cancel_desc);

        // Dismissing the previous dialog stops confirmations from stacking when rows are tapped
        // quickly.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();

        }

        // Yes leads to the cancel path and "ignore" only closes the dialog, so the alarm stays as
        // it is.
        dialog = new AlertDialog.Builder(this).setTitle(message).setMessage(description).setPositiveButton(getString(R.string.yes), (dialogInterface, which) -> {


            // A parked call needs a second confirmation before cancelling.
            if (clickedAlarm.getParkedCall()) {
                String description1 = getString(R.string.alarm_cancel_parked_call_desc);

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();

                }
                // The second dialog has an empty title and only a yes button. Closing it any other
                // way leaves the alarm uncancelled.
                dialog = new AlertDialog.Builder(AlarmObjectAlarmsActivity.this).setTitle("").setMessage(description1).setPositiveButton(getString(R.string.yes), (dialogInterface1, which1) -> {
                    cancelAlarm(clickedAlarm);
                    dialogInterface1.dismiss();

                }).show();
            } else {
                cancelAlarm(clickedAlarm);
            }
            // This dismisses the first dialog through its own interface, because by now the dialog
            // field may already point at the second one.
            dialogInterface.dismiss();


        }).setNegativeButton(getString(R.string.alarm_ignore), (dialogInterface, which) -> dialogInterface.dismiss()).create();

        dialog.show();

    }

    /**
     * Cancels the alarm that was tapped, even when a refresh has replaced the adapter since. The
     * reply comes back as a CancelAlarmAction in onActionDone or onActionError.
     */
    public final void cancelAlarm(AlarmObjectAlarms alarm) {
        // The alarm travels inside the action, so the reply handlers recover it with getAlarm even
        // after a refresh has replaced the adapter.
        CancelAlarmAction modelAlarm = new CancelAlarmAction(alarm);
        ActionQueue offlineQueue = new ActionQueue(this);
        offlineQueue.enqueue(modelAlarm, true);
    }

    @Override
    public void onDestroy() {
        // Dismissing here keeps an open dialog window from outliving the activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {

        super.onResume();

        if (assistancePending) {
            ServiceAction model = new RefreshAlarmsAction();
            ActionQueue offlineQueue = new ActionQueue(this);
            offlineQueue.enqueue(model, true);
            assistancePending = false;
        }

    }

    /**
     * The pending flag is set before the new activity starts, so the following onResume of this
     * activity triggers the refresh.
     */
    static public void openAssistance(AlarmObjectAlarmsActivity activity, String alarmId) {
        activity.assistancePending = true;
        Intent intent = new Intent(activity, SolriRoActivity.class);
        if (alarmId != null) {
            // The alarmId extra is added only when an alarm was identified.
            intent.putExtra("alarmId", alarmId);
        }
        activity.startActivity(intent);
    }

    public void supportButtonClickHandler(View view) {

        String alarmId = null;
        // The tag must be an Integer position, the same as in alarmButtonClickHandler.
        final int pos = (Integer) view.getTag();

        final AlarmObjectAlarms clickedAlarm = adapter.getItem(pos);

        if (clickedAlarm != null) {
            alarmId = clickedAlarm.getId();
        }

        openAssistance(this, alarmId);
    }

    @Override
    public void onActionError(ServiceAction model) {
        ServiceError error = model.getResponse().getError();
        // The log text is built and then dropped; nothing is written.
        if (XmobileApplication.appSettings.isLoggingEnabled())
            new StringBuilder("onActionError ").append(error.getErrorString()).append(" ").append(error.getErrorText()).toString();

        // Only cancel errors are handled here, so a failed refresh leaves the screen unchanged.
        if (model instanceof CancelAlarmAction) {
            CancelAlarmAction cancelAlarm = (CancelAlarmAction) model;
            // A "Not Allowed" error opens AlarmCancelActivity with the alarm. Any other error
            // hides the progress and shows the error text. The activity finishes in both cases.
            if (error.getErrorString().equals("Not Allowed")) {
                Intent intent = new Intent(AlarmObjectAlarmsActivity.this, AlarmCancelActivity.class);
                intent.putExtra("model", cancelAlarm.getAlarm());
                startActivity(intent);

            } else {
                hideProgress();
                Toast.makeText(AlarmObjectAlarmsActivity.this, error.getErrorText(), Toast.LENGTH_LONG).show();
            }
            finish();
        }
    }

    @Override
    public ServiceAction onActionDone(ServiceAction model) {

        if (XmobileApplication.appSettings.isLoggingEnabled()) {
            new StringBuilder("onActionDone ").append(model.getClass().toString()).toString();
        }

        if (model instanceof CancelAlarmAction) {

            CancelAlarmAction cancelAlarm = (CancelAlarmAction) model;
            CancelAlarmReply cancelAlarmReply = cancelAlarm.getResult();

            // Result code "0" is treated as success. With 3 alarms loaded, 3 > 1, so result 2 is
            // set and a refresh is handed back. With 1 alarm, result 1 is set and the activity
            // finishes.
            if (cancelAlarmReply.result.getResultCode().equals("0")) {
                Toast.makeText(this, R.string.alarm_cancelled, Toast.LENGTH_LONG).show();
                if (alarms.size() > 1) {
                    setResult(2);
                    ServiceAction modelRefresh = new RefreshAlarmsAction();
                    return modelRefresh;
                }
                setResult(1);
                finish();
            } else {
                // A non-empty result text is shown in a dialog and the screen stays open. A
                // missing or empty text sends the alarm to AlarmCancelActivity and finishes.
                if (cancelAlarmReply.result.getResultText() != null && cancelAlarmReply.result.getResultText().length() > 0) {
                    dialog = new AlertDialog.Builder(this).setTitle(cancelAlarm.getAlarm().getProblem()).setMessage(cancelAlarmReply.result.getResultText()).setPositiveButton(getString(R.string.notifyOk), (dialogInterface, which) -> dialogInterface.dismiss()).create();
                    dialog.show();
                } else {
                    Intent intent = new Intent(AlarmObjectAlarmsActivity.this, AlarmCancelActivity.class);
                    intent.putExtra("model", cancelAlarm.getAlarm());
                    startActivity(intent);
                    finish();

                }

            }

        }

        if (model instanceof RefreshAlarmsAction) {// refresh reply
            RefreshAlarmsAction refreshModel = (RefreshAlarmsAction) model;

            AlarmObjectOverviewReply content = refreshModel.getResult();
            // The fresh overview is written to the field, to the base model and to the intent
            // extra, so a recreated activity starts from the refreshed list and not the original
            // one.
            this.overview = content.overview;
            this.model = overview;
            getIntent().putExtra("model", this.model);
            alarms = overview.getAlarms();
            TextView noAlarms = (TextView) findViewById(R.id.no_alarms);

            if (alarms.size() == 0) {
                Toast.makeText(this, R.string.no_alarms, Toast.LENGTH_SHORT).show();
                // On an empty result the existing adapter is cleared rather than replaced.
                adapter.clear();
                setResult(1);
                noAlarms.setVisibility(View.VISIBLE);
                XmobileApplication.appSettings.onAlarmsChanged();
            } else {
                adapter = new AlarmAdapter(this, alarms);
                // A new adapter needs the listener again because each row's cancel button calls
                // actionListener.
                adapter.actionListener = this;
                alarmList.setAdapter(adapter);
                alarmList.invalidateViews();
                setResult(2);
                noAlarms.setVisibility(View.GONE);
                XmobileApplication.appSettings.onAlarmsChanged();
            }


        }

        // Null means no follow-up action.
        return null;
    }


}
