/*
 * Fetches object test zones starting from fromTime and forwards the ObjectTestZonesResult posted
 * back over EventBus to dispatchResult.
 */
package app.rest.tasks;

import app.apprest.result.ObjectTestZonesResult;
import eu.quatelor.x_mobileapp.services.apprest.ObjectTestIntentService;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ObjectTestTask extends RestTask<ObjectTestZonesResult> {
    /**
     * A boxed Long, so it may be null; it is passed on as given.
     */
    public Long fromTime;

    public ObjectTestTask(Long fromTime) {
        this.fromTime = fromTime;
    }

    @Override
    public void execute(ServiceCallHandler host) {
        this.host = host;
        if (enabled) {
            EventBus.getDefault().register(this);
        }
        ObjectTestIntentService.startGetObjectTestZones(getContext(), fromTime);
    }

    @Subscribe
    public void onResult(ObjectTestZonesResult result) {
        setResult(result);
        dispatchResult();
    }
}
