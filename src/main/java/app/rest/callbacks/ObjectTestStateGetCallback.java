/*
 * Fetches an object test state and posts an ObjectTestStateResult on the default EventBus. On a
 * 2xx response the parsed GetObjectTestStateResponse is attached as objectTestState. A non-2xx
 * status gives the AppRestService error result, and a transport failure gives -1 with the
 * throwable.
 */
package app.rest.callbacks;

import app.apprest.result.ObjectTestStateResult;
import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.response.GetObjectTestStateResponse;
import eu.quatelor.x_mobileapp.services.apprest.ObjectTestIntentService;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ObjectTestStateGetCallback implements Callback<GetObjectTestStateResponse> {

    public ObjectTestStateGetCallback(ObjectTestIntentService context) {
    }

    @Override
    public void onFailure(Call<GetObjectTestStateResponse> call, Throwable t) {
        // onFailure means no HTTP response, so -1 takes the place of the status and the throwable
        // is kept.
        final ObjectTestStateResult result = new ObjectTestStateResult(-1, t);
        EventBus.getDefault().post(result);
    }

    @Override
    public void onResponse(Call<GetObjectTestStateResponse> call,
                           Response<GetObjectTestStateResponse> response) {
        ObjectTestStateResult result;

        if (response.errorBody() != null) {
            // A non-null errorBody marks a non-2xx status, so no state is attached.
            result = AppRestService.getErrorResult(ObjectTestStateResult.class, response);

        } else {
            result = new ObjectTestStateResult(response.code(), response.message());
            // The whole parsed response object is attached, not a field taken from it.
            result.objectTestState = response.body();
        }

        EventBus.getDefault().post(result);
    }

}
