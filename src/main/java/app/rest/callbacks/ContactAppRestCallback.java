/*
 * Reports a call answered with an AppRestResult as a MinimalResult on the default EventBus. One
 * event is posted per call: the status and message on success, an AppRestService error result on a
 * non-2xx status, or -1 with the throwable when no response arrived.
 */
package app.rest.callbacks;

import app.apprest.result.MinimalResult;
import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.response.AppRestResult;
import eu.quatelor.x_mobileapp.services.apprest.ContactIntentService;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Generic callback that posts only the response code and message, ignoring the body
 */
public class ContactAppRestCallback implements Callback<AppRestResult> {

    public ContactAppRestCallback(ContactIntentService context) {}

    @Override
    public void onFailure(Call<AppRestResult> call, Throwable t) {
        final MinimalResult result = new MinimalResult(-1, t);
        EventBus.getDefault().post(result);
    }

    @Override
    public void onResponse(Call<AppRestResult> call, Response<AppRestResult> response) {
        MinimalResult result;

        if (response.errorBody() != null) {
            // A non-null errorBody means a non-2xx status, so AppRestService builds the result
            // from the error response.
            result = AppRestService.getErrorResult(MinimalResult.class, response);

        } else {
            // A 200 reply yields a result holding 200 and its status message.
            result = new MinimalResult(response.code(), response.message());
        }

        EventBus.getDefault().post(result);
    }


}
