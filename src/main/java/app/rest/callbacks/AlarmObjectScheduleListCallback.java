/*
 * Converts the reply to an alarm-object schedule list request into an ObjectScheduleListResult for
 * EventBus subscribers. The errorBody check separates HTTP errors, which go to
 * AppRestService.getErrorResult, from 2xx replies, whose ObjectSchedule list is attached
 * unchanged. Transport failures carry status -1 and the Throwable.
 */
package app.rest.callbacks;

import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.model.ObjectSchedule;
import eu.quatelor.x_mobileapp.services.apprest.AlarmObjectScheduleIntentService;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each outcome becomes one ObjectScheduleListResult passed to EventBus.getDefault().post; the service argument
 * is not kept.
 */
public class AlarmObjectScheduleListCallback implements Callback<List<ObjectSchedule>> {
    public AlarmObjectScheduleListCallback(AlarmObjectScheduleIntentService alarmObjectScheduleIntentService) {
    }

    @Override
    public void onResponse(Call<List<ObjectSchedule>> call, Response<List<ObjectSchedule>> response) {
        AlarmObjectScheduleIntentService.ObjectScheduleListResult result;
        // Only non-2xx replies have an errorBody, so this branch never reads body().
        if (response.errorBody() != null) {
            result = AppRestService.getErrorResult(AlarmObjectScheduleIntentService.ObjectScheduleListResult.class, response);
        } else {
            result = new AlarmObjectScheduleIntentService.ObjectScheduleListResult(response.code(), response.message());
            // The deserialized list itself is attached, not a copy. It is null when the reply had
            // no content.
            result.schedules = response.body();
        }
        EventBus.getDefault().post(result);
    }

    @Override
    public void onFailure(Call<List<ObjectSchedule>> call, Throwable t) {
        // -1 separates a call that never got a reply from every real HTTP status.
        AlarmObjectScheduleIntentService.ObjectScheduleListResult result = new AlarmObjectScheduleIntentService.ObjectScheduleListResult(-1, t);
        EventBus.getDefault().post(result);
    }

}
