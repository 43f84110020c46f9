/*
 * ServiceAction that asks NotificationIntentService to cancel one alarm by its id. On a
 * LabeledResult that belongs to it, the action wraps the inner result in a CancelAlarmReply. It
 * then calls finish, which unregisters it and hands it back to its ActionQueue.
 */
package xmobile.core.app.action;

import android.content.Context;

import app.apprest.result.LabeledResult;

import eu.dorrivik.service2.model.AlarmObjectAlarms;
import eu.quatelor.x_mobileapp.services.apprest.NotificationIntentService;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xmobile.core.app.service.api.reply.CancelAlarmReply;

/**
 * Cancels one alarm (CancelAlarm). The reply is the one labelled with this alarm's id.
 */
public class CancelAlarmAction extends ServiceAction {

    public final AlarmObjectAlarms alarm;
    public CancelAlarmReply reply;

    public CancelAlarmAction(AlarmObjectAlarms alarm) {
        this.alarm = alarm;
    }

    public AlarmObjectAlarms getAlarm() {
        return alarm;
    }

    @Override
    public void start(Context context) {
        NotificationIntentService.startCancelAlarm(context, alarm.getId());
    }

    @Override
    public CancelAlarmReply getResult() {
        return reply;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResult(LabeledResult result) {
        // Results labelled for another alarm are skipped, so several cancel actions can be
        // registered at once. The match ignores case, so label "a7" matches id "A7". A result with
        // no label is taken as this action's own.
        if (result.label != null && !result.label.equalsIgnoreCase(alarm.getId())) {
            return;
        }
        // The reply is built only for a result this action accepted; until then getResult returns
        // null.
        reply = new CancelAlarmReply();
        reply.result = result.innerResult;
        finish(result);
    }
}
