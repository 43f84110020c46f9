/*
 * Saves a set of credentials of one type, with a captcha, through the authentication service, and
 * forwards the StatusOnlyResult arriving over EventBus to dispatchResult. Its launch opens no new
 * screen and only closes the current one.
 */
package app.rest.tasks;

import android.app.Activity;

import app.apprest.result.StatusOnlyResult;
import eu.dorrivik.service2.response.Credential;
import eu.quatelor.x_mobileapp.services.apprest.AuthenticationIntentService;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

public class CredentialsSaveTask extends RestTask {
    public final String credentialType;
    public final String captcha;
    /**
     * Held as given; execute passes this same list to setCredentials.
     */
    public final ArrayList<Credential> credentials;

    public CredentialsSaveTask(String credentialType, final ArrayList<Credential> credentials, String captcha) {
        this.credentialType = credentialType;
        this.credentials = credentials;
        this.captcha = captcha;
    }

    @Override
    public void execute(ServiceCallHandler host) {
        this.host = host;
        if (enabled) {
            EventBus.getDefault().register(this);
        }
        // Sends credentialType, credentials and captcha.
        AuthenticationIntentService.setCredentials(getContext(), credentialType, credentials, captcha);
    }

    @Override
    public void launch() {
        // Finishes the calling Activity; with a non-Activity context launch does nothing.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    @Subscribe
    public void onResult(StatusOnlyResult result) {
        setResult(result);
        dispatchResult();
    }
}
