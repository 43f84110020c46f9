/*
 * Requests the test state of the session's object and then opens the test screen with it. execute
 * keeps the host, registers with the EventBus when enabled and starts ObjectTestIntentService; the
 * ObjectTestStateResult it posts reaches onResult, which stores and dispatches it, and launch
 * passes that stored result to AlarmObjectTestActivity as an extra.
 */
package core.mobile.app.action;

import android.content.Intent;

import app.apprest.result.ObjectTestStateResult;
import app.rest.tasks.RestTask;
import app.rest.tasks.ServiceCallHandler;
import eu.quatelor.x_mobileapp.services.apprest.ObjectTestIntentService;
import eu.quatelor.x_mobileapp.ui.object.test.AlarmObjectTestActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The test state of the session's object (GetObjectTestState); when done, the test screen shows it.
 */
public class TestStateAction extends RestTask<ObjectTestStateResult> implements StoredResultAction {

    @Override
    public void execute(ServiceCallHandler host) {
        this.host = host;
        if (enabled) {
            EventBus.getDefault().register(this);
        }
        ObjectTestIntentService.startGetObjectTestState(host.context);
    }

    @Override
    public void launch() {
        Intent intent = new Intent(getContext(), AlarmObjectTestActivity.class);
        // The extra carries the value onResult passed to setResult.
        putModelExtra(intent, getResult());
        getContext().startActivity(intent);
    }

    @Subscribe
    public void onResult(ObjectTestStateResult result) {
        // Storing first lets dispatchResult hand on this result.
        setResult(result);
        dispatchResult();
    }
}
