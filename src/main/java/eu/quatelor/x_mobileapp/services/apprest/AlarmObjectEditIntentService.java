/*
 * Queues and runs two edits of the current alarm object: setting its name and address, or setting
 * its exit state. The static starters put an action and extras on an intent and enqueue it.
 * onHandleWork then builds the request from PushStorage.details plus any extras, sends it, and
 * lets a callback receive the outcome. A missing service configuration is reported through
 * EventBus instead.
 */
package eu.quatelor.x_mobileapp.services.apprest;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import app.rest.callbacks.AlarmObjectEditCallback;
import app.rest.callbacks.AlarmObjectEditResponseCallback;
import app.apprest.result.AppRestResultContainer;
import app.apprest.result.WrappedResult;
import app.session.PushStorage;

import eu.dorrivik.service2.AppRest;
import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.NoConfigException;
import eu.dorrivik.service2.model.AlarmObjectDetails;
import eu.dorrivik.service2.request.BaseRequest;
import eu.dorrivik.service2.request.SetObjectAddressRequest;

import org.greenrobot.eventbus.EventBus;

public class AlarmObjectEditIntentService extends JobIntentService {
    /**
     * Starts this service to set the address of the alarm object with the given details. If the service is already performing a task this action will be queued.
     */
    public static void startSetAddress(Context context, AlarmObjectDetails details) {
        Intent intent = new Intent(context, AlarmObjectEditIntentService.class);
        intent.setAction("eu.quatelor.x_mobileapp.services.apprest.action.ACTION_SET_ADDRESS");
        intent.putExtra("PARAM_ALARM_OBJECT_DETAILS", details);
        // Both starters use job id 1100, because JobIntentService expects a single id for all work
        // of one service class.
        JobIntentService.enqueueWork(context, AlarmObjectEditIntentService.class, 1100, intent);
    }

    /**
     * Queues the exit-state request; it needs no extras because all its values come from the
     * session.
     */
    public static void startSetExit(Context context) {
        Intent intent = new Intent(context, AlarmObjectEditIntentService.class);
        intent.setAction("eu.quatelor.x_mobileapp.services.apprest.action.ACTION_SET_EXIT");
        JobIntentService.enqueueWork(context, AlarmObjectEditIntentService.class, 1100, intent);
    }

    @Override
    public void onHandleWork(Intent intent) {
        final String action = intent.getAction();
        if (action == null) {
            return;
        }
        if ("eu.quatelor.x_mobileapp.services.apprest.action.ACTION_SET_ADDRESS".equals(action)) {
            // This extra is present only when the intent came from startSetAddress; the request
            // copies its name, address, postal code and city.
            AlarmObjectDetails details = intent.getParcelableExtra("PARAM_ALARM_OBJECT_DETAILS");
            try {
                // online call
                SetObjectAddressRequest request = new SetObjectAddressRequest();
                // Auth values and the object reference come from the session, not from the details
                // passed in.
                request.setAuthRef(PushStorage.details.authRef);
                request.setAuthType(PushStorage.details.authType);
                request.setReference(PushStorage.details.details.getReference());
                request.setName(details.getName());
                request.setAddress(details.getAddress());
                request.setPostalCode(details.getPostalCode());
                request.setCity(details.getCity());

                // execute online call
                AppRest service = AppRestService.getService();
                service.SetObjectAddress(request).enqueue(new AlarmObjectEditCallback(this));
            } catch (NoConfigException e) {
                // generate result with error, no configuration
                WrappedResult container = new WrappedResult(-1, e);
                // Result code -1 plus the exception lets WrappedResult subscribers see the
                // failure. The exit branch posts an AppRestResultContainer instead, so each case
                // needs its own subscriber type.
                EventBus.getDefault().post(container);
            }
        } else if ("eu.quatelor.x_mobileapp.services.apprest.action.ACTION_SET_EXIT".equals(action)) {
            try {
                // online call
                BaseRequest request = new BaseRequest();
                request.setAuthRef(PushStorage.details.authRef);
                request.setAuthType(PushStorage.details.authType);
                request.setReference(PushStorage.details.details.getReference());

                // execute online call
                AppRest service = AppRestService.getService();
                service.SetObjectExitState(request).enqueue(new AlarmObjectEditResponseCallback(this));
            } catch (NoConfigException e) {
                // generate result with error, no configuration
                AppRestResultContainer container = new AppRestResultContainer(-1, e);
                EventBus.getDefault().post(container);
            }
        }
    }
}
