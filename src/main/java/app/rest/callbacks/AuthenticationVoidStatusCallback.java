/*
 * Reports a call with no response body as a SimpleBaseResult on the default EventBus. One event is
 * posted per call: status and message on success, an AppRestService error result on a non-2xx
 * status, or -1 with the throwable when no HTTP response was received.
 */
package app.rest.callbacks;

import app.apprest.result.SimpleBaseResult;
import eu.dorrivik.service2.AppRestService;
import eu.quatelor.x_mobileapp.services.apprest.AuthenticationIntentService;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Generic callback for service endpoints that have no response body; the result carries the
 * response code
 */
public class AuthenticationVoidStatusCallback implements Callback<Void> {

    public AuthenticationVoidStatusCallback(AuthenticationIntentService context) {}

    @Override
    public void onFailure(Call<Void> call, Throwable t) {
        // onFailure covers cases with no HTTP status at all, such as a network error, hence -1
        // with the throwable.
        final SimpleBaseResult result = new SimpleBaseResult(-1, t);
        EventBus.getDefault().post(result);
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        SimpleBaseResult result;

        // errorBody is non-null only for non-2xx statuses, so a 404 takes this branch and a 204
        // the other.
        if (response.errorBody() != null) {
            result = AppRestService.getErrorResult(SimpleBaseResult.class, response);

        } else {
            result = new SimpleBaseResult(response.code(), response.message());
        }

        EventBus.getDefault().post(result);
    }

}
