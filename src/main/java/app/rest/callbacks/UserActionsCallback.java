/*
 * Wraps the response of a Retrofit call listing user actions in a UserActionsResult and posts it
 * on the default EventBus, with exactly one post per outcome.
 */
package app.rest.callbacks;

import app.apprest.result.UserActionsResult;
import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.response.GetUserActionsResponse;
import eu.quatelor.x_mobileapp.services.apprest.UserActionIntentService;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserActionsCallback implements Callback<GetUserActionsResponse> {

    public UserActionsCallback(UserActionIntentService callback) {}

    @Override
    public void onFailure(Call<GetUserActionsResponse> call, Throwable throwable) {
        // -1 marks a call that failed without an HTTP response.
        UserActionsResult result = new UserActionsResult(-1, throwable);
        EventBus.getDefault().post(result);
    }

    @Override
    public void onResponse(Call<GetUserActionsResponse> call, Response<GetUserActionsResponse> response) {
        UserActionsResult result;
        if (response.errorBody() != null) {
            result = AppRestService.getErrorResult(UserActionsResult.class, response);
        } else {
            result = new UserActionsResult(response.code(), response.message());
            // userActions is the response body as is, or null if a successful response has none.
            result.userActions = response.body();
        }
        EventBus.getDefault().post(result);
    }
}
