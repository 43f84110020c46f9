package app.rest.tasks;

import eu.quatelor.x_mobileapp.services.apprest.ContactIntentService;
import app.apprest.result.ContactsListResult;
import h.a.a.c_2;
import h.a.a.m;
import h.a.a.r;

/**
 * Fetches the contacts set. Unlike most tasks here, onResult carries threadMode r.MAIN.
 */
public class ContactListTask extends RestTask<ContactsListResult> {

    @Override
    public void execute(ServiceCallHandler host) {
        this.host = host;
        if (enabled) {
            c_2.b().c(this);
        }
        ContactIntentService.enqueueContactsSet(host.context);
    }

    @m(threadMode = r.MAIN)
    public void onResult(ContactsListResult result) {
        setResult(result);
        dispatchResult();
    }
}
