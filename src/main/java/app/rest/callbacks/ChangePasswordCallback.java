/*
 * Turns the reply to a change-password request into one ChangePasswordResult and posts it on the
 * default EventBus. Errors come from AppRestService.getErrorResult, successes carry the parsed
 * ChangePasswordResponse, and failures carry the Throwable with status -1.
 */
package app.rest.callbacks;

import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.response.ChangePasswordResponse;
import eu.quatelor.x_mobileapp.services.apprest.AuthenticationIntentService;

import app.apprest.result.ChangePasswordResult;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordCallback implements Callback<ChangePasswordResponse> {
    public ChangePasswordCallback(AuthenticationIntentService authenticationIntentService) {
    }

    @Override
    public void onResponse(Call<ChangePasswordResponse> call, Response<ChangePasswordResponse> response) {
        ChangePasswordResult result;
        if (response.errorBody() != null) {
            // Only non-2xx replies reach this branch, because Retrofit fills errorBody just for
            // them.
            result = AppRestService.getErrorResult(ChangePasswordResult.class, response);
        } else {
            // The whole Response is passed in, and the parsed body is attached afterwards as
            // changePassword. It is null if the reply had no content.
            result = new ChangePasswordResult(response);
            result.changePassword = response.body();
        }
        EventBus.getDefault().post(result);
    }

    @Override
    public void onFailure(Call<ChangePasswordResponse> call, Throwable t) {
        // -1 stands for the absence of any HTTP status.
        ChangePasswordResult result = new ChangePasswordResult(-1, t);
        EventBus.getDefault().post(result);
    }
}
