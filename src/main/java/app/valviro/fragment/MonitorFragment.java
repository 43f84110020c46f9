/*
 * Lone worker monitor screen that lists the user's Monitoring and CallRequest actions from the
 * shared UserActionManager. onResume shows any cached actions and registers for manager callbacks,
 * onPause unregisters, and onActionsLoaded rebuilds the list. Taps go to selectionListener.
 * sendAction records the action's type in pendingActionType before sending, so onSaved can show
 * the call time toast for call requests. Both save callbacks reset the type to Unknown.
 */
package app.valviro.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.apprest.result.UserActionsResult;
import app.apprest.result.UserActionsResultContainer;
import app.util.UserActionManager;

import eu.dorrivik.service2.model.UserActionTimeVO;
import eu.dorrivik.service2.model.UserActionVO;
import eu.quatelor.sas.installer.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Monitor fragment for the Lone worker function.
 */
public class MonitorFragment
    extends Fragment implements UserActionManager.ActionListener
{
    public View rootView;
    public TextView notSetUpText;
    public ListView actionsList;
    public UserActionAdapter adapter;
    public UserActionManager valviRoManager;
    public List<UserActionVO> actions;
    /**
     * Type of the action last sent through sendAction, or Unknown when no send is awaiting a
     * result.
     */
    public UserActionManager.ActionType pendingActionType;

    public ProgressDialog progressDialog;

    /**
     * Actions that offer times first open a dialog to choose one (UserActionAdapter). All others
     * are sent at once with no time.
     */
    public UserActionAdapter.ActionClickListener selectionListener = new UserActionHandler(this);

    /**
     * Holds the fragment for the adapter's click callbacks.
     */
    public static class UserActionHandler implements UserActionAdapter.ActionClickListener
    {
        public final MonitorFragment fragment;

        public UserActionHandler(MonitorFragment fragment)
        {
            this.fragment = fragment;
        }
    }

    public void dismissProgress()
    {
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        valviRoManager = UserActionManager.getInstance();
    }

    public void showActions(List<UserActionVO> actions)
    {
        List<UserActionVO> monitoringActions =
                valviRoManager.filterByType(UserActionManager.ActionType.Monitoring, actions);
        List<UserActionVO> callRequestActions =
                valviRoManager.filterByType(UserActionManager.ActionType.CallRequest, actions);

        // The list is shown when either kind exists, otherwise the hint. The adapter is set in every
        // case.
        if (monitoringActions.size() > 0 || callRequestActions.size() > 0)
        {
            notSetUpText.setVisibility(View.GONE);
            actionsList.setVisibility(View.VISIBLE);
        }
        else
        {
            notSetUpText.setVisibility(View.VISIBLE);
            actionsList.setVisibility(View.GONE);
        }

        // Call requests are appended after the monitoring actions, so they appear at the end of
        // the list. The monitoring list itself is modified and kept as actions.
        monitoringActions.addAll(callRequestActions);
        this.actions = monitoringActions;
        // A new adapter on every call replaces the old one, so it must be given selectionListener
        // again each time.
        adapter = new UserActionAdapter(getActivity(), this.actions);
        adapter.listener = selectionListener;
        actionsList.setAdapter(adapter);
    }

    public void showProgress(String message)
    {
        if (progressDialog == null)
        {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false); // Prevents cancellation using 'Back' button.
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        valviRoManager.removeListener(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        ArrayList<UserActionVO> actions = valviRoManager.getActions();
        // With no cached actions, the views keep their current state until onActionsLoaded
        // arrives.
        if (actions != null && actions.size() > 0)
        {
            showActions(actions);
        }
        // Paired with removeListener in onPause, so the fragment is registered only between
        // onResume and onPause.
        valviRoManager.addListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_valviro_monitor, container, false);
        actionsList = rootView.findViewById(R.id.useractions_list);
        // Starts with no send awaiting a result.
        this.pendingActionType = UserActionManager.ActionType.Unknown;

        notSetUpText = rootView.findViewById(R.id.monitor_not_set_up);

        return rootView;
    }

    public static void sendAction(
        final MonitorFragment monitorFragment,
        UserActionVO action,
        UserActionTimeVO time)
    {
        monitorFragment.showProgress(null);
        // The type is stored before the send starts, so a callback fired during or after
        // sendAction already sees it.
        monitorFragment.pendingActionType = monitorFragment.valviRoManager.typeOf(action);
        // time is null for actions sent without choosing a time.
        monitorFragment.valviRoManager.sendAction(monitorFragment.getContext(), action, time);
    }

    @Override
    public void onActionsLoaded(List<UserActionVO> actions)
    {
        dismissProgress();
        MonitorFragment.this.showActions(actions);
    }

    @Override
    public void onFetchFailed(UserActionsResult result)
    {
        // A failed fetch leaves the list as it was.
        dismissProgress();
    }

    @Override
    public void onSaveFailed(UserActionsResultContainer result)
    {
        dismissProgress();

        String serverMessage = result.getError().getErrorText();
        if (serverMessage != null)
        {
            Toast.makeText(getActivity(), serverMessage, Toast.LENGTH_LONG).show();
        }
        // Reset so that a later onSaved does not treat an unrelated save as a call request.
        pendingActionType = UserActionManager.ActionType.Unknown;
    }

    @Override
    public void onSaved(UserActionsResultContainer result)
    {
        // Only call requests get a toast. It shows the device's current time, for example 09:30,
        // formatted into the sending_call_time_send text.
        if (pendingActionType == UserActionManager.ActionType.CallRequest)
        {
            Date timeNow = new Date();
            String dateFormat = "HH:mm";
            // HH:mm is a 24-hour clock, formatted in the default locale.
            SimpleDateFormat timeFormat = new SimpleDateFormat(dateFormat);
            String timeString = timeFormat.format(timeNow);

            String message = String.format(getString(R.string.sending_call_time_send), timeString);
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        }
        pendingActionType = UserActionManager.ActionType.Unknown;
    }
}
