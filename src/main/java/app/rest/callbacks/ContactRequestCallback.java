/*
 * Reports the outcome of a contact request as one ErrorResult on the default EventBus, and uses
 * that type for successes too. A 2xx reply keeps only its status code and message, and its
 * AppRestResult body is not read.
 */
package app.rest.callbacks;

import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.response.AppRestResult;
import eu.quatelor.x_mobileapp.services.apprest.ContactIntentService;

import app.apprest.result.ErrorResult;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactRequestCallback implements Callback<AppRestResult> {

    public ContactRequestCallback(ContactIntentService contactIntentService) {
    }

    @Override
    public void onResponse(Call<AppRestResult> call, Response<AppRestResult> response) {
        ErrorResult result;
        if (response.errorBody() != null) {
            // Only non-2xx replies carry an errorBody, and getErrorResult builds the result from
            // it.
            result = AppRestService.getErrorResult(ErrorResult.class, response);
        } else {
            result = new ErrorResult(response.code(), response.message());
        }
        EventBus.getDefault().post(result);
    }

    @Override
    public void onFailure(Call<AppRestResult> call, Throwable t) {
        // -1 marks a failure with no HTTP response, such as a timeout.
        ErrorResult result = new ErrorResult(-1, t);
        EventBus.getDefault().post(result);
    }
}
