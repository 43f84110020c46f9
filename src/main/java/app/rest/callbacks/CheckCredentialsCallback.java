/*
 * Turns the reply to a credentials check into one CheckCredentialsResult posted on the default
 * EventBus. Each path builds and posts its own result, and the error path returns early so exactly
 * one event goes out per reply.
 */
package app.rest.callbacks;

import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.response.CheckCredentialsResponse;
import eu.quatelor.x_mobileapp.services.apprest.AuthenticationIntentService;

import app.apprest.result.CheckCredentialsResult;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckCredentialsCallback implements Callback<CheckCredentialsResponse> {
    public CheckCredentialsCallback(AuthenticationIntentService authenticationIntentService) {
    }

    @Override
    public void onResponse(Call<CheckCredentialsResponse> call, Response<CheckCredentialsResponse> response) {
        if (response.errorBody() != null) {
            // Retrofit fills errorBody only for non-2xx replies, and this result is built from it
            // by AppRestService.getErrorResult.
            CheckCredentialsResult result = AppRestService.getErrorResult(CheckCredentialsResult.class, response);
            EventBus.getDefault().post(result);
            // Without this return, a second result would be built from the null body and posted as
            // well.
            return;
        }
        CheckCredentialsResult result = new CheckCredentialsResult(response.code(), response.message());
        // A 2xx reply without content leaves checkCredentials null.
        result.checkCredentials = response.body();
        EventBus.getDefault().post(result);
    }

    @Override
    public void onFailure(Call<CheckCredentialsResponse> call, Throwable t) {
        // -1 tells subscribers the call failed before any HTTP status was received.
        CheckCredentialsResult result = new CheckCredentialsResult(-1, t);
        EventBus.getDefault().post(result);
    }

}
