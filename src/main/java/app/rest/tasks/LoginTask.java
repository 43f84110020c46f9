/*
 * Logs in with a user name, password and captcha. The EmptyResult reply arrives on the main thread
 * and is stored. On success it turns off the register help in the session state. The result is
 * then dispatched.
 */
package app.rest.tasks;

import eu.quatelor.x_mobileapp.services.apprest.AuthenticationIntentService;
import app.apprest.result.EmptyResult;
import app.settings.SessionState;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import eu.dorrivik.service2.response.AppRestBaseResult;

public class LoginTask extends RestTask {
    public final String userName;
    public final String password;
    public final String captcha;
    public final SessionState sessionState;
    public LoginTask(SessionState sessionState, String userName, String password, String captcha) {
        super();
        this.sessionState = sessionState;
        this.userName = userName;
        this.password = password;
        this.captcha = captcha;
    }

    @Override
    public void execute(ServiceCallHandler host) {
        this.host = host;
        if (enabled) { EventBus.getDefault().register(this); }
        AuthenticationIntentService.login(getContext(), this.password, this.userName, this.captcha);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginResult(EmptyResult result){
        setResult(result);
        // Both must hold: code RESULT_OK and a message of exactly "OK". The literal is the
        // receiver, so a null message is simply false. Any other reply leaves the session
        // untouched.
        if (result.getCode() == AppRestBaseResult.RESULT_OK && "OK".equals(result.getMessage())){
            sessionState.setShowRegisterHelp(false);
        }
        // Dispatch comes after the session update, so anything that reacts to the result already
        // sees the register help turned off.
        dispatchResult();
    }
}
