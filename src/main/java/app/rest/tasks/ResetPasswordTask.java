/*
 * Requests a password-reset captcha, then opens the reset screen with the captcha image from the
 * result and the user name, finishing the current Activity.
 */
package app.rest.tasks;

import android.app.Activity;
import android.content.Intent;

import app.apprest.result.NoArgResult;
import eu.quatelor.x_mobileapp.services.apprest.AuthenticationIntentService;
import eu.quatelor.x_mobileapp.ui.account.resetpassword.ResetPasswordActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ResetPasswordTask extends RestTask {
    public String captcha;
    /**
     * Read only by launch; the service call in execute takes the captcha alone.
     */
    public String userName;

    public ResetPasswordTask(String captcha, String userName) {
        this.captcha = captcha;
        this.userName = userName;
    }

    @Override
    public void execute(ServiceCallHandler host) {
        this.host = host;
        if (enabled) {
            EventBus.getDefault().register(this);
        }
        // Requests a password-reset captcha. launch then needs the stored result.
        AuthenticationIntentService.requestPasswordResetCaptcha(getContext(), captcha);
    }

    @Override
    public void launch() {
        Intent intent = new Intent(getContext(), ResetPasswordActivity.class);
        intent.putExtra("captcha_image", getResult().getCaptchaImage());
        intent.putExtra("user", userName);
        // With a non-Activity context nothing opens and nothing finishes.
        if (getContext() instanceof Activity) {
            getContext().startActivity(intent);
            ((Activity) getContext()).finish();
        }
    }

    @Subscribe
    public void onResult(NoArgResult result) {
        setResult(result);
        dispatchResult();
    }
}
