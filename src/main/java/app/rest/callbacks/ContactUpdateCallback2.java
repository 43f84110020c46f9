/*
 * Reports the outcome of a contact update as one BareResult on the default EventBus. An HTTP error
 * is parsed from the error body, a 2xx reply keeps only its code and message without reading the
 * body, and a failed call keeps the Throwable with status -1.
 */
package app.rest.callbacks;

import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.response.AppRestResult;
import eu.quatelor.x_mobileapp.services.apprest.ContactIntentService;

import app.apprest.result.BareResult;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactUpdateCallback2 implements Callback<AppRestResult> {
    public ContactUpdateCallback2(ContactIntentService contactIntentService) {
    }

    @Override
    public void onResponse(Call<AppRestResult> call, Response<AppRestResult> response) {
        BareResult result;
        if (response.errorBody() != null) {
            // Retrofit fills errorBody only for status codes outside 200–299.
            result = AppRestService.getErrorResult(BareResult.class, response);
        } else {
            result = new BareResult(response.code(), response.message());
        }
        EventBus.getDefault().post(result);
    }

    @Override
    public void onFailure(Call<AppRestResult> call, Throwable t) {
        // -1 is used because no HTTP status exists when the call itself fails.
        BareResult result = new BareResult(-1, t);
        EventBus.getDefault().post(result);
    }
}
