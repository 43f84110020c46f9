/*
 * Reports a call with no response body as a PlainAppRestResult on the default EventBus. Exactly
 * one event is posted per call: status and message on success, an AppRestService error result on a
 * non-2xx status, or -1 with the throwable on transport failure.
 */
package app.rest.callbacks;

import app.apprest.result.PlainAppRestResult;
import eu.dorrivik.service2.AppRestService;
import eu.quatelor.x_mobileapp.services.apprest.AuthenticationIntentService;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Generic callback on a service call without response body
 */
public class AuthenticationVoidSignalCallback implements Callback<Void> {

    public AuthenticationVoidSignalCallback(AuthenticationIntentService context) {}

    @Override
    public void onFailure(Call<Void> call, Throwable t) {
        final PlainAppRestResult result = new PlainAppRestResult(-1, t);
        EventBus.getDefault().post(result);
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        PlainAppRestResult result;

        if (response.errorBody() != null) {
            // Only non-2xx responses carry an errorBody, so this branch is taken for HTTP errors
            // alone.
            result = AppRestService.getErrorResult(PlainAppRestResult.class, response);

        } else {
            // No body to read, so the status code and message are all the result carries; a 200
            // reply yields 200 and its message.
            result = new PlainAppRestResult(response.code(), response.message());
        }

        EventBus.getDefault().post(result);
    }


}
