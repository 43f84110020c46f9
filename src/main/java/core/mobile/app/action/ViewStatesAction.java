/*
 * Requests the states of the session's object and then opens the states screen with them. execute
 * keeps the host, registers with the EventBus when enabled and starts
 * AlarmObjectStateIntentService; the ObjectStateResult it posts reaches onResult, which stores and
 * dispatches it, and launch passes that stored result to AlarmObjectStatesActivity as an extra.
 */
package core.mobile.app.action;

import android.content.Intent;

import app.apprest.result.ObjectStateResult;
import app.rest.tasks.RestTask;
import app.rest.tasks.ServiceCallHandler;
import eu.quatelor.x_mobileapp.services.apprest.AlarmObjectStateIntentService;
import eu.quatelor.x_mobileapp.ui.object.states.AlarmObjectStatesActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The states of the session's object (GetObjectStates); when done, the states screen shows them.
 */
public class ViewStatesAction extends RestTask<ObjectStateResult> implements StoredResultAction {

    @Override
    public void execute(ServiceCallHandler host) {
        this.host = host;
        if (enabled) {
            EventBus.getDefault().register(this);
        }
        AlarmObjectStateIntentService.getObjectStates(host.context);
    }

    @Override
    public void launch() {
        Intent intent = new Intent(getContext(), AlarmObjectStatesActivity.class);
        // The extra carries the value onResult passed to setResult.
        putModelExtra(intent, getResult());
        getContext().startActivity(intent);
    }

    @Subscribe
    public void onResult(ObjectStateResult result) {
        // Storing first lets dispatchResult hand on this result.
        setResult(result);
        dispatchResult();
    }
}
