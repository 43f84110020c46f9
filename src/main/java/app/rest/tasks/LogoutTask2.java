/*
 * Calls the authentication service's validateCredentials and forwards the CheckCredentialsResult
 * posted back over EventBus to dispatchResult, opening no screen.
 */
package app.rest.tasks;

import app.apprest.result.CheckCredentialsResult;
import eu.quatelor.x_mobileapp.services.apprest.AuthenticationIntentService;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LogoutTask2 extends RestTask<CheckCredentialsResult> {
    @Override
    public void execute(ServiceCallHandler host) {
        this.host = host;
        if (enabled) {
            EventBus.getDefault().register(this);
        }
        AuthenticationIntentService.validateCredentials(host.context);
    }

    @Subscribe
    public void onResult(CheckCredentialsResult result) {
        setResult(result);
        dispatchResult();
    }
}
