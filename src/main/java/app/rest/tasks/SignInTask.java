/*
 * Runs the authentication service's changePassword with old and new passwords and a captcha, then
 * forwards the result from EventBus to dispatchResult; no screen opens.
 */
package app.rest.tasks;

import app.apprest.result.ChangePasswordResult;
import eu.quatelor.x_mobileapp.services.apprest.AuthenticationIntentService;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SignInTask extends RestTask<ChangePasswordResult> {
    /**
     * All three are kept as given and read only in execute.
     */
    public String oldPassword;
    public String newPassword;
    public String captcha;

    public SignInTask(String oldPassword, String newPassword, String captcha) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.captcha = captcha;
    }

    @Override
    public void execute(ServiceCallHandler host) {

        this.host = host;
        if (enabled) {
            EventBus.getDefault().register(this);
        }
        // Passes oldPassword, newPassword and captcha to changePassword. The reply arrives as a
        // ChangePasswordResult.
        AuthenticationIntentService.changePassword(host.context, oldPassword, newPassword, captcha);
    }

    @Subscribe
    public void onResult(ChangePasswordResult result) {
        setResult(result);
        dispatchResult();
    }
}
