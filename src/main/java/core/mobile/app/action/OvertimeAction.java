/*
 * Fetches the overtime schedules of one object, named by reference and sent with the given auth
 * reference and type, and then opens the screen that lists them. execute keeps the host, registers
 * with the EventBus when enabled and starts AlarmObjectScheduleIntentService; its
 * ObjectScheduleListResult reaches onResult, which stores and dispatches it, and launch puts that
 * stored result into the intent for AlarmObjectSchedulesActivity.
 */
package core.mobile.app.action;

import android.content.Intent;

import app.rest.tasks.RestTask;
import app.rest.tasks.ServiceCallHandler;
import eu.quatelor.x_mobileapp.services.apprest.AlarmObjectScheduleIntentService;
import eu.quatelor.x_mobileapp.services.apprest.AlarmObjectScheduleIntentService.ObjectScheduleListResult;
import eu.quatelor.x_mobileapp.ui.object.schedule.AlarmObjectSchedulesActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The overtime schedules of one object (GetSchedules); when done, the schedules screen shows them.
 */
public class OvertimeAction extends RestTask<ObjectScheduleListResult> implements StoredResultAction {
    /**
     * All three values go unchanged to the schedule service.
     */
    public final String authRef;
    public final String authType;
    public final String reference;

    public OvertimeAction(String authRef, String authType, String reference) {
        this.authRef = authRef;
        this.authType = authType;
        this.reference = reference;
    }

    @Override
    public void execute(ServiceCallHandler host) {
        this.host = host;
        if (enabled) {
            EventBus.getDefault().register(this);
        }
        AlarmObjectScheduleIntentService.getSchedules(host.context, authRef, authType, reference);
    }

    @Override
    public void launch() {
        Intent intent = new Intent(getContext(), AlarmObjectSchedulesActivity.class);
        // The extra carries the value onResult passed to setResult.
        putModelExtra(intent, getResult());
        getContext().startActivity(intent);
    }

    @Subscribe
    public void onResult(ObjectScheduleListResult result) {
        setResult(result);
        dispatchResult();
    }
}
