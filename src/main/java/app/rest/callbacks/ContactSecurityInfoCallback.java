/*
 * Wraps the response of a Retrofit call for contact security info in a SecurityInfoResult and
 * posts it on the default EventBus, with one post per outcome: failure, error status or success.
 */
package app.rest.callbacks;

import app.apprest.result.SecurityInfoResult;
import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.response.GetSecurityInfoResponse;
import eu.quatelor.x_mobileapp.services.apprest.ContactIntentService;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactSecurityInfoCallback implements Callback<GetSecurityInfoResponse> {

    public ContactSecurityInfoCallback(ContactIntentService self) {}

    @Override
    public void onFailure(Call<GetSecurityInfoResponse> call, Throwable throwable) {
        // -1 signals that no HTTP status exists because the call itself failed.
        SecurityInfoResult result = new SecurityInfoResult(-1, throwable);
        EventBus.getDefault().post(result);
    }

    @Override
    public void onResponse(Call<GetSecurityInfoResponse> call, Response<GetSecurityInfoResponse> response) {
        SecurityInfoResult result;
        if (response.errorBody() != null) {
            result = AppRestService.getErrorResult(SecurityInfoResult.class, response);
        } else {
            result = new SecurityInfoResult(response.code(), response.message());
            // The body is stored as is. It is null when a successful response has none, so readers
            // of securityInfo must allow for null.
            result.securityInfo = response.body();
        }
        EventBus.getDefault().post(result);
    }
}
