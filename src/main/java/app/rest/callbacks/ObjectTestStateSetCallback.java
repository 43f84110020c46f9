/*
 * Sends a change of object test state and posts a SetObjectTestStateResult on the default
 * EventBus. On a 2xx response the parsed SetObjectTestStateResponse is attached as
 * setObjectTestState. A non-2xx status gives the AppRestService error result, and a transport
 * failure gives -1 with the throwable.
 */
package app.rest.callbacks;

import app.apprest.result.SetObjectTestStateResult;
import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.response.SetObjectTestStateResponse;
import eu.quatelor.x_mobileapp.services.apprest.ObjectTestIntentService;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ObjectTestStateSetCallback implements Callback<SetObjectTestStateResponse> {

    public ObjectTestStateSetCallback(ObjectTestIntentService context) {
    }

    @Override
    public void onFailure(Call<SetObjectTestStateResponse> call, Throwable t) {
        // Reached when no HTTP response was obtained, so -1 goes with the throwable.
        final SetObjectTestStateResult result = new SetObjectTestStateResult(-1, t);
        EventBus.getDefault().post(result);
    }

    @Override
    public void onResponse(Call<SetObjectTestStateResponse> call,
                           Response<SetObjectTestStateResponse> response) {
        SetObjectTestStateResult result;

        if (response.errorBody() != null) {
            // Only non-2xx responses have an errorBody, so error results never carry a parsed
            // body.
            result = AppRestService.getErrorResult(SetObjectTestStateResult.class, response);

        } else {
            result = new SetObjectTestStateResult(response.code(), response.message());
            // The server's parsed reply travels with the event for subscribers to inspect.
            result.setObjectTestState = response.body();
        }

        EventBus.getDefault().post(result);
    }

}
