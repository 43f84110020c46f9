package app.rest.tasks;

import eu.quatelor.x_mobileapp.services.apprest.AlarmSolriRoIntentService;
import app.apprest.result.ObjectSupportedServiceListResult;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Asks for the services supported by one alarm object. The four fields are forwarded in
 * constructor order.
 */
public class AlarmAssistTask extends RestTask<ObjectSupportedServiceListResult> {
    public String objectId;

    public String title;

    public String description;
    public String location;

    public AlarmAssistTask(String objectId, String title, String description, String location) {
        super();
        this.objectId = objectId;
        this.title = title;
        this.description = description;
        this.location = location;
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
                getContext(), this.objectId, this.title, this.description, this.location);
    }
    @Subscribe
    public void onResult(ObjectSupportedServiceListResult result) {
        setResult(result);
        dispatchResult();
    }

}
