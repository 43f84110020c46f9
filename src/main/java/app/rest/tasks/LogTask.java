package app.rest.tasks;

import eu.quatelor.x_mobileapp.services.apprest.LogIntentService;
import app.apprest.result.ObjectTextsResult;
import h.a.a.c_2;
import h.a.a.m;

public class LogTask extends RestTask<ObjectTextsResult> {
    @Override
    public void execute(ServiceCallHandler host) {
        this.host = host;
        if (enabled) { c_2.b().c(this); }
        // Takes the context from host, which is null once the handler has been detached.
        LogIntentService.startGetObjectTexts(host.context);
    }
    @m
    public void onResult(ObjectTextsResult result) {
        setResult(result);
        dispatchResult();
    }
}
