package app.rest.tasks;

import eu.quatelor.x_mobileapp.services.apprest.NotificationIntentService;
import app.apprest.result.MessageResult;
import h.a.a.c_2;
import h.a.a.m;

public class NotificationTask extends RestTask {
    public final long notificationId;

    public NotificationTask(long notificationId) {
        super();
        this.notificationId = notificationId;
    }


    /**
     * Empty, and dispatch never reaches it anyway. createNext always returns a task, which the
     * handler runs instead of calling launch.
     */
    @Override
    public void launch() {
    }

    @Override
    public void execute(ServiceCallHandler host) {
        this.host = host;
        if (enabled) {
            c_2.b().c(this);
        }
        NotificationIntentService.startAcceptNotifications(getContext(), notificationId);
    }

    /**
     * After the notification is accepted, the handler runs AlarmObjectsNavigationTask next unless
     * it was cancelled.
     */
    @Override
    public RestTask createNext() {
        return new AlarmObjectsNavigationTask();
    }

    @m
    public void onResult(MessageResult result) {
        setResult(result);
        dispatchResult();
    }
}
