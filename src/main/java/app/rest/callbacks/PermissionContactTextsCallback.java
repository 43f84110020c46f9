package app.rest.callbacks;

import app.apprest.result.ContactTextsResult;
import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.response.GetObjectContactTextsResponse;
import eu.quatelor.x_mobileapp.services.apprest.PermissionIntentService;
import h.a.a.c_2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PermissionContactTextsCallback implements Callback<GetObjectContactTextsResponse> {

    public PermissionContactTextsCallback(PermissionIntentService context) {
    }

    @Override
    public void onFailure(Call<GetObjectContactTextsResponse> call, Throwable t) {
        // -1 marks a call that got no response; the throwable is kept instead.
        final ContactTextsResult result = new ContactTextsResult(-1, t);
        c_2.b().b(result);
    }

    @Override
    public void onResponse(Call<GetObjectContactTextsResponse> call,
                           Response<GetObjectContactTextsResponse> response) {

        // Only a non-2xx response has an error body, so contactTexts is filled only in the else
        // branch.
        if (response.errorBody() != null) {
            final ContactTextsResult result = AppRestService.getErrorResult(ContactTextsResult.class, response);
            c_2.b().b(result);

        } else {
            final ContactTextsResult result =
                    new ContactTextsResult(response.code(), response.message());
            // The response object is stored whole, not a field taken from it.
            result.contactTexts = response.body();
            c_2.b().b(result);
        }
    }

}
