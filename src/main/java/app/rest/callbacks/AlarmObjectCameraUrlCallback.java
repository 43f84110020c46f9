/*
 * Turns the outcome of an asynchronous Retrofit call for an object's camera URL into a
 * CameraUrlResult and posts it on the default EventBus, so subscribers of that type receive it.
 * Each outcome posts exactly one result: a failure without any HTTP response, an error response,
 * or a success.
 */
package app.rest.callbacks;

import app.apprest.result.CameraUrlResult;
import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.response.GetObjectCameraUrlResponse;
import eu.quatelor.x_mobileapp.services.apprest.AlarmObjectCameraURLIntentService;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlarmObjectCameraUrlCallback implements Callback<GetObjectCameraUrlResponse> {

    public AlarmObjectCameraUrlCallback(AlarmObjectCameraURLIntentService callback) {}

    @Override
    public void onFailure(Call<GetObjectCameraUrlResponse> call, Throwable throwable) {
        // Code -1 marks a failure that produced no HTTP status, such as a network error, and the
        // result carries the throwable.
        CameraUrlResult listResult = new CameraUrlResult(-1, throwable);
        EventBus.getDefault().post(listResult);
    }

    @Override
    public void onResponse(Call<GetObjectCameraUrlResponse> call, Response<GetObjectCameraUrlResponse> response) {
        CameraUrlResult result;
        // Retrofit sets errorBody only for unsuccessful HTTP responses, so error statuses are
        // handled by AppRestService.getErrorResult.
        if (response.errorBody() != null) {
            result = AppRestService.getErrorResult(CameraUrlResult.class, response);
        } else {
            result = new CameraUrlResult(response.code(), response.message());
            // cameraUrl is left unset when a successful response has no body.
            if (response.body() != null) {
                result.cameraUrl = response.body().getCameraUrl();
            }
        }
        EventBus.getDefault().post(result);
    }
}
