/*
 * Turns the response of a Retrofit call for the marketing push setting into a MarketingPushResult
 * and posts it on the default EventBus. SettingsTask2 subscribes to that type and reads
 * pushResponse in its launch. Each outcome posts exactly one result.
 */
package app.rest.callbacks;

import app.apprest.result.MarketingPushResult;
import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.response.GetMarketingPushResponse;
import eu.quatelor.x_mobileapp.services.apprest.SettingsIntentService;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MarketingPushCallback implements Callback<GetMarketingPushResponse> {

    public MarketingPushCallback(SettingsIntentService callback) {}

    @Override
    public void onFailure(Call<GetMarketingPushResponse> call, Throwable throwable) {
        // -1 stands for no HTTP status, since the call failed before any response.
        MarketingPushResult result = new MarketingPushResult(-1, throwable);
        EventBus.getDefault().post(result);
    }

    @Override
    public void onResponse(Call<GetMarketingPushResponse> call, Response<GetMarketingPushResponse> response) {
        MarketingPushResult result;

        if (response.errorBody() != null) {
            result = AppRestService.getErrorResult(MarketingPushResult.class, response);
            EventBus.getDefault().post(result);
        } else {
            result = new MarketingPushResult(response.code(), response.message());
            // pushResponse is null if a successful response has no body.
            result.pushResponse = response.body();
            EventBus.getDefault().post(result);
        }
    }
}
