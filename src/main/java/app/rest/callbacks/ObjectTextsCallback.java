package app.rest.callbacks;

import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.response.GetObjectTextsResponse;
import eu.quatelor.x_mobileapp.services.apprest.LogIntentService;

import app.apprest.result.ObjectTextsResult;
import h.a.a.c_2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Takes a LogIntentService but keeps no reference to it; each outcome becomes one
 * ObjectTextsResult.
 */
public class ObjectTextsCallback implements Callback<GetObjectTextsResponse> {

    public ObjectTextsCallback(LogIntentService logIntentService) {
    }

    @Override
    public void onResponse(Call<GetObjectTextsResponse> call, Response<GetObjectTextsResponse> response) {
        ObjectTextsResult result;
        if (response.errorBody() != null) {
            result = AppRestService.getErrorResult(ObjectTextsResult.class, response);
        } else {
            result = new ObjectTextsResult(response.code(), response.message());
            // The GetObjectTextsResponse is attached unchanged; any result code inside it is not
            // inspected here.
            result.objectTexts = response.body();
        }
        c_2.b().b(result);
    }

    @Override
    public void onFailure(Call<GetObjectTextsResponse> call, Throwable t) {
        ObjectTextsResult result = new ObjectTextsResult(-1, t);
        c_2.b().b(result);
    }

}
