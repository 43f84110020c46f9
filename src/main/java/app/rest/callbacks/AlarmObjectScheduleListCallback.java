package app.rest.callbacks;

import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.model.ObjectSchedule;
import eu.quatelor.x_mobileapp.services.apprest.AlarmObjectScheduleIntentService;

import h.a.a.c_2;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each outcome becomes one AlarmObjectScheduleListResult passed to c_2.b().b; the service argument
 * is not kept.
 */
public class AlarmObjectScheduleListCallback implements Callback<List<ObjectSchedule>> {
    public AlarmObjectScheduleListCallback(AlarmObjectScheduleIntentService alarmObjectScheduleIntentService) {
    }

    @Override
    public void onResponse(Call<List<ObjectSchedule>> call, Response<List<ObjectSchedule>> response) {
        AlarmObjectScheduleIntentService.AlarmObjectScheduleListResult result;
        if (response.errorBody() != null) {
            result = AppRestService.getErrorResult(AlarmObjectScheduleIntentService.AlarmObjectScheduleListResult.class, response);
        } else {
            result = new AlarmObjectScheduleIntentService.AlarmObjectScheduleListResult(response.code(), response.message());
            // schedules is the list as received, not copied, and is null for a 2xx reply without a
            // body.
            result.schedules = response.body();
        }
        c_2.b().b(result);
    }

    @Override
    public void onFailure(Call<List<ObjectSchedule>> call, Throwable t) {
        AlarmObjectScheduleIntentService.AlarmObjectScheduleListResult result = new AlarmObjectScheduleIntentService.AlarmObjectScheduleListResult(-1, t);
        c_2.b().b(result);
    }

}
