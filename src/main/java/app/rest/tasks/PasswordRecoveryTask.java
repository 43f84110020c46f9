package app.rest.tasks;

import app.apprest.result.SimpleBaseResult;
import eu.quatelor.x_mobileapp.services.apprest.AuthenticationIntentService;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PasswordRecoveryTask extends RestTask {
    public String email;
    public String code;

    public PasswordRecoveryTask(String email, String code) {
        this.email = email;
        this.code = code;
    }

    @Override
    public void execute(ServiceCallHandler host) {

        // host must be set first, because getContext reads host.context.
        this.host = host;
        if (enabled) {
            EventBus.getDefault().register(this);
        }
        // Sends email and code. The reply arrives as a SimpleBaseResult.
        AuthenticationIntentService.resetPassword(getContext(), email, code);
    }

    @Subscribe
    public void onResult(SimpleBaseResult result) {
        setResult(result);
        dispatchResult();
    }
}
