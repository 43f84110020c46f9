/*
 * Asks the alarm service which services an object supports and hands the reply back through the
 * task machinery. execute stores the handler and starts the request. The
 * ObjectSupportedServiceListResult that later arrives on the event bus is stored and then
 * dispatched.
 */
package app.rest.tasks;

import eu.quatelor.x_mobileapp.services.apprest.AlarmSolriRoIntentService;
import app.apprest.result.ObjectSupportedServiceListResult;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AlarmAssistTask extends RestTask<ObjectSupportedServiceListResult> {
    /**
     * These four values go unchanged, in this order, to
     * AlarmSolriRoIntentService.getSupportedServices.
     */
    public String authType;

    public String authRef;

    public String reference;
    public String services;

    public AlarmAssistTask(String authType, String authRef, String reference, String services) {
        super();
        this.authType = authType;
        this.authRef = authRef;
        this.reference = reference;
        this.services = services;
    }

    @Override
    public void execute(ServiceCallHandler host) {
        this.host = host;
        // Only an enabled task passes itself to EventBus.getDefault().register. A disabled one is dispatched by
        // ServiceCallHandler.execute right after this returns.
        if (enabled) {
            EventBus.getDefault().register(this);
        }
        AlarmSolriRoIntentService.getSupportedServices(
                getContext(), this.authType, this.authRef, this.reference, this.services);
    }
    @Subscribe
    public void onResult(ObjectSupportedServiceListResult result) {
        // No thread mode is given, so this runs on whichever thread posts the event. The result is
        // stored first, so it is in place when dispatchResult runs.
        setResult(result);
        dispatchResult();
    }

}
