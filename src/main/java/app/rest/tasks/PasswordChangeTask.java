package app.rest.tasks;

import app.apprest.result.DeleteAccountResult;
import eu.quatelor.x_mobileapp.services.apprest.AuthenticationIntentService;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PasswordChangeTask extends RestTask<DeleteAccountResult> {
    public String userName;
    public String password;

    public PasswordChangeTask(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    @Override
    public void execute(ServiceCallHandler host) {
        this.host = host;
        if (enabled) {
            EventBus.getDefault().register(this);
        }
        // Sends userName and password to deleteAccount. The reply arrives as a
        // DeleteAccountResult.
        AuthenticationIntentService.deleteAccount(host.context, userName, password);
    }

    @Subscribe
    public void onResult(DeleteAccountResult result) {
        setResult(result);
        dispatchResult();
    }
}
