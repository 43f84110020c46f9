/*
 * Reports an AppRestResult call to the default EventBus as an ErrorOnlyResult. The parsed response
 * body is not copied into it; only the status details, the error data or the failure are passed
 * on. One result is posted per outcome.
 */
package app.rest.callbacks;

import app.apprest.result.ErrorOnlyResult;
import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.response.AppRestResult;
import eu.quatelor.x_mobileapp.services.apprest.ContactIntentService;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppRestResultCallback implements Callback<AppRestResult> {

    public AppRestResultCallback(ContactIntentService contactIntentService) {

    }

    @Override
    public void onFailure(Call<AppRestResult> call, Throwable t) {
        // Code -1 with the throwable signals a failure that produced no HTTP response.
        ErrorOnlyResult errorOnlyResult = new ErrorOnlyResult(-1, t);
        EventBus.getDefault().post(errorOnlyResult);
    }

    @Override
    public void onResponse(Call<AppRestResult> call, Response<AppRestResult> response) {
        ErrorOnlyResult errorOnlyResult;
        if (response.errorBody() != null) {  // error
            errorOnlyResult = AppRestService.getErrorResult(ErrorOnlyResult.class, response);
        } else {  // successful
            errorOnlyResult = new ErrorOnlyResult(response.code(), response.message());
        }
        // Posted after either branch, so subscribers receive a result for error and success
        // responses alike.
        EventBus.getDefault().post(errorOnlyResult);
    }
}
