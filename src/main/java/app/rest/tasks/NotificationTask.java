/*
 * Accepts notifications from a given time and then hands over to AlarmObjectsNavigationTask.
 * Because createNext returns that task, ServiceCallHandler.dispatch executes it on the same
 * handler and never reaches this task's empty launch.
 */
package app.rest.tasks;

import eu.quatelor.x_mobileapp.services.apprest.NotificationIntentService;
import app.apprest.result.MessageResult;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NotificationTask extends RestTask {
    public final long lastMessageTime;

    public NotificationTask(long lastMessageTime) {
        super();
        this.lastMessageTime = lastMessageTime;
    }


    @Override
    public void launch() {
    }

    @Override
    public void execute(ServiceCallHandler host) {
        this.host = host;
        if (enabled) {
            EventBus.getDefault().register(this);
        }
        // lastMessageTime is passed unchanged, as given at construction.
        NotificationIntentService.startAcceptNotifications(getContext(), lastMessageTime);
    }

    @Override
    public RestTask createNext() {
        return new AlarmObjectsNavigationTask();
    }

    @Subscribe
    public void onResult(MessageResult result) {
        // The MessageResult event is stored, then dispatched.
        setResult(result);
        dispatchResult();
    }
}
