/*
 * Wraps the response of a Retrofit call for the contact's security question in a
 * SecurityQuestionResult and posts it on the default EventBus. Failure, error status and success
 * each post exactly one result.
 */
package app.rest.callbacks;

import app.apprest.result.SecurityQuestionResult;
import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.response.GetSecurityQuestionResponse;
import eu.quatelor.x_mobileapp.services.apprest.ContactIntentService;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactSecurityQuestionCallback implements Callback<GetSecurityQuestionResponse> {

    public ContactSecurityQuestionCallback(ContactIntentService self) {}

    @Override
    public void onFailure(Call<GetSecurityQuestionResponse> call, Throwable throwable) {
        // No HTTP response exists here, so -1 fills the code and the throwable is kept.
        SecurityQuestionResult result = new SecurityQuestionResult(-1, throwable);
        EventBus.getDefault().post(result);
    }

    @Override
    public void onResponse(Call<GetSecurityQuestionResponse> call, Response<GetSecurityQuestionResponse> response) {
        SecurityQuestionResult result;
        if (response.errorBody() != null) {
            result = AppRestService.getErrorResult(SecurityQuestionResult.class, response);
        } else {
            result = new SecurityQuestionResult(response.code(), response.message());
            // securityQuestion holds the whole response body, or null if a successful response
            // carried none.
            result.securityQuestion = response.body();
        }
        EventBus.getDefault().post(result);
    }
}
