/*
 * Reports the outcome of setting an object's schedule time as one SetScheduleTimeResult, posted on
 * the default EventBus. Error replies are parsed by AppRestService.getErrorResult. 2xx replies
 * keep the code, the message and the parsed SetObjectScheduleTimeResponse. Transport failures keep
 * the Throwable with status -1.
 */
package app.rest.callbacks;

import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.response.SetObjectScheduleTimeResponse;
import eu.quatelor.x_mobileapp.services.apprest.AlarmObjectScheduleIntentService;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlarmObjectScheduleCallback implements Callback<SetObjectScheduleTimeResponse> {
    public AlarmObjectScheduleCallback(AlarmObjectScheduleIntentService alarmObjectScheduleIntentService) {
    }

    @Override
    public void onResponse(Call<SetObjectScheduleTimeResponse> call, Response<SetObjectScheduleTimeResponse> response) {
        AlarmObjectScheduleIntentService.SetScheduleTimeResult result;
        if (response.errorBody() != null) {
            // The value is assigned without a cast, so getErrorResult yields this same result
            // type, and subscribers to it receive errors and successes alike.
            result = AppRestService.getErrorResult(AlarmObjectScheduleIntentService.SetScheduleTimeResult.class, response);
        } else {
            result = new AlarmObjectScheduleIntentService.SetScheduleTimeResult(response.code(), response.message());
            // A 2xx reply with no content stores null here.
            result.response = response.body();
        }
        EventBus.getDefault().post(result);
    }

    @Override
    public void onFailure(Call<SetObjectScheduleTimeResponse> call, Throwable t) {
        // -1 means no HTTP response arrived at all.
        AlarmObjectScheduleIntentService.SetScheduleTimeResult result = new AlarmObjectScheduleIntentService.SetScheduleTimeResult(-1, t);
        EventBus.getDefault().post(result);
    }

}
