/*
 * Turns the reply to an account deletion request into one DeleteAccountResult on the default
 * EventBus. Error replies are parsed by AppRestService.getErrorResult, 2xx replies carry the
 * parsed DeleteAccountResponse, and failed calls carry the Throwable with status -1.
 */
package app.rest.callbacks;

import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.response.DeleteAccountResponse;
import eu.quatelor.x_mobileapp.services.apprest.AuthenticationIntentService;

import app.apprest.result.DeleteAccountResult;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeleteAccountCallback implements Callback<DeleteAccountResponse> {
    public DeleteAccountCallback(AuthenticationIntentService authenticationIntentService) {
    }

    @Override
    public void onResponse(Call<DeleteAccountResponse> call, Response<DeleteAccountResponse> response) {
        DeleteAccountResult result;
        if (response.errorBody() != null) {
            // Only non-2xx replies have an errorBody, so deleteAccount is never set on this path.
            result = AppRestService.getErrorResult(DeleteAccountResult.class, response);
        } else {
            // The whole Response goes to the constructor, and the body is attached afterwards. It
            // is null if the reply had no content.
            result = new DeleteAccountResult(response);
            result.deleteAccount = response.body();
        }
        EventBus.getDefault().post(result);
    }

    @Override
    public void onFailure(Call<DeleteAccountResponse> call, Throwable t) {
        DeleteAccountResult result = new DeleteAccountResult(-1, t);
        EventBus.getDefault().post(result);
    }
}
