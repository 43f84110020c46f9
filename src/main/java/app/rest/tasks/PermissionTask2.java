/*
 * Requests contact texts through PermissionIntentService and, if registered on the default
 * EventBus, stores and dispatches the ContactTextsResult that arrives.
 */
package app.rest.tasks;

import app.apprest.result.ContactTextsResult;
import eu.quatelor.x_mobileapp.services.apprest.PermissionIntentService;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PermissionTask2 extends RestTask<ContactTextsResult> {

    @Override
    public void execute(ServiceCallHandler host) {
        this.host = host;
        if (enabled) {
            EventBus.getDefault().register(this);
        }
        PermissionIntentService.startGetContactTexts(host.context);
    }

    @Subscribe
    public void onResult(ContactTextsResult result) {
        setResult(result);
        dispatchResult();
    }

}
