/*
 * Reports the outcome of a Retrofit call returning AppRestResult as a SecurityQuestionResult2 on
 * the default EventBus. ContactDetailTask2.onResult subscribes to that type while registered. On
 * success only the code and message are kept.
 */
package app.rest.callbacks;

import app.apprest.result.SecurityQuestionResult2;
import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.response.AppRestResult;
import eu.quatelor.x_mobileapp.services.apprest.ContactIntentService;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactResultCallback implements Callback<AppRestResult> {

    public ContactResultCallback(ContactIntentService callback) {}

    @Override
    public void onFailure(Call<AppRestResult> call, Throwable throwable) {
        // -1 marks a failure that has no HTTP response; the throwable travels with the result.
        SecurityQuestionResult2 result = new SecurityQuestionResult2(-1, throwable);
        EventBus.getDefault().post(result);
    }

    @Override
    public void onResponse(Call<AppRestResult> call, Response<AppRestResult> response) {
        SecurityQuestionResult2 result;
        if (response.errorBody() != null) {
            // A non-null errorBody means an unsuccessful status, so the result comes from
            // AppRestService.getErrorResult.
            result = AppRestService.getErrorResult(SecurityQuestionResult2.class, response);
        } else {
            result = new SecurityQuestionResult2(response.code(), response.message());
        }
        EventBus.getDefault().post(result);
    }
}
