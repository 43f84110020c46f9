/*
 * Reports the outcome of a settings call returning AppRestResult as a FlagResult on the default
 * EventBus. Only the status code and message are kept, and every outcome posts exactly one result.
 */
package app.rest.callbacks;

import app.apprest.result.FlagResult;
import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.response.AppRestResult;
import eu.quatelor.x_mobileapp.services.apprest.SettingsIntentService;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsResultCallback implements Callback<AppRestResult> {

    public SettingsResultCallback(SettingsIntentService service) {}

    @Override
    public void onFailure(Call<AppRestResult> call, Throwable throwable) {
        // -1 is the code for a failure where no HTTP response arrived.
        FlagResult result = new FlagResult(-1, throwable);
        EventBus.getDefault().post(result);
    }

    @Override
    public void onResponse(Call<AppRestResult> call, Response<AppRestResult> response) {
        FlagResult result;
        if (response.errorBody() != null) {
            // An error status, signalled by a non-null errorBody, is turned into the result by
            // AppRestService.getErrorResult.
            result = AppRestService.getErrorResult(FlagResult.class, response);
            EventBus.getDefault().post(result);
        } else {
            result = new FlagResult(response.code(), response.message());
            EventBus.getDefault().post(result);
        }
    }
}
