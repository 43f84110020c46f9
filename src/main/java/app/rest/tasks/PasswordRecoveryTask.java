/*
 * Calls the authentication service's resetPassword for one user with a captcha and passes the
 * reply on to dispatchResult. launch keeps the base no-op, so nothing opens.
 */
package app.rest.tasks;

import app.apprest.result.SimpleBaseResult;
import eu.quatelor.x_mobileapp.services.apprest.AuthenticationIntentService;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PasswordRecoveryTask extends RestTask {
    public String captcha;
    public String userName;

    /**
     * The captcha comes first and userName second, the same order that resetPassword takes.
     */
    public PasswordRecoveryTask(String captcha, String userName) {
        this.captcha = captcha;
        this.userName = userName;
    }

    @Override
    public void execute(ServiceCallHandler host) {

        this.host = host;
        if (enabled) {
            EventBus.getDefault().register(this);
        }
        // Sends captcha and userName. The reply arrives as a SimpleBaseResult.
        AuthenticationIntentService.resetPassword(getContext(), captcha, userName);
    }

    @Subscribe
    public void onResult(SimpleBaseResult result) {
        setResult(result);
        dispatchResult();
    }
}
