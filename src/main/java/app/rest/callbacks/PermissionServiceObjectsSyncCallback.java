/*
 * Fetches a list of service objects. A transport failure and a non-2xx status are posted at once
 * on the default EventBus as ServiceObjectListResult events. On a 2xx response the parsed list and
 * a new result holding the status and message go to saveObjects on the PermissionIntentService
 * given at construction. Any later posting depends on that service.
 */
package app.rest.callbacks;

import app.apprest.result.ServiceObjectListResult;
import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.model.ServiceObject;
import eu.quatelor.x_mobileapp.services.apprest.PermissionIntentService;
import org.greenrobot.eventbus.EventBus;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PermissionServiceObjectsSyncCallback implements Callback<List<ServiceObject>> {

    /**
     * Kept only for the saveObjects call on a successful response.
     */
    public final PermissionIntentService permissionService;

    public PermissionServiceObjectsSyncCallback(PermissionIntentService context) {
        this.permissionService = context;
    }

    @Override
    public void onFailure(Call<List<ServiceObject>> call, Throwable t) {
        // No HTTP response arrived, so the result with -1 and the throwable is posted directly.
        final ServiceObjectListResult result = new ServiceObjectListResult(-1, t);
        EventBus.getDefault().post(result);
    }

    @Override
    public void onResponse(Call<List<ServiceObject>> call, Response<List<ServiceObject>> response) {

        // A non-null errorBody marks a non-2xx status; the AppRestService error result is posted
        // here and saveObjects is skipped.
        if (response.errorBody() != null) {
            final ServiceObjectListResult result = AppRestService.getErrorResult(ServiceObjectListResult.class, response);
            EventBus.getDefault().post(result);
        } else {
            // The status code and message are captured before saving, so they accompany the list
            // to saveObjects.
            final ServiceObjectListResult result =
                    new ServiceObjectListResult(response.code(), response.message());
            // This branch does not call EventBus.getDefault().post itself; the result and the body go to
            // saveObjects instead.
            permissionService.saveObjects(response.body(), result);
        }
    }

}
