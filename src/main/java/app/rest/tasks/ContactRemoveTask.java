/*
 * Revokes a contact invitation by id and relays the reply, which arrives as an ErrorResult event.
 */
package app.rest.tasks;

import eu.quatelor.x_mobileapp.services.apprest.ContactIntentService;
import app.apprest.result.ErrorResult;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ContactRemoveTask extends RestTask {
    public final String contactId;

    public ContactRemoveTask(String contactId) {
        super();
        this.contactId = contactId;
    }

    @Override
    public void execute(ServiceCallHandler host) {
        this.host = host;
        if (enabled) {
            EventBus.getDefault().register(this);
        }
        ContactIntentService.enqueueRevokeInvite(getContext(), contactId);
    }

    /**
     * Subscribes by type, so any ErrorResult posted while this task is registered is taken as this
     * task's result.
     */
    @Subscribe
    public void onResult(ErrorResult result) {
        setResult(result);
        dispatchResult();
    }
}
