/*
 * Requests contact members of the given type through ContactIntentService and, while registered on
 * the default EventBus, stores and dispatches the ContactMembersResult that comes back.
 */
package app.rest.tasks;

import eu.dorrivik.service2.Contants;
import eu.quatelor.x_mobileapp.services.apprest.ContactIntentService;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ContactListTask2 extends RestTask<ContactIntentService.ContactMembersResult> {

    public Contants.CONTACT_TYPE contactType;
    public String authType;

    public ContactListTask2(String authType, Contants.CONTACT_TYPE contactType) {
        this.authType = authType;
        this.contactType = contactType;
    }

    @Override
    public void execute(ServiceCallHandler host) {
        this.host = host;
        if (enabled) {
            // Registration comes before the request so the result event cannot arrive before this
            // task listens.
            EventBus.getDefault().register(this);
        }
        ContactIntentService.enqueueGetContactsMembers(host.context, authType, contactType, "phones,emails");
    }

    @Subscribe
    public void onResult(ContactIntentService.ContactMembersResult result) {
        // The result is stored first so dispatchResult and later getResult() calls see it.
        setResult(result);
        dispatchResult();
    }
}
