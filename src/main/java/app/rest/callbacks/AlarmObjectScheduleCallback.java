package app.rest.callbacks;

import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.response.SetObjectScheduleTimeResponse;
import eu.quatelor.x_mobileapp.services.apprest.AlarmObjectScheduleIntentService;

import h.a.a.c_2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The result type is nested in AlarmObjectScheduleIntentService; the service instance passed in is
 * not kept.
 */
public class AlarmObjectScheduleCallback implements Callback<SetObjectScheduleTimeResponse> {
    public AlarmObjectScheduleCallback(AlarmObjectScheduleIntentService alarmObjectScheduleIntentService) {
    }

    @Override
    public void onResponse(Call<SetObjectScheduleTimeResponse> call, Response<SetObjectScheduleTimeResponse> response) {
        AlarmObjectScheduleIntentService.AlarmObjectScheduleResult result;
        if (response.errorBody() != null) {
            result = AppRestService.getErrorResult(AlarmObjectScheduleIntentService.AlarmObjectScheduleResult.class, response);
        } else {
            // The SetObjectScheduleTimeResponse is attached as received. Any result code inside it
            // is not inspected here and is left to whoever receives the result.
            result = new AlarmObjectScheduleIntentService.AlarmObjectScheduleResult(response.code(), response.message());
            result.response = response.body();
        }
        c_2.b().b(result);
    }

    @Override
    public void onFailure(Call<SetObjectScheduleTimeResponse> call, Throwable t) {
        AlarmObjectScheduleIntentService.AlarmObjectScheduleResult result = new AlarmObjectScheduleIntentService.AlarmObjectScheduleResult(-1, t);
        c_2.b().b(result);
    }

}
