/*
 * Turns a camera-list reply for an alarm object into a CameraListResult. On success it unwraps the
 * list of cameras from the ObjectCamerasList envelope. HTTP errors are parsed through
 * AppRestService.getErrorResult, and transport failures are recorded with status -1 and the
 * Throwable.
 */
package app.rest.callbacks;

import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.model.ObjectCamerasList;
import eu.quatelor.x_mobileapp.services.apprest.AlarmObjectCamerasIntentService;

import app.apprest.result.CameraListResult;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The constructor keeps no reference to the service; every outcome becomes one CameraListResult
 * passed to EventBus.getDefault().post.
 */
public class ObjectCamerasCallback implements Callback<ObjectCamerasList> {
    public ObjectCamerasCallback(AlarmObjectCamerasIntentService alarmObjectCamerasIntentService) {
    }

    @Override
    public void onResponse(Call<ObjectCamerasList> call, Response<ObjectCamerasList> response) {
        CameraListResult result;
        if (response.errorBody() != null) {
            // Retrofit fills errorBody only for non-2xx replies, so the envelope is never opened
            // on this path.
            result = AppRestService.getErrorResult(CameraListResult.class, response);
        } else {
            result = new CameraListResult(response.code(), response.message());
            // A 2xx reply with no content leaves cameras as the CameraListResult constructor set
            // it, instead of throwing a NullPointerException on getCameras.
            if (response.body() != null) {
                result.cameras = response.body().getCameras();
            }
        }
        EventBus.getDefault().post(result);
    }

    @Override
    public void onFailure(Call<ObjectCamerasList> call, Throwable t) {
        // -1 stands for the absence of any HTTP status.
        CameraListResult result = new CameraListResult(-1, t);
        EventBus.getDefault().post(result);
    }

}
