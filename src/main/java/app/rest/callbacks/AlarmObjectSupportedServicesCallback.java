/*
 * Converts the response of a Retrofit call for an object's supported services into an
 * ObjectSupportedServiceListResult and posts it on the default EventBus. A failure without a
 * response, an error status and a success each post exactly one result, so a subscriber hears back
 * once per completed call.
 */
package app.rest.callbacks;

import app.apprest.result.ObjectSupportedServiceListResult;
import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.response.GetObjectSupportedServicesResponse;
import eu.quatelor.x_mobileapp.services.apprest.AlarmSolriRoIntentService;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlarmObjectSupportedServicesCallback implements Callback<GetObjectSupportedServicesResponse> {

    public AlarmObjectSupportedServicesCallback(AlarmSolriRoIntentService callback) {}

    @Override
    public void onFailure(Call<GetObjectSupportedServicesResponse> call, Throwable throwable) {
        // -1 is used as the code because no HTTP response exists on this path.
        ObjectSupportedServiceListResult result = new ObjectSupportedServiceListResult(-1, throwable);
        EventBus.getDefault().post(result);
    }

    @Override
    public void onResponse(Call<GetObjectSupportedServicesResponse> call, Response<GetObjectSupportedServicesResponse> response) {
        ObjectSupportedServiceListResult result;

        if (response.errorBody() != null) {
            // An error status goes to AppRestService.getErrorResult, and the list is not read.
            result = AppRestService.getErrorResult(ObjectSupportedServiceListResult.class, response);
            EventBus.getDefault().post(result);
        } else {
            result = new ObjectSupportedServiceListResult(response.code(), response.message());
            // supportedServices is assigned only when a successful response has a body; otherwise
            // it keeps its initial value.
            if (response.body() != null) {
                result.supportedServices = response.body().getSupportedServices();
            }
            EventBus.getDefault().post(result);
        }
    }
}
