package app.rest.tasks;

import eu.quatelor.x_mobileapp.services.apprest.ContactIntentService;
import app.apprest.result.SecurityInfoResult;
import h.a.a.c_2;
import h.a.a.m;

/**
 * Fetches security info for one contact. contactId is forwarded exactly as given, including null.
 */
public class ContactLookupTask extends RestTask<SecurityInfoResult> {
    public String contactId;
    public ContactLookupTask(String contactId) {
        super();
        this.contactId = contactId;
    }

    @Override
    public void execute(ServiceCallHandler host) {
        this.host = host;
        if (enabled) {
            c_2.b().c(this);
        }
        ContactIntentService.enqueueGetSecurityInfo(host.context, this.contactId);
    }

    @m
    public void onResult(SecurityInfoResult result) {
        setResult(result);
        dispatchResult();
    }
}
