/*
 * Fetches push notifications via NotificationIntentService, shows them in NotificationActivity on
 * launch, and chooses the next task from how many arrived. The result from the EventBus must be
 * stored before launch or createNext run, since both read getResult().
 */
package app.rest.tasks;

import android.content.Intent;

import app.apprest.result.PushNotificationsResult;
import eu.quatelor.x_mobileapp.services.apprest.NotificationIntentService;
import eu.quatelor.x_mobileapp.ui.general.notifications.NotificationActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NotificationTask2 extends RestTask<PushNotificationsResult> {

    @Override
    public void execute(ServiceCallHandler host) {
        this.host = host;
        if (enabled) {
            // Subscribing before the request starts keeps an early PushNotificationsResult from
            // being lost.
            EventBus.getDefault().register(this);
        }
        NotificationIntentService.startGetPushNotifications(getContext());
    }

    @Override
    public void launch() {
        Intent intentNotifications = new Intent(getContext(), NotificationActivity.class);
        putModelExtra(intentNotifications, getResult());
        // OR-ing keeps any existing flags and adds NO_HISTORY, so the notification screen is not
        // kept in the back stack once the user leaves it.
        intentNotifications.setFlags(intentNotifications.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
        getContext().startActivity(intentNotifications);
    }

    @Override
    public RestTask createNext() {
        // An empty list chains to AlarmObjectsNavigationTask, while any notifications end the chain with
        // null. pushNotifications must be non-null here.
        if (getResult().pushNotifications.size() == 0) {
            return new AlarmObjectsNavigationTask();
        }
        return null;
    }

    @Subscribe
    public void onResult(PushNotificationsResult result) {
        setResult(result);
        dispatchResult();
    }

}
