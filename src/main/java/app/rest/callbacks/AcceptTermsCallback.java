/*
 * Turns the reply to an accept-terms request into one AcceptTermsResult and posts it on the
 * default EventBus, so callers learn the outcome through subscribers rather than a return value.
 * HTTP errors are parsed by AppRestService.getErrorResult. Successful replies carry the parsed
 * body. Transport failures carry the Throwable.
 */
package app.rest.callbacks;

import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.response.AcceptTermsResponse;
import eu.quatelor.x_mobileapp.services.apprest.AuthenticationIntentService;

import app.apprest.result.AcceptTermsResult;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AcceptTermsCallback implements Callback<AcceptTermsResponse> {
    public AcceptTermsCallback(AuthenticationIntentService authenticationIntentService) {
    }

    @Override
    public void onResponse(Call<AcceptTermsResponse> call, Response<AcceptTermsResponse> response) {
        AcceptTermsResult result;
        // Retrofit fills errorBody only for status codes outside 200–299, so every HTTP error
        // lands here and body() would be null.
        if (response.errorBody() != null) {
            result = AppRestService.getErrorResult(AcceptTermsResult.class, response);
        } else {
            result = new AcceptTermsResult(response);
            // A 2xx reply with no content leaves acceptTerms null.
            result.acceptTerms = response.body();
        }
        EventBus.getDefault().post(result);
    }

    @Override
    public void onFailure(Call<AcceptTermsResponse> call, Throwable t) {
        // -1 marks a failure that produced no HTTP status, such as a timeout, so subscribers can
        // tell it from any real status code.
        AcceptTermsResult result = new AcceptTermsResult(-1, t);
        EventBus.getDefault().post(result);
    }
}
