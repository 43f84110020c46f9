package app.rest.callbacks;

import app.apprest.result.ServiceObjectListResult;
import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.model.ServiceObject;
import eu.quatelor.x_mobileapp.services.apprest.PermissionIntentService;
import h.a.a.c_2;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PermissionServiceObjectsSyncCallback implements Callback<List<ServiceObject>> {

    /**
     * Kept only for the saveObjectsWith call on a successful response.
     */
    public final PermissionIntentService permissionService;

    public PermissionServiceObjectsSyncCallback(PermissionIntentService context) {
        this.permissionService = context;
    }

    @Override
    public void onFailure(Call<List<ServiceObject>> call, Throwable t) {
        // -1 marks a call that failed without any HTTP response.
        final ServiceObjectListResult result = new ServiceObjectListResult(-1, t);
        c_2.b().b(result);
    }

    @Override
    public void onResponse(Call<List<ServiceObject>> call, Response<List<ServiceObject>> response) {

        // Retrofit sets errorBody only for non-2xx responses.
        if (response.errorBody() != null) {
            final ServiceObjectListResult result = AppRestService.getErrorResult(ServiceObjectListResult.class, response);
            c_2.b().b(result);
        } else {
            final ServiceObjectListResult result =
                    new ServiceObjectListResult(response.code(), response.message());
            // This branch does not call c_2.b().b itself; the result and the body go to
            // saveObjectsWith instead.
            PermissionIntentService.saveObjectsWith(permissionService, response.body(), result);
        }
    }

}
