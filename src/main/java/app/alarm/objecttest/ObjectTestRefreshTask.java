/*
 * On each run, obtains a message from the given zones activity's h and sends it to its target, so
 * every timer tick is forwarded to that activity.
 */
package app.alarm.objecttest;

import eu.quatelor.x_mobileapp.ui.object.test.AlarmObjectTestZonesActivity;

import java.util.TimerTask;

public class ObjectTestRefreshTask extends TimerTask {

    public final AlarmObjectTestZonesActivity activity;

    public ObjectTestRefreshTask(AlarmObjectTestZonesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.h.obtainMessage().sendToTarget();
    }
}
