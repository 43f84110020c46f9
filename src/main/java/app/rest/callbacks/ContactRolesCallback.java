/*
 * Handles a call answered with a list of contact roles by posting a ContactOperationResult on the
 * default EventBus. Failure posts -1 with the throwable, a non-2xx status posts the AppRestService
 * error result, and a 2xx response posts the status code.
 */
package app.rest.callbacks;

import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.model.ContactRole;
import eu.quatelor.x_mobileapp.services.apprest.ContactIntentService;
import org.greenrobot.eventbus.EventBus;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactRolesCallback implements Callback<List<ContactRole>> {

    public ContactRolesCallback(ContactIntentService context) {}

    @Override
    public void onFailure(Call<List<ContactRole>> call, Throwable t) {
        final ContactIntentService.ContactOperationResult result =
                new ContactIntentService.ContactOperationResult(-1, t);
        EventBus.getDefault().post(result);
    }

    @Override
    public void onResponse(Call<List<ContactRole>> call, Response<List<ContactRole>> response) {

        // Each branch posts its own result, so exactly one event is sent per response.
        if (response.errorBody() != null) {
            final ContactIntentService.ContactOperationResult result = AppRestService.getErrorResult(
                    ContactIntentService.ContactOperationResult.class, response);
            EventBus.getDefault().post(result);
        } else {
            // Subscribers receive the status code and null; the role list in the body is not
            // passed on.
            EventBus.getDefault().post(new ContactIntentService.ContactOperationResult(response.code(), null));
        }
    }

}
