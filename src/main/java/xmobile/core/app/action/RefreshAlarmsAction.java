/*
 * ServiceAction that starts the object overview call through PermissionIntentService. On an
 * AlarmOverviewResult it wraps the alarm overview in an AlarmObjectOverviewReply, then finishes.
 * Unlike the id-matched actions, it takes any overview result that arrives while it is registered.
 */
package xmobile.core.app.action;

import android.content.Context;

import app.apprest.result.AlarmOverviewResult;

import eu.quatelor.x_mobileapp.services.apprest.PermissionIntentService;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xmobile.core.app.service.api.reply.AlarmObjectOverviewReply;

/**
 * Reloads the alarms of the session's object (GetObjectOverview).
 */
public class RefreshAlarmsAction extends ServiceAction {

    public AlarmObjectOverviewReply reply;

    @Override
    public void start(Context context) {
        PermissionIntentService.startObjectOverview(context);
    }

    @Override
    public AlarmObjectOverviewReply getResult() {
        return reply;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResult(AlarmOverviewResult result) {
        reply = new AlarmObjectOverviewReply();
        reply.overview = result.alarmOverview;
        finish(result);
    }
}
