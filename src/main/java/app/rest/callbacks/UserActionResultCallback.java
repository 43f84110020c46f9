/*
 * Reports the outcome of a user-action call returning AppRestResult as a
 * UserActionsResultContainer on the default EventBus. Failure, error status and success each lead
 * to exactly one post.
 */
package app.rest.callbacks;

import app.apprest.result.UserActionsResultContainer;
import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.response.AppRestResult;
import eu.quatelor.x_mobileapp.services.apprest.UserActionIntentService;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserActionResultCallback implements Callback<AppRestResult> {

    public UserActionResultCallback(UserActionIntentService callback) {}

    @Override
    public void onFailure(Call<AppRestResult> call, Throwable throwable) {
        // -1 marks a failure without any HTTP status; the throwable is carried along for
        // subscribers.
        UserActionsResultContainer result = new UserActionsResultContainer(-1, throwable);
        EventBus.getDefault().post(result);
    }

    @Override
    public void onResponse(Call<AppRestResult> call, Response<AppRestResult> response) {
        UserActionsResultContainer result;
        if (response.errorBody() != null) {
            // A non-null errorBody means an unsuccessful HTTP status, so the body field is not
            // read on this path.
            result = AppRestService.getErrorResult(UserActionsResultContainer.class, response);
        } else {
            // Success records the HTTP code and message, and the body for its result code.
            result = new UserActionsResultContainer(response.code(), response.message());
            result.appRestResult = response.body();
        }
        EventBus.getDefault().post(result);
    }
}
