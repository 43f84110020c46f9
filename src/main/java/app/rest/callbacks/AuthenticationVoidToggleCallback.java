/*
 * Reports a call with no response body as a ResponseResult on the default EventBus. A 2xx response
 * also switches the application's lock flag off before the event is posted. Non-2xx responses and
 * transport failures leave the flag untouched and only post. The service given at construction
 * provides the application context that is cast to XmobileApplication.
 */
package app.rest.callbacks;

import app.apprest.result.ResponseResult;
import eu.dorrivik.service2.AppRestService;
import eu.quatelor.x_mobileapp.XmobileApplication;
import eu.quatelor.x_mobileapp.services.apprest.AuthenticationIntentService;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for a service call without response body which, on success,
 * disables the application's lock before posting the result
 */
public class AuthenticationVoidToggleCallback implements Callback<Void> {

    public final AuthenticationIntentService authenticationService;

    public AuthenticationVoidToggleCallback(AuthenticationIntentService context) {
        this.authenticationService = context;
    }

    @Override
    public void onFailure(Call<Void> call, Throwable t) {
        // Unlike the success path, a failure does not touch the lock flag.
        final ResponseResult result = new ResponseResult(-1, t);
        EventBus.getDefault().post(result);
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        final ResponseResult result;

        // Only a non-2xx status yields an errorBody, so the lock changes only when the call
        // succeeded.
        if (response.errorBody() != null) {
            result = AppRestService.getErrorResult(ResponseResult.class, response);

        } else {
            final XmobileApplication app =
                    (XmobileApplication) authenticationService.getApplicationContext();
            // The flag is cleared before posting, so subscribers handling the event already see
            // the lock off.
            app.setLockEnabled(false);
            result = new ResponseResult(response);
        }

        EventBus.getDefault().post(result);
    }

}
