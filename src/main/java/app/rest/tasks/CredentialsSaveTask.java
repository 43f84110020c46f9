package app.rest.tasks;

import android.app.Activity;

import app.apprest.result.StatusOnlyResult;
import eu.dorrivik.service2.response.Credential;
import eu.quatelor.x_mobileapp.services.apprest.AuthenticationIntentService;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

public class CredentialsSaveTask extends RestTask {
    public final String userId;
    public final String sessionId;
    public final ArrayList<Credential> credentials;

    public CredentialsSaveTask(String userId, final ArrayList<Credential> credentials, String sessionId) {
        this.userId = userId;
        this.credentials = credentials;
        this.sessionId = sessionId;
    }

    @Override
    public void execute(ServiceCallHandler host) {
        // host must be set first, because getContext reads host.context.
        this.host = host;
        if (enabled) {
            EventBus.getDefault().register(this);
        }
        // Sends userId, credentials and sessionId.
        AuthenticationIntentService.setCredentials(getContext(), userId, credentials, sessionId);
    }

    /**
     * Only finishes the current Activity; no new screen opens.
     */
    @Override
    public void launch() {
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
