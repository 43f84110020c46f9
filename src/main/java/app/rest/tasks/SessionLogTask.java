package app.rest.tasks;

import app.apprest.result.LogLineResult;
import eu.quatelor.x_mobileapp.services.apprest.LogIntentService;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SessionLogTask extends RestTask<LogLineResult> {
    public String fromLineId;

    public SessionLogTask(String fromLineId) {
        this.fromLineId = fromLineId;
    }

    /**
     * Leaves fromLineId null, so the log is requested without a start line.
     */
    public SessionLogTask() {
    }

    @Override
    public void execute(ServiceCallHandler host) {
        this.host = host;
        if (enabled) {
            EventBus.getDefault().register(this);
        }
        // Both branches request 250 entries of the "session" log. Only the start line differs, and it
        // is null when unset.
        if (fromLineId != null) {
            LogIntentService.startGetLog(host.context, 250, fromLineId, "session");
        } else {
            LogIntentService.startGetLog(host.context, 250, null, "session");
        }
    }

    @Subscribe
    public void onResult(LogLineResult result) {
        setResult(result);
        dispatchResult();
    }
}
