/*
 * Asks the notification service to cancel the alarm set held in alarms, then takes the
 * LabeledResult posted back over EventBus and hands it on through dispatchResult.
 */
package app.rest.tasks;

import app.apprest.result.LabeledResult;
import eu.dorrivik.service2.model.AlarmObjectAlarms;
import eu.quatelor.x_mobileapp.services.apprest.NotificationIntentService;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AlarmObjectAlarmsTask extends RestTask<LabeledResult> {
    public AlarmObjectAlarms alarms;

    @Override
    public void execute(ServiceCallHandler host) {
        this.host = host;
        if (enabled) {
            EventBus.getDefault().register(this);
        }
        // alarms must be assigned before execute, because its id is read here.
        NotificationIntentService.startCancelAlarm(host.context, alarms.getId());
    }

    public AlarmObjectAlarms getAlarms() {
        return alarms;
    }

    @Subscribe
    public void onResult(LabeledResult result) {
        setResult(result);
        dispatchResult();
    }
}
