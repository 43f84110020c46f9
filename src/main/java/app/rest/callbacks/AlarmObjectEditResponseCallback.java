/*
 * Reports the outcome of an alarm-object edit as one AppRestResultContainer on the default
 * EventBus. On success the body is never read: only the status code and message are kept, so a
 * result code inside the body does not reach subscribers.
 */
package app.rest.callbacks;

import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.response.AppRestResult;
import eu.quatelor.x_mobileapp.services.apprest.AlarmObjectEditIntentService;

import app.apprest.result.AppRestResultContainer;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlarmObjectEditResponseCallback implements Callback<AppRestResult> {
    public AlarmObjectEditResponseCallback(AlarmObjectEditIntentService alarmObjectEditIntentService) {
    }

    @Override
    public void onResponse(Call<AppRestResult> call, Response<AppRestResult> response) {
        AppRestResultContainer result;
        if (response.errorBody() != null) {
            // Retrofit sets errorBody only for non-2xx replies, and getErrorResult builds the
            // container from that error.
            result = AppRestService.getErrorResult(AppRestResultContainer.class, response);
        } else {
            result = new AppRestResultContainer(response.code(), response.message());
        }
        EventBus.getDefault().post(result);
    }

    @Override
    public void onFailure(Call<AppRestResult> call, Throwable t) {
        // A transport failure has no status code, so -1 is recorded along with the Throwable.
        AppRestResultContainer result = new AppRestResultContainer(-1, t);
        EventBus.getDefault().post(result);
    }

}
