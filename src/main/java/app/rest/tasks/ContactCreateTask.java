/*
 * Sends an invitation for a contact of an alarm object. The names, address, comment and object
 * details are fixed at construction. execute registers on the event bus when enabled and queues
 * the request. The StatusResult event is stored and then dispatched.
 */
package app.rest.tasks;

import eu.dorrivik.service2.model.AlarmObjectDetails;
import eu.quatelor.x_mobileapp.services.apprest.ContactIntentService;
import app.apprest.result.StatusResult;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ContactCreateTask extends RestTask {
    public final String contactId;
    public final String toName;
    public final String fromName;
    public final String toEmail;
    public final String comment;
    public final AlarmObjectDetails details;

    public ContactCreateTask(String contactId, String toName,
                             String fromName, String toEmail, String comment,
                             AlarmObjectDetails details) {
        super();
        this.contactId = contactId;
        this.toName = toName;
        this.fromName = fromName;
        this.toEmail = toEmail;
        this.comment = comment;
        this.details = details;
    }

    @Override
    public void execute(ServiceCallHandler host) {
        this.host = host;
        if (enabled) {
            EventBus.getDefault().register(this);
        }
        // Arguments are passed in the constructor's order, and details is forwarded as given.
        ContactIntentService.enqueueInvitePerson(
                getContext(), contactId, toName, fromName, toEmail, comment, details);
    }

    /**
     * EventBus matches subscribers by event type, so any StatusResult posted while this task is
     * registered reaches it, whichever request produced it.
     */
    @Subscribe
    public void onResult(StatusResult result) {
        setResult(result);
        dispatchResult();
    }
}
