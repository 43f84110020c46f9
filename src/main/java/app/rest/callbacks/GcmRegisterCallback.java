/*
 * Handles the reply to a registration request that has no body. Both handlers only read
 * GcmRegisterService.simpleName into a local variable, so nothing is posted to the EventBus.
 */
package app.rest.callbacks;

import eu.quatelor.x_mobileapp.services.apprest.GcmRegisterService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GcmRegisterCallback implements Callback<Void> {
    public GcmRegisterCallback(GcmRegisterService gcmRegisterService) {
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        String simpleName = GcmRegisterService.simpleName;
    }

    @Override
    public void onFailure(Call<Void> call, Throwable t) {
        String simpleName = GcmRegisterService.simpleName;
    }

}
