/*
 * Starts a supported-service request for an alarm object through AlarmSolriRoIntentService and
 * receives its outcome from the default EventBus. execute stores the host and, when enabled,
 * registers this task before starting the service. onResult then stores the result and dispatches
 * it. The six constructor values are passed to the service unchanged.
 */
package app.rest.tasks;

import eu.dorrivik.service2.model.ObjectSupportedServiceVO;
import eu.dorrivik.service2.model.Position;
import eu.dorrivik.service2.response.AppRestBaseResult;
import eu.quatelor.x_mobileapp.services.apprest.AlarmSolriRoIntentService;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AlarmSolriRoTask extends RestTask {

    public String authType;
    public String authRef;
    public String reference;
    public String alarmId;
    public ObjectSupportedServiceVO serviceInfo;
    public Position position;

    public AlarmSolriRoTask(String authType, String authRef, String reference, String alarmId, ObjectSupportedServiceVO serviceInfo, Position position) {
        this.authType = authType;
        this.authRef = authRef;
        this.reference = reference;
        this.alarmId = alarmId;
        this.serviceInfo = serviceInfo;
        this.position = position;
    }

    @Override
    public void execute(ServiceCallHandler host) {
        this.host = host;
        if (enabled) {
            // Registering before the service starts means a quick result is not posted while
            // nobody listens, since EventBus delivers only to current subscribers.
            EventBus.getDefault().register(this);
        }
        AlarmSolriRoIntentService.startSupportedService(host.context, authType, authRef, reference, alarmId, serviceInfo, position);
    }

    @Subscribe
    public void onResult(AppRestBaseResult result) {
        // setResult runs before dispatchResult so getResult() already returns this result
        // afterwards.
        setResult(result);
        dispatchResult();
    }

    @Override
    public void launch() {
    }
}
