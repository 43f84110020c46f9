/*
 * Runs one authentication service call with a password and a captcha and forwards the result from
 * EventBus to dispatchResult; no screen opens afterwards.
 */
package app.rest.tasks;

import app.apprest.result.DeleteAccountResult;
import eu.quatelor.x_mobileapp.services.apprest.AuthenticationIntentService;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PasswordChangeTask extends RestTask<DeleteAccountResult> {
    /**
     * Both values are kept as given and read only in execute.
     */
    public String password;
    public String captcha;

    public PasswordChangeTask(String password, String captcha) {
        this.password = password;
        this.captcha = captcha;
    }

    @Override
    public void execute(ServiceCallHandler host) {
        this.host = host;
        if (enabled) {
            EventBus.getDefault().register(this);
        }
        // Sends password and captcha to deleteAccount. The reply arrives as a
        // DeleteAccountResult.
        AuthenticationIntentService.deleteAccount(host.context, password, captcha);
    }

    @Subscribe
    public void onResult(DeleteAccountResult result) {
        setResult(result);
        dispatchResult();
    }
}
