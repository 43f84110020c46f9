/*
 * Maps the outcome of a Retrofit call answered with an AppRestResult to a NoArgResult and posts it
 * on the default EventBus, one event per call.
 */
package app.rest.callbacks;

import app.apprest.result.NoArgResult;
import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.response.AppRestResult;
import eu.quatelor.x_mobileapp.services.apprest.AuthenticationIntentService;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Generic callback for plain endpoints returning no extra data back
 */
public class AuthenticationServiceCallback implements Callback<AppRestResult> {


    public AuthenticationServiceCallback(AuthenticationIntentService context) {
    }

    @Override
    public void onFailure(Call<AppRestResult> call, Throwable t) {
        // No HTTP response exists here, so the result carries -1 and the throwable.
        final NoArgResult result = new NoArgResult(-1, t);
        EventBus.getDefault().post(result);
    }

    @Override
    public void onResponse(Call<AppRestResult> call, Response<AppRestResult> response) {
        NoArgResult result;

        // A non-null errorBody means a non-2xx status, and AppRestService builds the NoArgResult
        // from the error response; otherwise the result wraps the successful response.
        if (response.errorBody() != null) {
            result = AppRestService.getErrorResult(NoArgResult.class, response);

        } else {
            result = new NoArgResult(response);
        }

        EventBus.getDefault().post(result);
    }

}
