/*
 * Reports the reply to a log request as one BaseRestResultContainer on the default EventBus. HTTP
 * errors are parsed from the error body, 2xx replies keep the parsed AppRestResult as
 * appRestResult, and failed calls keep the Throwable with status -1.
 */
package app.rest.callbacks;

import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.response.AppRestResult;
import eu.quatelor.x_mobileapp.services.apprest.LogIntentService;

import app.apprest.result.BaseRestResultContainer;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LogIntentCallback implements Callback<AppRestResult> {

    public LogIntentCallback(LogIntentService logIntentService) {
    }

    @Override
    public void onResponse(Call<AppRestResult> call, Response<AppRestResult> response) {
        BaseRestResultContainer result;
        if (response.errorBody() != null) {
            // Only non-2xx replies carry an errorBody, so appRestResult stays unset on this path.
            result = AppRestService.getErrorResult(BaseRestResultContainer.class, response);
        } else {
            result = new BaseRestResultContainer(response.code(), response.message());
            // It is null when a 2xx reply had no content.
            result.appRestResult = response.body();
        }
        EventBus.getDefault().post(result);
    }

    @Override
    public void onFailure(Call<AppRestResult> call, Throwable t) {
        // -1 means no HTTP response was received.
        BaseRestResultContainer result = new BaseRestResultContainer(-1, t);
        EventBus.getDefault().post(result);
    }

}
