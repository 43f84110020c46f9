/*
 * Fetches contact lists with their options and relays the ContactListsResult event through
 * setResult and dispatchResult.
 */
package app.rest.tasks;

import eu.quatelor.x_mobileapp.services.apprest.ContactIntentService;
import app.apprest.result.ContactListsResult;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ContactSearchTask extends RestTask<ContactListsResult> {
    @Override
    public void execute(ServiceCallHandler host) {
        this.host = host;
        if (enabled) { EventBus.getDefault().register(this); }
        ContactIntentService.enqueueGetContactListsWithOptions(host.context);
    }
    /**
     * Delivered on the posting thread; the result is stored before dispatch.
     */
    @Subscribe
    public void onResult(ContactListsResult result) {
        setResult(result);
        dispatchResult();
    }
}
