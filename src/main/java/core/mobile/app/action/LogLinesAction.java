package core.mobile.app.action;

import app.apprest.result.LogLineResult;
import app.rest.tasks.RestTask;
import app.rest.tasks.ServiceCallHandler;
import eu.quatelor.x_mobileapp.services.apprest.LogIntentService;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * One page of 70 object log lines next to the line beforeOrAfter (null: the first page). True
 * asks "forward", false "back", as the log tab does.
 */
public class LogLinesAction extends RestTask<LogLineResult> {
    public final String beforeOrAfter;
    public final boolean ascending;

    public LogLinesAction(String beforeOrAfter, boolean ascending) {
        this.beforeOrAfter = beforeOrAfter;
        this.ascending = ascending;
    }

    @Override
    public void execute(ServiceCallHandler host) {
        this.host = host;
        if (enabled) {
            EventBus.getDefault().register(this);
        }
        LogIntentService.startGetLog(host.context, 70, beforeOrAfter, ascending ? "forward" : "back");
    }

    @Subscribe
    public void onResult(LogLineResult result) {
        setResult(result);
        dispatchResult();
    }
}
