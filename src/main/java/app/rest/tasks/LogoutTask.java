package app.rest.tasks;

import eu.quatelor.x_mobileapp.services.apprest.AuthenticationIntentService;
import app.apprest.result.ResponseResult;
import h.a.a.c_2;
import h.a.a.m;

public class LogoutTask extends RestTask {

    /**
     * Adds nothing to the base prepare.
     */
    @Override
    public void prepare() {
        super.prepare();
    }

    @m
    public void onResult(ResponseResult result) {
        setResult(result);
        dispatchResult();
    }

    /**
     * Empty, so a logout that reaches the end of dispatch does nothing more once progress is
     * hidden.
     */
    @Override
    public void launch() {
    }

    @Override
    public void execute(ServiceCallHandler host) {
        this.host = host;
        if (enabled) { c_2.b().c(this); }
        AuthenticationIntentService.logout(super.getContext());
    }

}
