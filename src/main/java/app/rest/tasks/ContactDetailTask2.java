/*
 * Sends a security question and answer through ContactIntentService, then waits on the default
 * EventBus for a SecurityQuestionResult2, a type that ContactResultCallback posts. In onResult it
 * stores and dispatches that result.
 */
package app.rest.tasks;

import app.apprest.result.SecurityQuestionResult2;
import eu.quatelor.x_mobileapp.services.apprest.ContactIntentService;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ContactDetailTask2 extends RestTask<SecurityQuestionResult2> {

    public final String question;
    public final String answer;

    public ContactDetailTask2(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }

    @Override
    public void execute(ServiceCallHandler host) {
        this.host = host;
        if (enabled) {
            // When enabled is false the task is not registered, so onResult is never reached
            // through EventBus.
            EventBus.getDefault().register(this);
        }
        ContactIntentService.enqueueSetSecurityQuestion(host.context, question, answer);
    }

    @Subscribe
    public void onResult(SecurityQuestionResult2 result) {
        setResult(result);
        dispatchResult();
    }

}
