/*
 * Turns a Retrofit call for AlarmObjectDetails into an AlarmDetailsResult posted on the default
 * EventBus. Each branch posts once, so subscribers get a result whether the call succeeded,
 * returned an error body or failed with no response.
 */
package app.rest.callbacks;

import app.apprest.result.AlarmDetailsResult;
import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.model.AlarmObjectDetails;
import eu.quatelor.x_mobileapp.services.apprest.PermissionIntentService;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlarmObjectDetailsCallback implements Callback<AlarmObjectDetails> {

    public AlarmObjectDetailsCallback(PermissionIntentService permissionIntentService) {
    }

    @Override
    public void onFailure(Call<AlarmObjectDetails> call, Throwable t) {
        // Transport-level failures carry code -1 together with the throwable, which keeps them
        // apart from real HTTP status codes.
        AlarmDetailsResult alarmDetailsResult = new AlarmDetailsResult(-1, t);
        EventBus.getDefault().post(alarmDetailsResult);
    }

    @Override
    public void onResponse(Call<AlarmObjectDetails> call, Response<AlarmObjectDetails> response) {
        AlarmDetailsResult alarmDetailsResult;
        // Retrofit sets an error body for non-2xx responses, and AppRestService.getErrorResult
        // turns those into the result. Otherwise the status code, the message and the parsed body
        // are copied in.
        if (response.errorBody() != null) {  // error
            alarmDetailsResult = AppRestService.getErrorResult(AlarmDetailsResult.class, response);
            EventBus.getDefault().post(alarmDetailsResult);
        } else {  // successful
            alarmDetailsResult = new AlarmDetailsResult(response.code(), response.message());
            alarmDetailsResult.alarmDetails = response.body();
            EventBus.getDefault().post(alarmDetailsResult);
        }
    }
}
