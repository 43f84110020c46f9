/*
 * Submits a new account (user name, password, captcha) through the authentication service and
 * dispatches the PlainAppRestResult that arrives over EventBus. Its launch opens the submitted
 * screen.
 */
package app.rest.tasks;

import android.app.Activity;
import android.content.Intent;

import app.apprest.result.PlainAppRestResult;
import eu.quatelor.x_mobileapp.services.apprest.AuthenticationIntentService;
import eu.quatelor.x_mobileapp.ui.account.register.RegistrationSubmittedActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RegistrationTask extends RestTask {
    /**
     * userName is read twice: it is sent in execute and handed to the submitted screen in launch.
     */
    public String userName;
    public String password;
    public String captcha;

    public RegistrationTask(String userName, String password, String captcha) {
        this.userName = userName;
        this.password = password;
        this.captcha = captcha;
    }

    @Override
    public void execute(ServiceCallHandler host) {
        this.host = host;
        if (enabled) {
            EventBus.getDefault().register(this);
        }
        // getContext reads host.context, so host must be stored first, which the line above does.
        AuthenticationIntentService.register(getContext(), userName, password, captcha);
    }

    /**
     * Opens the submitted screen with the user name, then finishes the current Activity so back does
     * not return to the form. With a non-Activity context, nothing opens.
     */
    @Override
    public void launch() {
        Intent intent = new Intent(getContext(), RegistrationSubmittedActivity.class);
        intent.putExtra("param_extra_user_id", userName);
        if (getContext() instanceof Activity) {
            getContext().startActivity(intent);
            ((Activity) getContext()).finish();
        }
    }

    @Subscribe
    public void onResult(PlainAppRestResult result) {
        setResult(result);
        dispatchResult();
    }
}
