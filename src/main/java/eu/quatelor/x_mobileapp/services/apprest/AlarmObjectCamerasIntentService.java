/*
 * Background work that requests the camera list of the current alarm object, using the session
 * credentials in PushStorage.details, and passes the reply to ObjectCamerasCallback.
 */
package eu.quatelor.x_mobileapp.services.apprest;

import android.content.Intent;

import androidx.core.app.JobIntentService;

import app.rest.callbacks.ObjectCamerasCallback;
import app.session.PushStorage;

import eu.dorrivik.service2.AppRest;
import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.NoConfigException;

public class AlarmObjectCamerasIntentService extends JobIntentService
{
    @Override
    public void onHandleWork(Intent intent)
    {
        final String action = intent.getAction();
        // Calling equals on the literal means a null action simply does not match. A missing
        // configuration ends the work with no call and no result.
        if("eu.quatelor.x_mobileapp.services.apprest.action.GET_OBJECT_CAMERAS".equals(action)) {
            try {
                // execute online call
                AppRest service = AppRestService.getService();
                service.GetObjectCameras(PushStorage.details.authType, PushStorage.details.authRef,
                        PushStorage.details.details.getReference())
                        .enqueue(new ObjectCamerasCallback(this));
            } catch(NoConfigException e) {
            }
        }
    }
}
