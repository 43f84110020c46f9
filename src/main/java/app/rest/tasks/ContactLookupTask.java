/*
 * Requests security info for one app type through the contact intent service and relays the
 * SecurityInfoResult event.
 */
package app.rest.tasks;

import eu.quatelor.x_mobileapp.services.apprest.ContactIntentService;
import app.apprest.result.SecurityInfoResult;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fetches security info for the app type. appType is forwarded exactly as given, including null.
 */
public class ContactLookupTask extends RestTask<SecurityInfoResult> {
    /**
     * This field is public and not final, so it can change after construction. execute reads it at
     * call time.
     */
    public String appType;
    public ContactLookupTask(String appType) {
        super();
        this.appType = appType;
    }

    @Override
    public void execute(ServiceCallHandler host) {
        this.host = host;
        if (enabled) {
            EventBus.getDefault().register(this);
        }
        ContactIntentService.enqueueGetSecurityInfo(host.context, this.appType);
    }

    /**
     * Delivered on the posting thread; the result is stored, then dispatched.
     */
    @Subscribe
    public void onResult(SecurityInfoResult result) {
        setResult(result);
        dispatchResult();
    }
}
