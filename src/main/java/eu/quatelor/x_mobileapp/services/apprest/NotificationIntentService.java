/*
 * Sends push-notification and alarm requests to the server from a background worker. Static start
 * methods put an action and its extras into an Intent and pass it to enqueueIntent, which queues
 * it under job id 1050. onHandleWork matches the action and builds the request, taking auth and
 * the object reference from PushStorage.details where the request uses them. It then hands the
 * call to a callback, and results are handled only in those callbacks.
 */
package eu.quatelor.x_mobileapp.services.apprest;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import app.rest.callbacks.NotificationVoidCallback;
import app.rest.callbacks.NotificationPushListCallback;
import app.rest.callbacks.NotificationAppRestCallback;
import app.rest.callbacks.NotificationAppRestResultCallback;

import app.session.PushStorage;

import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.NoConfigException;
import eu.dorrivik.service2.request.AcceptPushNotificationsRequest;
import eu.dorrivik.service2.request.CancelAlarmRequest;

public class NotificationIntentService extends JobIntentService {

    /**
     * onHandleWork reads these back with the same keys, and the dispatch action reuses
     * EXTRA_PARAM_ALARM_ID.
     */
    private static final String ACTION_CANCEL_ALARM = "nl.dorrivik.dorrivik.service.action.ACTION_CANCEL_ALARM";
    private static final String EXTRA_PARAM_ALARM_ID = "nl.dorrivik.dorrivik.service.extra.EXTRA_PARAM_ALARM_ID";
    private static final String ACTION_DISPATCH_ALARM = "nl.dorrivik.dorrivik.service.action.ACTION_DISPATCH_ALARM";
    private static final String ACTION_GET_PUSH_NOTIFICATIONS = "eu.quatelor.x_mobileapp.services.apprest.action.GET_PUSH_NOTIFICATIONS";
    private static final String ACTION_ACCEPT_NOTIFICATIONS = "nl.dorrivik.dorrivik.service.action.ACCEPT_NOTIFICATIONS";
    private static final String EXTRA_LAST_MESSAGE_TIME = "nl.dorrivik.dorrivik.service.extra.LAST_MESSAGE_TIME";

    /**
     * The time is stored as a long, and the handler reads -1 if the extra is absent.
     */
    public static void startAcceptNotifications(Context context, long lastMessageTime) {
        Intent intent = new Intent(context, NotificationIntentService.class);
        intent.setAction(ACTION_ACCEPT_NOTIFICATIONS);
        intent.putExtra(EXTRA_LAST_MESSAGE_TIME, lastMessageTime);

        enqueueIntent(context, intent);
    }

    public static void startCancelAlarm(Context context, String alarmId) {
        Intent intent = new Intent(context, NotificationIntentService.class);
        intent.setAction(ACTION_CANCEL_ALARM);
        intent.putExtra(EXTRA_PARAM_ALARM_ID, alarmId);

        enqueueIntent(context, intent);
    }

    public static void startGetPushNotifications(Context context) {
        Intent intent = new Intent(context, NotificationIntentService.class);
        intent.setAction(ACTION_GET_PUSH_NOTIFICATIONS);

        enqueueIntent(context, intent);
    }

    public static void enqueueIntent(Context context, Intent intent) {
        JobIntentService.enqueueWork(context, NotificationIntentService.class, 1050, intent);
    }

    /**
     * An Intent without an action is ignored. Each remaining branch matches one action, and a
     * caught NoConfigException ends that branch.
     */
    @Override
    public void onHandleWork(final Intent intent) {
        final String action = intent.getAction();
        if (action == null) {
            return;
        }

        if (ACTION_GET_PUSH_NOTIFICATIONS.equals(action)) {
            try {
                // Takes no arguments, so neither auth nor the object reference is sent for this
                // list.
                AppRestService.getService()
                        .GetPushNotifications()
                        .enqueue(new NotificationPushListCallback(this));
            } catch (NoConfigException noConfigException) {

            }
        }

        if (ACTION_CANCEL_ALARM.equals(action)) {
            final String alarmId = intent.getStringExtra(EXTRA_PARAM_ALARM_ID);

            try {
                // The request carries the alarm id together with the stored auth pair and object
                // reference.
                CancelAlarmRequest request = new CancelAlarmRequest();
                request.setAlarmId(alarmId);
                request.setAuthType(PushStorage.details.authType);
                request.setAuthRef(PushStorage.details.authRef);
                request.setReference(PushStorage.details.details.getReference());

                // Unlike the dispatch branch, the callback also receives alarmId.
                AppRestService.getService()
                        .CancelAlarm(request)
                        .enqueue(new NotificationAppRestCallback(this, alarmId));

            } catch (NoConfigException noConfigException) {

            }
        }

        if (ACTION_DISPATCH_ALARM.equals(action)) {
            final String alarmId = intent.getStringExtra(EXTRA_PARAM_ALARM_ID);

            try {
                // Fills the same CancelAlarmRequest fields as the cancel branch, but sends them
                // through DispatchAlarm, and its callback gets no alarm id.
                CancelAlarmRequest request = new CancelAlarmRequest();
                request.setAlarmId(alarmId);
                request.setAuthType(PushStorage.details.authType);
                request.setAuthRef(PushStorage.details.authRef);
                request.setReference(PushStorage.details.details.getReference());

                AppRestService.getService()
                        .DispatchAlarm(request)
                        .enqueue(new NotificationAppRestResultCallback(this));

            } catch (NoConfigException noConfigException) {

            }
        }

        if (ACTION_ACCEPT_NOTIFICATIONS.equals(action)) {
            // If no time was given, -1 is the value sent.
            final long lastMessageTime = intent.getLongExtra(EXTRA_LAST_MESSAGE_TIME, -1);

            // Unlike the alarm requests, this body carries only the last notification time, with
            // no auth fields or reference.
            AcceptPushNotificationsRequest request = new AcceptPushNotificationsRequest();
            request.setLastNotification(lastMessageTime);

            try {
                AppRestService.getService()
                        .AcceptPushNotifications(request)
                        .enqueue(new NotificationVoidCallback(this));
            } catch (NoConfigException noConfigException) {

            }
        }
    }
}
