/*
 * Fetches object test zones and posts an ObjectTestZonesResult on the default EventBus. On a 2xx
 * response the parsed GetObjectTestZonesResponse is attached as objectTestZones. A non-2xx status
 * yields the AppRestService error result, and a transport failure yields -1 with the throwable.
 */
package app.rest.callbacks;

import app.apprest.result.ObjectTestZonesResult;
import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.response.GetObjectTestZonesResponse;
import eu.quatelor.x_mobileapp.services.apprest.ObjectTestIntentService;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ObjectTestZonesCallback implements Callback<GetObjectTestZonesResponse> {

    public ObjectTestZonesCallback(ObjectTestIntentService context) {
    }

    @Override
    public void onFailure(Call<GetObjectTestZonesResponse> call, Throwable t) {
        // No response exists here, so the result holds -1 and the throwable.
        final ObjectTestZonesResult result = new ObjectTestZonesResult(-1, t);
        EventBus.getDefault().post(result);
    }

    @Override
    public void onResponse(Call<GetObjectTestZonesResponse> call, Response<GetObjectTestZonesResponse> response) {
        ObjectTestZonesResult result;

        if (response.errorBody() != null) {
            // A non-null errorBody means a non-2xx status, so no zones are attached.
            result = AppRestService.getErrorResult(ObjectTestZonesResult.class, response);

        } else {
            result = new ObjectTestZonesResult(response.code(), response.message());
            // The whole parsed response is attached as the zones value.
            result.objectTestZones = response.body();
        }

        EventBus.getDefault().post(result);
    }

}
