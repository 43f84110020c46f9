/*
 * Requests the contacts set and passes the ContactsListResult event back through setResult and
 * dispatchResult.
 */
package app.rest.tasks;

import eu.quatelor.x_mobileapp.services.apprest.ContactIntentService;
import app.apprest.result.ContactsListResult;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fetches the contacts set. Unlike most tasks here, onResult carries threadMode ThreadMode.MAIN.
 */
public class ContactListTask extends RestTask<ContactsListResult> {

    @Override
    public void execute(ServiceCallHandler host) {
        this.host = host;
        if (enabled) {
            EventBus.getDefault().register(this);
        }
        ContactIntentService.enqueueGetContacts(host.context);
    }

    /**
     * MAIN delivers the event on the Android main thread, so setResult and dispatchResult, and
     * whatever dispatchResult sets off, run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResult(ContactsListResult result) {
        setResult(result);
        dispatchResult();
    }
}
