/*
 * Sends the logout request and relays the ResponseResult event. The end of
 * ServiceCallHandler.dispatch calls launch, and here launch is empty, so that step has no effect
 * for this task.
 */
package app.rest.tasks;

import eu.quatelor.x_mobileapp.services.apprest.AuthenticationIntentService;
import app.apprest.result.ResponseResult;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LogoutTask extends RestTask {

    @Override
    public void prepare() {
        // Only defers to the base preparation.
        super.prepare();
    }

    @Subscribe
    public void onResult(ResponseResult result) {
        setResult(result);
        dispatchResult();
    }

    @Override
    public void launch() {
    }

    @Override
    public void execute(ServiceCallHandler host) {
        this.host = host;
        if (enabled) { EventBus.getDefault().register(this); }
        AuthenticationIntentService.logout(super.getContext());
    }

}
