/*
 * Reports an authentication request, whose reply has no body, as one StatusOnlyResult on the
 * default EventBus. Subscribers see only a status code with message, an error parsed from the
 * error body, or a Throwable.
 */
package app.rest.callbacks;

import eu.dorrivik.service2.AppRestService;
import eu.quatelor.x_mobileapp.services.apprest.AuthenticationIntentService;

import app.apprest.result.StatusOnlyResult;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuthenticationCallback implements Callback<Void> {
    public AuthenticationCallback(AuthenticationIntentService authenticationIntentService) {
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        StatusOnlyResult result;
        if (response.errorBody() != null) {
            // Any exception thrown while the error body is parsed is caught and turned into a -1
            // result, so a malformed error reply still produces an event instead of escaping the
            // callback.
            try {
                result = AppRestService.getErrorResult(StatusOnlyResult.class, response);
            } catch (Exception e) {
                result = new StatusOnlyResult(-1, e);
            }
        } else {
            result = new StatusOnlyResult(response.code(), response.message());
        }
        EventBus.getDefault().post(result);
    }

    @Override
    public void onFailure(Call<Void> call, Throwable t) {
        // -1 marks a transport failure, which has no HTTP status.
        StatusOnlyResult result = new StatusOnlyResult(-1, t);
        EventBus.getDefault().post(result);
    }

}
