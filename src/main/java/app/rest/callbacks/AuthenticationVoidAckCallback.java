/*
 * Reports a call with no response body as a BaseOnlyResult on the default EventBus. Subscribers
 * get the HTTP status and message on success, an error result on a non-2xx status, or -1 with the
 * throwable when no response arrived.
 */
package app.rest.callbacks;

import app.apprest.result.BaseOnlyResult;
import eu.dorrivik.service2.AppRestService;
import eu.quatelor.x_mobileapp.services.apprest.AuthenticationIntentService;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Generic callback on a service call without response body
 */
public class AuthenticationVoidAckCallback implements Callback<Void> {

    public AuthenticationVoidAckCallback(AuthenticationIntentService context) {}

    @Override
    public void onFailure(Call<Void> call, Throwable t) {
        final BaseOnlyResult result = new BaseOnlyResult(-1, t);
        EventBus.getDefault().post(result);
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        BaseOnlyResult result;

        // Retrofit fills errorBody only for non-2xx statuses, so a 2xx reply with an empty body
        // takes the else branch.
        if (response.errorBody() != null) {
            result = AppRestService.getErrorResult(BaseOnlyResult.class, response);

        } else {
            // With a Void body only code and message are available; a 204 reply gives a result
            // holding 204 and its status message.
            result = new BaseOnlyResult(response.code(), response.message());
        }

        EventBus.getDefault().post(result);
    }

}
