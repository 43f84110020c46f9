/*
 * Sends a change of one schedule's times through AlarmObjectScheduleIntentService and passes the
 * answer back to the host. execute stores the host, subscribes to the default EventBus when
 * enabled, then starts the service call; the SetScheduleTimeResult event that follows reaches
 * onResult on the main thread, which stores and dispatches it.
 */
package app.common.core.requests;

import app.rest.tasks.RestTask;
import app.rest.tasks.ServiceCallHandler;
import eu.quatelor.x_mobileapp.services.apprest.AlarmObjectScheduleIntentService;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Changes one schedule's end time and, unless it is null, its start time (epoch seconds).
 */
public class SetScheduleTimeRequest extends RestTask<AlarmObjectScheduleIntentService.SetScheduleTimeResult> {
    public String id;
    public Long startTime;
    public Long endTime;

    public SetScheduleTimeRequest(String id, Long startTime, long endTime) {
        this.id = id;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public void execute(ServiceCallHandler host) {
        this.host = host;
        if (enabled) {
            // Registration comes before the service call, so a result posted soon after the call
            // still reaches this subscriber.
            EventBus.getDefault().register(this);
        }
        AlarmObjectScheduleIntentService.setSchedules(getContext(), id, startTime, endTime);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResult(AlarmObjectScheduleIntentService.SetScheduleTimeResult result) {
        setResult(result);
        dispatchResult();
    }
}
