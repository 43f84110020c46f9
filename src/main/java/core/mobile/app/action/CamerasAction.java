/*
 * Asks for the cameras of the session's object through a background job and waits for the answer
 * on the EventBus. execute keeps the host, registers for events when enabled is set, then enqueues
 * AlarmObjectCamerasIntentService; the CameraListResult it posts reaches onResult, which stores
 * and dispatches it.
 */
package core.mobile.app.action;

import android.content.Intent;

import androidx.core.app.JobIntentService;

import app.apprest.result.CameraListResult;
import app.rest.tasks.RestTask;
import app.rest.tasks.ServiceCallHandler;
import eu.quatelor.x_mobileapp.services.apprest.AlarmObjectCamerasIntentService;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The cameras of the session's object (GetObjectCameras).
 */
public class CamerasAction extends RestTask<CameraListResult> implements StoredResultAction {

    @Override
    public void execute(ServiceCallHandler host) {
        this.host = host;
        // Registering before the work is enqueued means a quick answer cannot be posted before the
        // subscriber exists.
        if (enabled) {
            EventBus.getDefault().register(this);
        }
        Intent intent = new Intent(host.context, AlarmObjectCamerasIntentService.class);
        intent.setAction("eu.quatelor.x_mobileapp.services.apprest.action.GET_OBJECT_CAMERAS");
        // JobIntentService needs the same job id, here 1110, for all work enqueued for this
        // service class.
        JobIntentService.enqueueWork(host.context, AlarmObjectCamerasIntentService.class, 1110, intent);
    }

    /**
     * With the default thread mode, EventBus calls this on the thread that posts the result.
     */
    @Subscribe
    public void onResult(CameraListResult result) {
        setResult(result);
        dispatchResult();
    }
}
