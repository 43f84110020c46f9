/*
 * Starts push registration without waiting on EventBus. createNext then picks NotificationTask2 or
 * AlarmObjectsNavigationTask according to the push setting.
 */
package app.rest.tasks;

import eu.quatelor.x_mobileapp.XmobileApplication;
import eu.quatelor.x_mobileapp.services.apprest.GcmRegisterService;
import org.greenrobot.eventbus.EventBus;

public class GcmRegisterTask extends RestTask {
    public GcmRegisterTask() {
        super();
        // With enabled false, execute skips EventBus registration and dispatchResult hands the
        // task straight to the owner.
        this.enabled = false;
    }

    @Override
    public void execute(ServiceCallHandler host) {
        this.host = host;
        if (enabled) {
            EventBus.getDefault().register(this);
        }
        GcmRegisterService.enqueueRegister(host.context);
    }

    @Override
    public RestTask createNext() {
        if (XmobileApplication.appSettings.isPushEnabled()) {
            return new NotificationTask2();
        } else {
            return new AlarmObjectsNavigationTask();
        }
    }
}
