/*
 * Fetches a list of postal codes and posts a PostalCodesResult on the default EventBus. On a 2xx
 * response the parsed list is attached as postalCodes. A non-2xx status yields the AppRestService
 * error result, and a transport failure yields -1 with the throwable.
 */
package app.rest.callbacks;

import app.apprest.result.PostalCodesResult;
import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.model.PostalCode;
import eu.quatelor.x_mobileapp.services.apprest.PermissionIntentService;
import org.greenrobot.eventbus.EventBus;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PermissionPostalCodesCallback implements Callback<List<PostalCode>> {

    public PermissionPostalCodesCallback(PermissionIntentService context) {}

    @Override
    public void onFailure(Call<List<PostalCode>> call, Throwable t) {
        // No HTTP response was received, so the result carries -1 and the throwable.
        final PostalCodesResult result = new PostalCodesResult(-1, t);
        EventBus.getDefault().post(result);
    }

    @Override
    public void onResponse(Call<List<PostalCode>> call, Response<List<PostalCode>> response) {
        PostalCodesResult result;

        if (response.errorBody() != null) {
            // A non-null errorBody means a non-2xx status, so no list is attached.
            result = AppRestService.getErrorResult(PostalCodesResult.class, response);
        } else {
            result = new PostalCodesResult(response.code(), response.message());
            // Retrofit's parsed list is handed over as is.
            result.postalCodes = response.body();
        }

        EventBus.getDefault().post(result);
    }

}
