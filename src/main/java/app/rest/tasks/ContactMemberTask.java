/*
 * Sends a prepared SetObjectContactMemberRequest to the contact service and forwards the
 * ErrorOnlyResult posted back over EventBus to dispatchResult. launch keeps the base no-op, so no
 * screen opens.
 */
package app.rest.tasks;

import app.apprest.result.ErrorOnlyResult;
import eu.dorrivik.service2.request.SetObjectContactMemberRequest;
import eu.quatelor.x_mobileapp.services.apprest.ContactIntentService;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ContactMemberTask extends RestTask {
    public final SetObjectContactMemberRequest request;

    public ContactMemberTask(SetObjectContactMemberRequest request) {
        this.request = request;
    }

    @Override
    public void execute(ServiceCallHandler host) {
        this.host = host;
        if (enabled) {
            EventBus.getDefault().register(this);
        }
        ContactIntentService.enqueueSetContactMember(host.context, request);
    }

    /**
     * The request is final, so this returns the same object that execute sent.
     */
    public SetObjectContactMemberRequest getRequest() {
        return request;
    }

    @Subscribe
    public void onResult(ErrorOnlyResult result) {
        setResult(result);
        dispatchResult();
    }
}
