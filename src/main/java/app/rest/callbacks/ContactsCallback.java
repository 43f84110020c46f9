/*
 * Feeds the outcome of a contact-member list request to the default EventBus as a
 * ContactIntentService.ContactMembersResult. Each result is tagged with the contact type given at
 * construction. The tag is set on the failure, error and success paths, so subscribers can tell
 * results for different contact types apart.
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

public class ContactsCallback implements Callback<List<ContactMember>> {
    /**
     * Fixed per callback instance and copied into every posted result, including failures.
     */
    public final Contants.CONTACT_TYPE contactType;

    public ContactsCallback(ContactIntentService contactIntentService, Contants.CONTACT_TYPE contactType) {
        this.contactType = contactType;
    }

    @Override
    public void onFailure(Call<List<ContactMember>> call, Throwable t) {
        ContactIntentService.ContactMembersResult contactMembersResult = new ContactIntentService.ContactMembersResult(-1, t);
        contactMembersResult.contactType = contactType;
        EventBus.getDefault().post(contactMembersResult);
    }

    @Override
    public void onResponse(Call<List<ContactMember>> call, Response<List<ContactMember>> response) {
        ContactIntentService.ContactMembersResult contactMembersResult;
        if (response.errorBody() != null) {  // error
            // getErrorResult builds the result only from the class and the error response, so the
            // contact type has to be added afterwards.
            contactMembersResult = AppRestService.getErrorResult(ContactIntentService.ContactMembersResult.class, response);
            contactMembersResult.contactType = contactType;
        } else {  // successful
            contactMembersResult = new ContactIntentService.ContactMembersResult(response.code(), response.message());
            contactMembersResult.contactType = contactType;
            // On success the converter's parsed list is passed through unchanged as members.
            contactMembersResult.members = response.body();
        }
        EventBus.getDefault().post(contactMembersResult);
    }
}
