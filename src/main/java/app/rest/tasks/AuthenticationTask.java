package app.rest.tasks;

import eu.quatelor.x_mobileapp.services.apprest.AuthenticationIntentService;
import app.apprest.result.AcceptTermsResult;
import h.a.a.c_2;
import h.a.a.m;

public class AuthenticationTask extends RestTask<AcceptTermsResult> {

    @Override
    public void execute(ServiceCallHandler host) {
        this.host = host;
        if (enabled) { c_2.b().c(this); }
        AuthenticationIntentService.acceptTerms(host.context);
    }

    /**
     * After terms are accepted, the handler runs AlarmObjectsNavigationTask next unless cancelled.
     * It then returns without calling launch on this task.
     */
    @Override
    public RestTask createNext() {
        return new AlarmObjectsNavigationTask();
    }

    @m
    public void onResult(AcceptTermsResult result) {
        setResult(result);
        dispatchResult();
    }

}
