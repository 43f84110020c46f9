/*
 * Fetches object states on a JobIntentService worker. getObjectStates enqueues an intent with no
 * extras under job id 1080. onHandleWork then reads auth type, auth ref and reference from the
 * shared PushStorage.details and enqueues the REST call with a callback that receives this
 * service.
 */
package eu.quatelor.x_mobileapp.services.apprest;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import app.rest.callbacks.AlarmObjectStateCallback;
import app.session.PushStorage;

import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.NoConfigException;

/**
 * A {@link JobIntentService} subclass for handling asynchronous object state requests.
 */
public class AlarmObjectStateIntentService extends JobIntentService {
    private static final String ACTION_GET_OBJECT_STATES = "eu.quatelor.x_mobileapp.services.apprest.action.GET_OBJECT_STATES";
    private static final String ACTION_BAZ = "eu.quatelor.x_mobileapp.services.apprest.action.BAZ";

    private static final String EXTRA_PARAM1 = "eu.quatelor.x_mobileapp.services.apprest.extra.PARAM1";
    private static final String EXTRA_PARAM2 = "eu.quatelor.x_mobileapp.services.apprest.extra.PARAM2";

    /**
     * The intent carries no data, so the request uses whatever PushStorage holds when the job
     * runs, not what it held when the job was queued.
     */
    public static void getObjectStates(Context ctx) {
        Intent intent = new Intent(ctx, AlarmObjectStateIntentService.class);
        intent.setAction(ACTION_GET_OBJECT_STATES);
        JobIntentService.enqueueWork(ctx, AlarmObjectStateIntentService.class, 1080, intent);
    }

    public AlarmObjectStateIntentService() {
        super();
    }

    /**
     * Handles extras in the provided intent.
     */
    @Override
    public void onHandleWork(Intent intent) {
        // A null action is dropped, since it matches no action string.
        final String action = intent.getAction();
        if (action == null) {
            return;
        }

        if (ACTION_GET_OBJECT_STATES.equals(action)) {
            try {
                // The auth values are passed in the order auth type, auth ref, reference.
                // PushStorage.details and its nested details must be set by then.
                AppRestService.getService().GetObjectStates(PushStorage.details.authType, PushStorage.details.authRef, PushStorage.details.details.getReference())
                        .enqueue(new AlarmObjectStateCallback(this));
            } catch (NoConfigException e) {
                e.getMessage();
            }
            return;
        }

        if (ACTION_BAZ.equals(action)) {
            intent.getStringExtra(EXTRA_PARAM1);
            intent.getStringExtra(EXTRA_PARAM2);
            notYetImplemented();
        }
    }

    public final void notYetImplemented() {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
