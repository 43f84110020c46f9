/*
 * Reports a call answered with an AppRestResult as an EmptyResult on the default EventBus, and
 * first sets the application's lock flag from the outcome. The flag is enabled only after a 2xx
 * response and disabled after an HTTP error or a transport failure. The service given at
 * construction supplies the application context, which is cast to XmobileApplication.
 */
package app.rest.callbacks;

import app.apprest.result.EmptyResult;
import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.response.AppRestResult;
import eu.quatelor.x_mobileapp.XmobileApplication;
import eu.quatelor.x_mobileapp.services.apprest.AuthenticationIntentService;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback that sets the application's lock state from the outcome of the call
 * and posts the result
 */
public class AuthenticationAppRestOutcomeCallback implements Callback<AppRestResult> {

    public final AuthenticationIntentService authenticationService;

    public AuthenticationAppRestOutcomeCallback(AuthenticationIntentService context) {
        this.authenticationService = context;
    }

    @Override
    public void onFailure(Call<AppRestResult> call, Throwable t) {
        // The flag is switched before posting, so subscribers see the new lock state by the time
        // the failure event reaches them.
        final XmobileApplication app = (XmobileApplication) authenticationService.getApplicationContext();
        app.setLockEnabled(false);

        final EmptyResult result = new EmptyResult(-1, t);
        EventBus.getDefault().post(result);
    }

    @Override
    public void onResponse(Call<AppRestResult> call, Response<AppRestResult> response) {
        final XmobileApplication app = (XmobileApplication) authenticationService.getApplicationContext();
        EmptyResult result;

        // A non-null errorBody marks a non-2xx status, which clears the lock; a 2xx status sets
        // it.
        if (response.errorBody() != null) {
            app.setLockEnabled(false);
            result = AppRestService.getErrorResult(EmptyResult.class, response);

        } else {
            app.setLockEnabled(true);
            result = new EmptyResult(response);
        }

        EventBus.getDefault().post(result);
    }

}
