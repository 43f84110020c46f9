/*
 * Shows the alarms of one object and lets the user cancel them. Each resume registers on EventBus
 * and asks PermissionIntentService for the object overview. The resulting AlarmOverviewResult
 * builds the list. A row's alarm button goes through confirmCancel and showCancelDialog to
 * NotificationIntentService.startCancelAlarm, and the LabeledResult that comes back either reloads
 * the overview or explains the refusal. The task callbacks createNextTask and onTaskResult handle
 * the same outcomes for AlarmObjectAlarmsTask and PermissionTask.
 */
package app.mobile.client.ui.object.alarms;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.apprest.result.AlarmOverviewResult;
import app.apprest.result.LabeledResult;
import app.apprest.result.NestedResult;
import app.rest.tasks.AlarmObjectAlarmsTask;
import app.rest.tasks.PermissionTask;
import app.rest.tasks.ResultListener;
import app.rest.tasks.RestTask;
import app.rest.tasks.TaskFactory;

import app.ui.base.BaseFragment;

import eu.dorrivik.service2.response.AppRestBaseResult;
import eu.dorrivik.service2.model.AlarmObjectAlarms;
import eu.dorrivik.service2.model.AlarmObjectOverview;
import eu.dorrivik.service2.response.ServiceError;
import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.XmobileApplication;
import eu.quatelor.x_mobileapp.services.apprest.NotificationIntentService;
import eu.quatelor.x_mobileapp.services.apprest.PermissionIntentService;
import eu.quatelor.x_mobileapp.ui.object.alarm.AlarmCancelActivity;
import eu.quatelor.x_mobileapp.ui.object.assistance.SolriRoActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.session.PushStorage;

import java.util.List;

public class AlarmListFragment extends BaseFragment implements TaskFactory, ResultListener, AdapterView.OnItemClickListener {

	/**
	 * overview and alarms hold the latest loaded state, and the adapter is built on that same
	 * alarms list. dialog tracks the one dialog on screen, so it can be dismissed before a new one
	 * opens and when the view is destroyed.
	 */
	public AlarmObjectOverview overview;
	public List<AlarmObjectAlarms> alarms;
	public AlarmAdapter alarmAdapter;
	public ListView alarmList;
	public Button assistanceButton;
	public AlertDialog dialog;

    /**
     * These static forwarders let AssistanceClickListener and the adapter's listener reach the
     * instance methods.
     */
    public static void startAssistance(AlarmListFragment fragment, String ref){
        fragment.openAssistance(ref);
    }

	public static void confirmCancel(AlarmListFragment fragment, int position){
        fragment.showCancelDialog(position);
    }
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_alarm, container, false);
		setHasOptionsMenu(true);

        XmobileApplication.appSettings.showObjectTitle();
        String prefix = getResources().getString(R.string.cl);
        String title = prefix + PushStorage.details.details.getReference();

		alarmList = (ListView) rootView.findViewById(R.id.alarm_list);
		assistanceButton = (Button) rootView.findViewById(R.id.button_assistance);
		assistanceButton.setVisibility(View.GONE);
		// The listener opens assistance without an alarm reference.
		assistanceButton.setOnClickListener(new AssistanceClickListener(this));

		return rootView;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Registration here pairs with unregistration in onPause, so results are delivered only
		// while resumed. The overview request is sent after registering, so its reply can be
		// received.
		EventBus.getDefault().register(this);
		requestPermissions();
	}

	public final void requestPermissions() {
	    PermissionIntentService.startObjectOverview(getActivity());
	}

	
	@Override
	public void onPause() {
		super.onPause();
		// Progress is dismissed on pause because results arriving after unregistering will not
		// close it.
		dismissProgress();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onDestroyView(){
		// Keeps an open dialog from outliving the fragment's view.
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
		super.onDestroyView();
	}
	


	/**
	 * Requires overview to be set and to return a non-null alarm list. A new adapter is built on
	 * every call. The no-alarms label is made visible here but never hidden.
	 */
	public final void setupList() {
		
		alarms = overview.getAlarms();

		if(alarms.size() == 0){
			((TextView) rootView.findViewById(R.id.no_alarms)).setVisibility(View.VISIBLE);
			XmobileApplication.appSettings.isAssistanceEnabled();
		}

		alarmAdapter = new AlarmAdapter(getActivity(), alarms);

		alarmList.setAdapter(alarmAdapter);

		alarmList.setOnItemClickListener(this);
		
		// Routes each row's alarm button to the confirmation dialog for that position.
		alarmAdapter.actionListener = new AlarmAdapter.AlarmActionListener() {
			
			public void onCall(int position) {
				AlarmListFragment.confirmCancel(AlarmListFragment.this, position);
			}
		};

		alarmAdapter.selectionListener = new AlarmAdapter.AlarmSelectionListener() {
		};
	}


	/**
	 * Starts a cancel for the item at position with no confirmation step.
	 */
	public final void notifyAlarm(int position) {
		AlarmObjectAlarms item = alarmAdapter.getItem(position);
		if(item != null){			
			NotificationIntentService.startCancelAlarm(getActivity(), item.getId());
		}		
	}

	/**
	 * Only a successful result replaces the overview. The overview is also stored in the activity
	 * intent under "model", so it travels with the activity.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onResult(AlarmOverviewResult result){
		
		dismissProgress();
		if(result.getCode() == AppRestBaseResult.RESULT_OK){
			overview = result.alarmOverview;
			savedModel = overview;
			getActivity().getIntent().putExtra("model", savedModel);
			setupList();
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onResult(LabeledResult result){
		
		dismissProgress();
		if(result.getCode() == AppRestBaseResult.RESULT_OK){
			// A result code of "0" counts as a successful cancel and triggers a reload. Any other
			// code looks up the alarm whose id matches the result label, ignoring case. If the
			// result has text, it is shown in a dialog; otherwise AlarmCancelActivity opens for
			// that alarm. When no alarm matches, nothing is shown.
			if(result.innerResult.getResultCode().equals("0")){

				Toast toast = Toast.makeText(
						getActivity(),
						R.string.alarm_cancelled, Toast.LENGTH_LONG);
				toast.show();

		        requestPermissions();
				alarms.size();
			}else{
				String key = result.label;
				AlarmObjectAlarms alarm = null;
				if(alarms != null){
					for(AlarmObjectAlarms a : alarms){
						if(a.getId().equalsIgnoreCase(key)){
							alarm = a;
							break;
						}
					}
				}
				
				if(alarm != null){
					if(result.innerResult.getResultText() != null && result.innerResult.getResultText().length() > 0){
						dialog = new AlertDialog.Builder(getActivity())
							.setTitle(alarm.getProblem())
							.setMessage(result.innerResult.getResultText())
							.setPositiveButton(getString(R.string.notifyOk), (dialog, whichButton) -> dialog.dismiss())
							.create();
						dialog.show();
					}else{
						Intent intent = new Intent(getActivity(), AlarmCancelActivity.class);
						intent.putExtra("model", alarm);
						startActivity(intent);
					}
				}
			}
			
			// Rebuilds the list from the current overview, which the reload requested above has
			// not yet replaced.
			setupList();
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onResult(NestedResult result){
        // Any NestedResult triggers a fresh overview request.
        requestPermissions();
	}
	
	@Override
	public RestTask createNextTask(RestTask task) {
		if(XmobileApplication.appSettings.isLoggingEnabled()) new StringBuilder("onActionDone ").append(task.getClass().toString()).toString();
		if(task instanceof AlarmObjectAlarmsTask) {
			AlarmObjectAlarmsTask alarmTask = (AlarmObjectAlarmsTask) task;
			LabeledResult result = alarmTask.getResult();
			// A PermissionTask is returned only after a successful cancel while the list holds
			// at least one alarm. Every other path returns null.
			if(result.innerResult.getResultCode().equals("0")){
				
				Toast toast = Toast.makeText(
					getActivity(),
						R.string.alarm_cancelled,
						Toast.LENGTH_LONG);
				toast.show();

                if(alarms.size() > 0){
					return new PermissionTask();
				}
			}else {
				if (result.innerResult.getResultText() != null && result.innerResult.getResultText().length() > 0) {
					dialog = new AlertDialog.Builder(getActivity())
						.setTitle(alarmTask.getAlarms().getProblem())
						.setMessage(result.innerResult.getResultText())
						.setPositiveButton(getString(R.string.notifyOk), (dialog, whichButton) -> dialog.dismiss())
						.create();
					dialog.show();
				}
				else {
                    Intent intent = new Intent(getActivity(), AlarmCancelActivity.class);
                    intent.putExtra("model", alarmTask.getAlarms());
                    startActivity(intent);
				}				
			}
		}
		if(task instanceof PermissionTask) {
			PermissionTask permissionTask = (PermissionTask) task;
			// The PermissionTask result must be an AlarmOverviewResult, or this line throws.
			overview = permissionTask.getResult().alarmOverview;
            savedModel = overview;
            getActivity().getIntent().putExtra("model", savedModel);
            alarms = overview.getAlarms();
            TextView no_alarms = (TextView) rootView.findViewById(R.id.no_alarms);
            // Requires alarmAdapter to exist already, meaning setupList has run. An empty list
            // clears the adapter and shows the label. Otherwise a fresh adapter replaces the old
            // one and the label is hidden.
            if(alarms.size() == 0){
                Toast toast = Toast.makeText(
                        getActivity(),
                        R.string.no_alarms,
                        Toast.LENGTH_SHORT);
                toast.show();
                alarmAdapter.clear();
                no_alarms.setVisibility(View.VISIBLE);
                XmobileApplication.appSettings.isAssistanceEnabled();
            }else {
                alarmAdapter = new AlarmAdapter(getActivity(), alarms);
                alarmList.setAdapter(alarmAdapter);
                alarmList.invalidateViews();
                no_alarms.setVisibility(View.GONE);
                XmobileApplication.appSettings.isAssistanceEnabled();
            }
		}
			
		return null;
	}

	/**
	 * The reference is added as the "alarmId" extra only when non-null.
	 */
	public final void openAssistance(String reference) {
		Intent intent = new Intent(getActivity(), SolriRoActivity.class);
		if (reference != null) {
			intent.putExtra("alarmId", reference);
		}
		startActivity(intent);
	}

	/**
	 * Does nothing when the position has no item. A parked call needs a second confirmation before
	 * the cancel starts. Any other call is cancelled as soon as the user confirms.
	 */
	public final void showCancelDialog(int position){
        XmobileApplication.appSettings.isCancelAllowed();
        AlarmObjectAlarms item = alarmAdapter.getItem(position);
	    if (item == null) { return; }
	    String title = item.getProblem();
		String question = getString(R.string.alarm_cancel_desc);
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
		dialog = new AlertDialog.Builder(getActivity())
				.setTitle(title)
				.setMessage(question)
				.setPositiveButton(getString(R.string.yes), (dialogInterface, whichButton) -> {
                    boolean parkedCall = item.getParkedCall();
                    if (parkedCall) {  //add warn Dialog
                        String question2 = getString(R.string.alarm_cancel_parked_call_desc);
						// The warning replaces the tracked dialog, so onDestroyView dismisses the
						// warning rather than the first dialog.
						if(dialog != null && dialog.isShowing()){ dialog.dismiss(); }
						dialog = new AlertDialog.Builder(getActivity())
                                .setTitle("")
                                .setMessage(question2)
                                .setPositiveButton(getString(R.string.yes),  (warningInterface, whichButton2) -> {
									NotificationIntentService.startCancelAlarm(getActivity(), item.getId());
									warningInterface.dismiss();
								}).show();
					} else {
						NotificationIntentService.startCancelAlarm(getActivity(), item.getId());
					}
					dialogInterface.dismiss();})
				.setNegativeButton(getString(R.string.alarm_ignore),  (dialogInterface, whichButton) -> dialogInterface.dismiss())
				.create();
        dialog.show();
	}



	@Override
	public void onTaskResult(RestTask task) {
		ServiceError error = task.getFailure().getError();
		if(XmobileApplication.appSettings.isLoggingEnabled()) new StringBuilder("onActionError ").append(error.getErrorString()).append(" ").append(error.getErrorText()).toString();
		if(task instanceof AlarmObjectAlarmsTask) {
			AlarmObjectAlarmsTask alarmTask = (AlarmObjectAlarmsTask) task;
			if(error.getErrorString().equals("Not Allowed")){
				Intent intent = new Intent(getActivity(), AlarmCancelActivity.class);
				intent.putExtra("model", alarmTask.getAlarms());
				startActivity(intent);
			}else{
				Toast toast = Toast.makeText(
					getActivity(),
					error.getErrorText(),
						Toast.LENGTH_LONG);
				toast.show();
			}
		}
	}
}
