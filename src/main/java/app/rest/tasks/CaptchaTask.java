/*
 * Requests registration from the authentication service. Once the AppRestResponseResult arrives
 * over EventBus, launch opens the registration screen with the captcha image carried in that
 * result.
 */
package app.rest.tasks;

import android.content.Intent;

import app.apprest.result.AppRestResponseResult;
import eu.quatelor.x_mobileapp.services.apprest.AuthenticationIntentService;
import eu.quatelor.x_mobileapp.ui.account.register.RegisterActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CaptchaTask extends RestTask<AppRestResponseResult> {
    @Override
    public void execute(ServiceCallHandler host) {
        this.host = host;
        if (enabled) {
            EventBus.getDefault().register(this);
        }
        AuthenticationIntentService.requestRegister(getContext());
    }

    @Override
    public void launch() {
        Intent intent = new Intent(getContext(), RegisterActivity.class);
        // The result must already be stored, so launch works only after onResult. The current
        // screen is not finished.
        intent.putExtra("captcha_image", getResult().getCaptchaImage());
        getContext().startActivity(intent);
    }

    @Subscribe
    public void onResult(AppRestResponseResult result) {
        setResult(result);
        dispatchResult();
    }
}
