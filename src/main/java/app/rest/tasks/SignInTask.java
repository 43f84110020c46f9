package app.rest.tasks;

import app.apprest.result.ChangePasswordResult;
import eu.quatelor.x_mobileapp.services.apprest.AuthenticationIntentService;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SignInTask extends RestTask<ChangePasswordResult> {
    public String userName;
    public String password;
    public String deviceId;

    public SignInTask(String userName, String password, String deviceId) {
        this.userName = userName;
        this.password = password;
        this.deviceId = deviceId;
    }

    @Override
    public void execute(ServiceCallHandler host) {

        // host must be set before the service call.
        this.host = host;
        if (enabled) {
            EventBus.getDefault().register(this);
        }
        // Passes userName, password and deviceId to changePassword. The reply arrives as a
        // ChangePasswordResult.
        AuthenticationIntentService.changePassword(host.context, userName, password, deviceId);
    }

    @Subscribe
    public void onResult(ChangePasswordResult result) {
        setResult(result);
        dispatchResult();
    }
}
