/*
 * Background work that asks the server for the URL of one camera of the current alarm object and
 * hands the reply to AlarmObjectCameraUrlCallback. Callers must enqueue an intent carrying the
 * GET_OBJECT_CAMERA_URL action and the camera id extra, since this class offers no start helper.
 */
package eu.quatelor.x_mobileapp.services.apprest;

import android.content.Intent;

import androidx.core.app.JobIntentService;

import app.rest.callbacks.AlarmObjectCameraUrlCallback;
import app.session.PushStorage;

import eu.dorrivik.service2.AppRest;
import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.NoConfigException;

public class AlarmObjectCameraURLIntentService extends JobIntentService {
    @Override
    public void onHandleWork(Intent intent) {
        final String action = intent.getAction();
        if (action == null) {
            return;
        }
        if ("eu.quatelor.x_mobileapp.services.apprest.action.GET_OBJECT_CAMERA_URL".equals(action)) {
            // getStringExtra yields null when the extra is absent, and that null is then sent as
            // the camera id.
            final String cameraId = intent.getStringExtra("eu.quatelor.x_mobileapp.services.apprest.action.GET_OBJECT_CAMERA_ID");
            // If no service configuration exists, NoConfigException ends the work with no call
            // made and nothing reported back.
            try {
                // execute online call
                AppRest service = AppRestService.getService();
                // Credentials and reference come from PushStorage.details, which must already be
                // set when this work runs.
                service.GetObjectCameraUrl(PushStorage.details.authType, PushStorage.details.authRef,
                        PushStorage.details.details.getReference(), cameraId)
                        .enqueue(new AlarmObjectCameraUrlCallback(this));
            } catch (NoConfigException e) {
                e.getMessage();
            }
        }
    }
}
