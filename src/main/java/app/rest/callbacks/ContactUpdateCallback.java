/*
 * Reports the outcome of a contact update call as a StatusResult on the default EventBus. Only the
 * code and message are kept on success, and each outcome posts exactly one result.
 */
package app.rest.callbacks;

import app.apprest.result.StatusResult;
import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.response.AppRestResult;
import eu.quatelor.x_mobileapp.services.apprest.ContactIntentService;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactUpdateCallback implements Callback<AppRestResult> {

    public ContactUpdateCallback(ContactIntentService self) {}

    @Override
    public void onFailure(Call<AppRestResult> call, Throwable throwable) {
        // -1 marks a call that ended without any HTTP response.
        StatusResult statusResult = new StatusResult(-1, throwable);
        EventBus.getDefault().post(statusResult);
    }

    @Override
    public void onResponse(Call<AppRestResult> call, Response<AppRestResult> response) {
        StatusResult result;
        // Unsuccessful statuses carry an errorBody and are converted by
        // AppRestService.getErrorResult.
        if (response.errorBody() != null) {
            result = AppRestService.getErrorResult(StatusResult.class, response);
        } else {
            result = new StatusResult(response.code(), response.message());
        }
        EventBus.getDefault().post(result);
    }
}
