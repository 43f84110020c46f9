/*
 * Shows an alarm object's header details above a list of its zone, open/close and configuration
 * states. Each resume registers with EventBus, shows cached states or a refreshing header, then
 * calls loadStates. loadStates either asks AlarmObjectStateIntentService for states or renders the
 * header alone. The service's ObjectStateResult comes back on the main thread through onResult,
 * which caches it and rebuilds the list. Swipe-to-refresh and setAlarmDetails feed the same
 * loadStates and showStates path. Lifecycle methods touch refreshLayout and stateList, so
 * onCreateView must have run first.
 */
package app.alarm.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.apprest.result.ObjectStateResult;
import app.session.PushStorage;
import app.ui.base.BaseActivity;
import app.ui.base.BaseFragment;

import eu.dorrivik.service2.response.AppRestBaseResult;
import eu.dorrivik.service2.model.AlarmObjectDetails;
import eu.dorrivik.service2.model.ObjectState;
import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.XmobileApplication;
import eu.quatelor.x_mobileapp.services.apprest.AlarmObjectStateIntentService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Alarm object details fragment. Displays alarm object details and current states of zones.
 */
public class AlarmObjectDetailsFragment extends BaseFragment {

    public ListView stateList;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Created on the first bindHeader call and reused afterwards, keeping its container between
     * calls.
     */
    public AlarmDetailsBinder headerBinder;
    /**
     * Holds the last successful result and survives pause and resume, so onResume can redraw
     * without waiting for the service.
     */
    public ObjectStateResult statesResponse;

    public SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {

            loadStates();
        }
    };

    public AlarmObjectDetailsFragment() {
        new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    public final void loadStates() {
        //Load states if user has access to it
        boolean hasAccess = false;
        // Scans the function names in the stored session details. An empty list leaves hasAccess
        // false.
        for (String accessName : PushStorage.details.details.getFunctions()) {
            if ("ViewStates".equals(accessName)) {
                hasAccess = true;
                break;
            }
        }

        // Without the right, showStates still stops the spinner and binds the header. A null
        // statesResponse then hides the list. With the right, the reply arrives later in onResult.
        if (!hasAccess) {
            //Show just details
            showStates();
        } else {
            //Request states
            AlarmObjectStateIntentService.getObjectStates(getActivity());
        }
    }


    public final void showStates() {
        refreshLayout.setRefreshing(false);

        //Display alarm object header
        bindHeader();

        // With no result the list is hidden and only the header stays visible.
        if (statesResponse == null) {
            stateList.setVisibility(View.GONE);
            return;
        }

        stateList.setVisibility(View.VISIBLE);

        // Items are added in three groups, and each group's index restarts at 0. The adapter shows
        // the group header only at index 0. For example, 2 zone states and 3 open/close states
        // give indexes 0,1,0,1,2 with headers at positions 0 and 2. An empty group adds nothing,
        // so it gets no header.
        ArrayList<StateItem> items = new ArrayList<>();

        List<ObjectState> zoneStates = statesResponse.otherStates();

        String defaultHeader = getString(R.string.no_zone_states);
        String header = getString(R.string.details);
        for (int index = 0; index < zoneStates.size(); index++) {
            ObjectState state = zoneStates.get(index);
            items.add(new StateItem(state, index, false, defaultHeader, header));
        }

        List<ObjectState> openCloseStates = statesResponse.sortedOpenCloseStates();

        defaultHeader = getString(R.string.no_open_close_states);
        header = getString(R.string.open_close_states);
        for (int index = 0; index < openCloseStates.size(); index++) {
            ObjectState state = openCloseStates.get(index);
            items.add(new StateItem(state, index, true, defaultHeader, header));
        }

        List<ObjectState> configStates = statesResponse.configStates();

        if (configStates.size() > 0) {
            defaultHeader = getString(R.string.no_zone_states);
            header = getString(R.string.clientZones);
            for (int index = 0; index < configStates.size(); index++) {
                ObjectState state = configStates.get(index);
                items.add(new StateItem(state, index, false, defaultHeader, header));
            }
        }

        StateListAdapter adapter = new StateListAdapter(getActivity(), items);
        stateList.setAdapter(adapter);
    }

    public final void bindHeader() {
        if (headerBinder == null) {
            // alarmDetails comes from the base fragment. On this first call no container is set,
            // so nothing is drawn unless rootView exists below.
            headerBinder = new AlarmDetailsBinder((BaseActivity) getActivity(), alarmDetails);
        } else {
            headerBinder.details = alarmDetails;
            // Rebinds into the container found on an earlier call before it is looked up again
            // below.
            if (headerBinder.container != null) {
                headerBinder.bindDetails();
            }
        }

        if (rootView != null) {
            headerBinder.container = (ViewGroup) rootView.findViewById(R.id.alarmobjectheader);
            // The header layout must contain the edit button, which is hidden here on every bind.
            Button editButton = (Button) headerBinder.container.findViewById(R.id.editButton);
            XmobileApplication.appSettings.updateSettings();
            editButton.setVisibility(View.GONE);
            headerBinder.bindDetails();
        }
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResult(ObjectStateResult result) {
        // The spinner stops even when the code is not OK. In that case the previous statesResponse
        // and list stay as they were.
        refreshLayout.setRefreshing(false);

        if (result.getCode() == AppRestBaseResult.RESULT_OK) {
            statesResponse = result;
            showStates();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        dismissProgress();

        refreshLayout.setRefreshing(false);
        // Balances the register call in onResume.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Must stay paired with the unregister in onPause, because EventBus rejects registering the
        // same subscriber twice.
        EventBus.getDefault().register(this);
        if (statesResponse != null) {
            //Data already loaded
            showStates();
        } else {
            // The spinner runs until onResult or showStates turns it off.
            refreshLayout.setRefreshing(true);
            //Fill header until data load
            bindHeader();
        }

        // Runs on every resume, even when cached states were just shown, so the data is requested
        // again each time the fragment returns.
        loadStates();
    }

    @Override
    public void setAlarmDetails(AlarmObjectDetails newDetails) {
        super.setAlarmDetails(newDetails);

        // Before onCreateView, rootView is null and the details are only stored. onResume later
        // renders them.
        if (rootView != null) {
            showStates();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container here, because the fragment manager attaches the returned
        // view.
        rootView = inflater.inflate(R.layout.fragment_object_details, container, false);
        ViewGroup mainContainer = (ViewGroup) rootView.findViewById(R.id.main_container);

        setHasOptionsMenu(true);
        stateList = (ListView) rootView.findViewById(R.id.stateListView);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(refreshListener);
        return rootView;
    }

}
