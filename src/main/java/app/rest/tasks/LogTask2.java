package app.rest.tasks;

import app.apprest.result.BaseRestResultContainer;
import eu.dorrivik.service2.model.Position;
import eu.quatelor.x_mobileapp.services.apprest.LogIntentService;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LogTask2 extends RestTask<BaseRestResultContainer> {
    /**
     * All fields are final and passed unchanged to startSetObjectLog, in the order action,
     * objectId, message, source, position.
     */
    public final String action;
    public final String objectId;
    public final String message;
    public final String source;
    public final Position position;

    public LogTask2(final String action, final String objectId, final String message, final String source, Position position) {
        this.action = action;
        this.objectId = objectId;
        this.message = message;
        this.source = source;
        this.position = position;
    }

    @Override
    public void execute(ServiceCallHandler host) {
        this.host = host;
        if (enabled) {
            EventBus.getDefault().register(this);
        }
        LogIntentService.startSetObjectLog(host.context, action, objectId, message, source, position);
    }

    /**
     * The reply type is BaseRestResultContainer. Without a launch override, nothing opens after
     * it.
     */
    @Subscribe
    public void onResult(BaseRestResultContainer result) {
        setResult(result);
        dispatchResult();
    }
}
