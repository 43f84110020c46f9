/*
 * Requests the alarm object overview and relays the AlarmOverviewResult event through setResult
 * and dispatchResult.
 */
package app.rest.tasks;

import eu.quatelor.x_mobileapp.services.apprest.PermissionIntentService;
import app.apprest.result.AlarmOverviewResult;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PermissionTask extends RestTask<AlarmOverviewResult> {
    @Override
    public void execute(ServiceCallHandler host) {
        this.host = host;
        if (enabled) { EventBus.getDefault().register(this); }
        PermissionIntentService.startObjectOverview(host.context);
    }
    /**
     * Delivered on the posting thread. Any AlarmOverviewResult posted while this task is
     * registered is taken as its result.
     */
    @Subscribe
    public void onResult(AlarmOverviewResult result) {
        setResult(result);
        dispatchResult();
    }
}
