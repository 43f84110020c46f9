/*
 * Turns the outcome of a Retrofit call answered with an AppRestResult into an
 * AppRestResponseResult and posts it on the default EventBus. Subscribers registered for that type
 * receive one event per call, whether it succeeded, failed with an HTTP error or never got a
 * response.
 */
package app.rest.callbacks;

import app.apprest.result.AppRestResponseResult;
import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.response.AppRestResult;
import eu.quatelor.x_mobileapp.services.apprest.AuthenticationIntentService;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Generic callback on a service call answered with an AppRestResult
 */
public class AuthenticationAppRestCallback implements Callback<AppRestResult> {

    public AuthenticationAppRestCallback(AuthenticationIntentService context) {}

    @Override
    public void onFailure(Call<AppRestResult> call, Throwable t) {
        // Retrofit calls this when no HTTP response arrived, so the result is built from -1 and
        // the throwable instead of from a response.
        final AppRestResponseResult result = new AppRestResponseResult(-1, t);
        EventBus.getDefault().post(result);
    }

    @Override
    public void onResponse(Call<AppRestResult> call, Response<AppRestResult> response) {
        AppRestResponseResult result;

        // Retrofit sets errorBody only for non-2xx responses, so this test separates HTTP errors,
        // built by AppRestService, from successes, built from the whole response.
        if (response.errorBody() != null) {
            result = AppRestService.getErrorResult(AppRestResponseResult.class, response);

        } else {
            result = new AppRestResponseResult(response);
        }

        EventBus.getDefault().post(result);
    }


}
