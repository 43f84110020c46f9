package app.rest.tasks;

import eu.quatelor.x_mobileapp.services.apprest.PermissionIntentService;
import app.apprest.result.AlarmOverviewResult;
import h.a.a.c_2;
import h.a.a.m;

public class PermissionTask extends RestTask<AlarmOverviewResult> {
    @Override
    public void execute(ServiceCallHandler host) {
        this.host = host;
        if (enabled) { c_2.b().c(this); }
        // Requests the object overview with the handler's context, which is null after detach.
        PermissionIntentService.startObjectOverview(host.context);
    }
    @m
    public void onResult(AlarmOverviewResult result) {
        setResult(result);
        dispatchResult();
    }
}
