/*
 * Reports the outcome of a Retrofit call returning AppRestResult as a BaseResultContainer posted
 * on the default EventBus. Only the status code and message are kept, not the body.
 */
package app.rest.callbacks;

import app.apprest.result.BaseResultContainer;
import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.response.AppRestResult;
import eu.quatelor.x_mobileapp.services.apprest.AlarmSolriRoIntentService;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlarmObjectResultCallback implements Callback<AppRestResult> {

    public AlarmObjectResultCallback(AlarmSolriRoIntentService callback) {}

    @Override
    public void onFailure(Call<AppRestResult> call, Throwable throwable) {
        // -1 marks a call that failed without an HTTP response; the throwable is kept in the
        // result.
        BaseResultContainer result = new BaseResultContainer(-1, throwable);
        EventBus.getDefault().post(result);
    }

    @Override
    public void onResponse(Call<AppRestResult> call, Response<AppRestResult> response) {
        BaseResultContainer result;
        // A non-null errorBody means an unsuccessful HTTP status, and
        // AppRestService.getErrorResult builds the container from that response.
        if (response.errorBody() != null) {
            result = AppRestService.getErrorResult(BaseResultContainer.class, response);
        } else {
            result = new BaseResultContainer(response.code(), response.message());
        }
        EventBus.getDefault().post(result);
    }
}
