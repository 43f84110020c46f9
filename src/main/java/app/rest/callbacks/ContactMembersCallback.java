/*
 * Fetches a list of contact members and posts the outcome as a ContactMembersResult on the default
 * EventBus. The contact type given at construction is attached to every result, whether failure,
 * HTTP error or success. Subscribers can therefore tell which type's list an event belongs to.
 */
package app.rest.callbacks;

import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.Contants;
import eu.dorrivik.service2.model.ContactMember;
import eu.quatelor.x_mobileapp.services.apprest.ContactIntentService;
import org.greenrobot.eventbus.EventBus;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactMembersCallback implements Callback<List<ContactMember>> {

    /**
     * Copied onto each posted result so concurrent requests for different types stay
     * distinguishable.
     */
    public final Contants.CONTACT_TYPE contactType;

    public ContactMembersCallback(ContactIntentService context, Contants.CONTACT_TYPE contactType) {
        this.contactType = contactType;
    }

    @Override
    public void onFailure(Call<List<ContactMember>> call, Throwable t) {
        final ContactIntentService.ContactMembersResult result =
                new ContactIntentService.ContactMembersResult(-1, t);
        // Set even on failure so subscribers can match the error to the type they asked for.
        result.contactType = contactType;
        EventBus.getDefault().post(result);
    }

    @Override
    public void onResponse(Call<List<ContactMember>> call, Response<List<ContactMember>> response) {
        ContactIntentService.ContactMembersResult result;

        if (response.errorBody() != null) {
            result = AppRestService.getErrorResult(ContactIntentService.ContactMembersResult.class, response);
            // The error result from AppRestService is tagged here too, keeping the type on every
            // path.
            result.contactType = contactType;

        } else {
            result = new ContactIntentService.ContactMembersResult(response.code(), response.message());
            result.contactType = contactType;
            // Only a 2xx response fills members, with the list Retrofit parsed from the body.
            result.members = response.body();
        }

        EventBus.getDefault().post(result);
    }

}
