package app.rest.tasks;

import eu.quatelor.x_mobileapp.services.apprest.ContactIntentService;
import app.apprest.result.ErrorResult;
import h.a.a.c_2;
import h.a.a.m;

/**
 * Revokes the invite for one contact. Its result is typed as ErrorResult.
 */
public class ContactRemoveTask extends RestTask {
    public final String contactId;

    public ContactRemoveTask(String contactId) {
        super();
        this.contactId = contactId;
    }

    @Override
    public void execute(ServiceCallHandler host) {
        this.host = host;
        if (enabled) {
            c_2.b().c(this);
        }
        ContactIntentService.enqueueRevokeInvite(getContext(), contactId);
    }

    @m
    public void onResult(ErrorResult result) {
        setResult(result);
        dispatchResult();
    }
}
