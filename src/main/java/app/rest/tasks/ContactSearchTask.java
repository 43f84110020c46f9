package app.rest.tasks;

import eu.quatelor.x_mobileapp.services.apprest.ContactIntentService;
import app.apprest.result.ContactListsResult;
import h.a.a.c_2;
import h.a.a.m;

public class ContactSearchTask extends RestTask<ContactListsResult> {
    @Override
    public void execute(ServiceCallHandler host) {
        this.host = host;
        if (enabled) { c_2.b().c(this); }
        // Requests contact lists with options, using the handler's context, which is null after
        // detach.
        ContactIntentService.enqueueGetWithOptions(host.context);
    }
    @m
    public void onResult(ContactListsResult result) {
        setResult(result);
        dispatchResult();
    }
}
