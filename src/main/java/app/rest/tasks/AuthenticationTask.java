/*
 * Sends the terms-acceptance request. The AcceptTermsResult that comes back over the event bus is
 * stored and dispatched.
 */
package app.rest.tasks;

import eu.quatelor.x_mobileapp.services.apprest.AuthenticationIntentService;
import app.apprest.result.AcceptTermsResult;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AuthenticationTask extends RestTask<AcceptTermsResult> {

    @Override
    public void execute(ServiceCallHandler host) {
        this.host = host;
        if (enabled) { EventBus.getDefault().register(this); }
        AuthenticationIntentService.acceptTerms(host.context);
    }

    @Override
    public RestTask createNext() {
        // A non-null next task makes ServiceCallHandler.dispatch execute it on the same handler
        // instead of calling this task's launch.
        return new AlarmObjectsNavigationTask();
    }

    @Subscribe
    public void onResult(AcceptTermsResult result) {
        setResult(result);
        dispatchResult();
    }

}
