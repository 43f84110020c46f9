/*
 * Queues and runs two calls about an alarm object's supported services: listing them and starting
 * one. Unlike the other apprest services, auth type, auth ref and reference travel as intent
 * extras supplied by the caller rather than being read from PushStorage. The starters pack their
 * arguments into extras, and onHandleWork unpacks them under the same keys. The list call's result
 * goes to AlarmObjectSupportedServicesCallback and the start call's to AlarmObjectResultCallback.
 */
package eu.quatelor.x_mobileapp.services.apprest;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import app.rest.callbacks.AlarmObjectResultCallback;
import app.rest.callbacks.AlarmObjectSupportedServicesCallback;

import eu.dorrivik.service2.AppRest;
import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.NoConfigException;
import eu.dorrivik.service2.model.ObjectSupportedServiceVO;
import eu.dorrivik.service2.model.Position;
import eu.dorrivik.service2.request.StartObjectSupportedServiceRequest;

import java.util.ArrayList;

public class AlarmSolriRoIntentService extends JobIntentService {
    /**
     * Starts this service to start a supported service with the given parameters. If the service is already performing a task this action will be queued.
     */
    public static void startSupportedService(Context context,
                                             String authType, String authRef, String reference, String alarmId,
                                             ObjectSupportedServiceVO service, Position position) {
        // The single service and position are wrapped in lists so they can pass through
        // putParcelableArrayListExtra; a null argument becomes an empty list, which onHandleWork
        // reads back as null.
        ArrayList<ObjectSupportedServiceVO> services = new ArrayList<ObjectSupportedServiceVO>();
        if (service != null) services.add(service);
        ArrayList<Position> positions = new ArrayList<Position>();
        if (position != null) positions.add(position);

        Intent intent = new Intent(context, AlarmSolriRoIntentService.class);
        intent.setAction("eu.quatelor.x_mobileapp.services.apprest.action.ACTION_START_SUPPORTED_SERVICE");
        intent.putExtra("nl.dorrivik.dorrivik.service.params.PARAM_EXTRA_AUTHTYPE", authType);
        intent.putExtra("nl.dorrivik.dorrivik.service.params.PARAM_EXTRA_AUTHREF", authRef);
        intent.putExtra("nl.dorrivik.dorrivik.service.params.PARAM_EXTRA_REFERENCE", reference);
        // The alarm id is optional. When it is left out, getStringExtra returns null and the
        // request's alarm id is not set.
        if (alarmId != null) {
            intent.putExtra("nl.dorrivik.dorrivik.service.params.PARAM_EXTRA_ALARM_ID", alarmId);
        }
        intent.putParcelableArrayListExtra("nl.dorrivik.dorrivik.service.params.PARAM_EXTRA_SERVICE", services);
        intent.putParcelableArrayListExtra("nl.dorrivik.dorrivik.service.params.PARAM_EXTRA_POSITION", positions);
        // Both starters share one job id, as JobIntentService expects for all work of a service
        // class.
        JobIntentService.enqueueWork(context, AlarmSolriRoIntentService.class, 20200615, intent);
    }

    public static void getSupportedServices(Context context,
                                            String authType, String authRef, String reference, String services) {

        Intent intent = new Intent(context, AlarmSolriRoIntentService.class);
        intent.setAction("eu.quatelor.x_mobileapp.services.apprest.action.ACTION_GET_SUPPORTED_SERVICES");
        intent.putExtra("nl.dorrivik.dorrivik.service.params.PARAM_EXTRA_AUTHTYPE", authType);
        intent.putExtra("nl.dorrivik.dorrivik.service.params.PARAM_EXTRA_AUTHREF", authRef);
        intent.putExtra("nl.dorrivik.dorrivik.service.params.PARAM_EXTRA_REFERENCE", reference);
        // The services filter is optional and, when absent, reaches GetObjectSupportedServices as
        // null.
        if (services != null) {
            intent.putExtra("nl.dorrivik.dorrivik.service.params.PARAM_EXTRA_SERVICES", services);
        }

        JobIntentService.enqueueWork(context, AlarmSolriRoIntentService.class, 20200615, intent);
    }

    @Override
    public void onHandleWork(Intent intent) {
        final String action = intent.getAction();
        if ("eu.quatelor.x_mobileapp.services.apprest.action.ACTION_GET_SUPPORTED_SERVICES".equals(action)) {
            final String authType = intent.getStringExtra("nl.dorrivik.dorrivik.service.params.PARAM_EXTRA_AUTHTYPE");
            final String authRef = intent.getStringExtra("nl.dorrivik.dorrivik.service.params.PARAM_EXTRA_AUTHREF");
            final String reference = intent.getStringExtra("nl.dorrivik.dorrivik.service.params.PARAM_EXTRA_REFERENCE");
            final String services = intent.getStringExtra("nl.dorrivik.dorrivik.service.params.PARAM_EXTRA_SERVICES");
            // Any exception while getting the client or starting the call ends the work silently,
            // with no callback and no event.
            try {
                // execute online call
                AppRest serviceClient = AppRestService.getService();
                serviceClient.GetObjectSupportedServices(authType, authRef, reference, services)
                        .enqueue(new AlarmObjectSupportedServicesCallback(this));
            } catch (Exception e) {
            }
        }
        // A separate if rather than else-if makes no difference, since an action string matches at
        // most one branch.
        if ("eu.quatelor.x_mobileapp.services.apprest.action.ACTION_START_SUPPORTED_SERVICE".equals(action)) {
            final String authType = intent.getStringExtra("nl.dorrivik.dorrivik.service.params.PARAM_EXTRA_AUTHTYPE");
            final String authRef = intent.getStringExtra("nl.dorrivik.dorrivik.service.params.PARAM_EXTRA_AUTHREF");
            final String reference = intent.getStringExtra("nl.dorrivik.dorrivik.service.params.PARAM_EXTRA_REFERENCE");
            final String alarmId = intent.getStringExtra("nl.dorrivik.dorrivik.service.params.PARAM_EXTRA_ALARM_ID");
            ArrayList<ObjectSupportedServiceVO> services = intent.getParcelableArrayListExtra("nl.dorrivik.dorrivik.service.params.PARAM_EXTRA_SERVICE");
            ArrayList<Position> positions = intent.getParcelableArrayListExtra("nl.dorrivik.dorrivik.service.params.PARAM_EXTRA_POSITION");

            ObjectSupportedServiceVO service = null;
            // For example, a start with service S and no position yields services [S] and
            // positions [], so service is S and position stays null and is left off the request.
            if (services != null && services.size() > 0) {
                service = services.get(0); // only one at a time to start
            }

            Position position = null;
            if (positions != null && positions.size() > 0) {
                position = positions.get(0); // only one at a time to start
            }

            // Only a missing configuration is caught here; it ends the work with no call and no
            // result.
            try {
                StartObjectSupportedServiceRequest request = new StartObjectSupportedServiceRequest();
                request.setAuthType(authType);
                request.setAuthRef(authRef);
                request.setReference(reference);
                // Only the fields that were supplied are set; the others keep the request's
                // defaults.
                if (alarmId != null) request.setAlarmId(alarmId);
                if (service != null) request.setSupportedService(service);
                if (position != null) request.setPosition(position);

                // execute online call
                AppRest serviceClient = AppRestService.getService();
                serviceClient.StartObjectSupportedService(request).enqueue(new AlarmObjectResultCallback(this));
            } catch (NoConfigException e) {
            }
        }
    }
}
