/*
 * Reports a call answered with an AppRestResult as a NestedResult on the default EventBus. On a
 * 2xx response the parsed AppRestResult travels inside the posted event. Errors come from
 * AppRestService, and transport failures carry -1 with the throwable.
 */
package app.rest.callbacks;

import app.apprest.result.NestedResult;
import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.response.AppRestResult;
import eu.quatelor.x_mobileapp.services.apprest.NotificationIntentService;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Generic callback whose response body is an AppRestResult carried in the posted result
 */
public class NotificationAppRestResultCallback implements Callback<AppRestResult> {

    public NotificationAppRestResultCallback(NotificationIntentService context) {}

    @Override
    public void onFailure(Call<AppRestResult> call, Throwable t) {
        final NestedResult result = new NestedResult(-1, t);
        EventBus.getDefault().post(result);
    }

    @Override
    public void onResponse(Call<AppRestResult> call, Response<AppRestResult> response) {
        NestedResult result;

        if (response.errorBody() != null) {
            // A non-null errorBody means a non-2xx status, so no body is nested in the result.
            result = AppRestService.getErrorResult(NestedResult.class, response);

        } else {
            result = new NestedResult(response.code(), response.message());
            // The parsed AppRestResult is attached so subscribers can read the server's own answer
            // as well as the HTTP status.
            result.appRestResult = response.body();
        }

        EventBus.getDefault().post(result);
    }


}
