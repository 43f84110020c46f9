/*
 * Asks for the user's security question and relays the SecurityQuestionResult event.
 * AppConfig.showSecurityQuestion runs this task with no progress dialog.
 */
package app.rest.tasks;

import eu.quatelor.x_mobileapp.services.apprest.ContactIntentService;
import app.apprest.result.SecurityQuestionResult;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ContactSyncTask extends RestTask<SecurityQuestionResult> {
    public boolean pending = false;

    @Override
    public void execute(ServiceCallHandler host) {
        this.host = host;
        if (enabled) { EventBus.getDefault().register(this); }
        ContactIntentService.enqueueGetSecurityQuestion(host.context);
    }

    /**
     * Any SecurityQuestionResult posted while this task is registered is taken as its result.
     */
    @Subscribe
    public void onResult(SecurityQuestionResult result) {
        setResult(result);
        dispatchResult();
    }
}
