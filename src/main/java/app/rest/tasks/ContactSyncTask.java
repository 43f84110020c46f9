package app.rest.tasks;

import eu.quatelor.x_mobileapp.services.apprest.ContactIntentService;
import app.apprest.result.SecurityQuestionResult;
import h.a.a.c_2;
import h.a.a.m;

/**
 * Requests the security question. It needs no parameters, only the handler's context, which is
 * null after detach.
 */
public class ContactSyncTask extends RestTask<SecurityQuestionResult> {
    public boolean pending = false;

    @Override
    public void execute(ServiceCallHandler host) {
        this.host = host;
        if (enabled) { c_2.b().c(this); }
        ContactIntentService.enqueueGetSecurityQuestion(host.context);
    }

    @m
    public void onResult(SecurityQuestionResult result) {
        setResult(result);
        dispatchResult();
    }
}
