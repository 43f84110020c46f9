/*
 * Fetches contact texts for an object and posts a ContactTextsResult on the default EventBus. On a
 * 2xx response the parsed GetObjectContactTextsResponse is attached as contactTexts. A non-2xx
 * status posts the AppRestService error result, and a transport failure posts -1 with the
 * throwable.
 */
package app.rest.callbacks;

import app.apprest.result.ContactTextsResult;
import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.response.GetObjectContactTextsResponse;
import eu.quatelor.x_mobileapp.services.apprest.PermissionIntentService;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PermissionContactTextsCallback implements Callback<GetObjectContactTextsResponse> {

    public PermissionContactTextsCallback(PermissionIntentService context) {
    }

    @Override
    public void onFailure(Call<GetObjectContactTextsResponse> call, Throwable t) {
        // Called when no HTTP response arrived, so -1 and the throwable make up the result.
        final ContactTextsResult result = new ContactTextsResult(-1, t);
        EventBus.getDefault().post(result);
    }

    @Override
    public void onResponse(Call<GetObjectContactTextsResponse> call,
                           Response<GetObjectContactTextsResponse> response) {

        // Each branch posts its own event, so exactly one result goes out per response; errorBody
        // is non-null only for non-2xx statuses.
        if (response.errorBody() != null) {
            final ContactTextsResult result = AppRestService.getErrorResult(ContactTextsResult.class, response);
            EventBus.getDefault().post(result);

        } else {
            final ContactTextsResult result =
                    new ContactTextsResult(response.code(), response.message());
            // The body is attached only on success, so subscribers read contactTexts only when the
            // status is 2xx.
            result.contactTexts = response.body();
            EventBus.getDefault().post(result);
        }
    }

}
