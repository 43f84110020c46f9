/*
 * Turns the reply to a request for object texts into one ObjectTextsResult and posts it on the
 * default EventBus. Error replies are parsed by AppRestService.getErrorResult, 2xx replies carry
 * the GetObjectTextsResponse as objectTexts, and failed calls carry the Throwable with status -1.
 */
package app.rest.callbacks;

import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.response.GetObjectTextsResponse;
import eu.quatelor.x_mobileapp.services.apprest.LogIntentService;

import app.apprest.result.ObjectTextsResult;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ObjectTextsCallback implements Callback<GetObjectTextsResponse> {

    public ObjectTextsCallback(LogIntentService logIntentService) {
    }

    @Override
    public void onResponse(Call<GetObjectTextsResponse> call, Response<GetObjectTextsResponse> response) {
        ObjectTextsResult result;
        if (response.errorBody() != null) {
            // Retrofit fills errorBody only for non-2xx replies, so objectTexts stays unset on
            // this path.
            result = AppRestService.getErrorResult(ObjectTextsResult.class, response);
        } else {
            result = new ObjectTextsResult(response.code(), response.message());
            // It is null when the 2xx reply had no content.
            result.objectTexts = response.body();
        }
        EventBus.getDefault().post(result);
    }

    @Override
    public void onFailure(Call<GetObjectTextsResponse> call, Throwable t) {
        // -1 tells subscribers that no HTTP status was ever received.
        ObjectTextsResult result = new ObjectTextsResult(-1, t);
        EventBus.getDefault().post(result);
    }

}
