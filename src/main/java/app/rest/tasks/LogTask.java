/*
 * Requests the object texts from the log service and relays the ObjectTextsResult event through
 * setResult and dispatchResult.
 */
package app.rest.tasks;

import eu.quatelor.x_mobileapp.services.apprest.LogIntentService;
import app.apprest.result.ObjectTextsResult;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LogTask extends RestTask<ObjectTextsResult> {
    @Override
    public void execute(ServiceCallHandler host) {
        this.host = host;
        if (enabled) { EventBus.getDefault().register(this); }
        LogIntentService.startGetObjectTexts(host.context);
    }
    /**
     * No thread mode is given, so this runs on whichever thread posts the event.
     */
    @Subscribe
    public void onResult(ObjectTextsResult result) {
        setResult(result);
        dispatchResult();
    }
}
