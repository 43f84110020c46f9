/*
 * Shows the zones of an object test as a list, with untested zones (null event) first and tested
 * ones after, each group sorted by name, and polls the server until every zone has an event.
 * onResume starts a Timer for an ObjectTestRefreshTask after 2 s. The handler h sends an
 * ObjectTestTask for the stored fromTime through requester. createNextTask merges the answer into
 * the same list the adapter holds and schedules another refresh 10 s later. The field t also marks
 * the screen as active: onPause cancels and nulls it, and both the handler and createNextTask then
 * drop their work. A dim screen wake lock is held while the screen is shown.
 */
package eu.quatelor.x_mobileapp.ui.object.test;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.PowerManager;
import android.widget.ListView;

import app.alarm.objecttest.ObjectTestRefreshTask;
import app.alarm.objecttest.TestZoneAdapter;
import app.apprest.result.ObjectTestZonesResult;
import app.rest.tasks.ObjectTestTask;
import app.rest.tasks.RestTask;
import app.rest.tasks.ServiceCallHandler;
import app.rest.tasks.TaskFactory;
import app.session.PushStorage;
import app.ui.base.BaseActivity;

import eu.dorrivik.service2.model.TestZone;
import eu.dorrivik.service2.response.GetObjectTestZonesResponse;
import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.XmobileApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;

public class AlarmObjectTestZonesActivity extends BaseActivity implements TaskFactory {

    public ListView listView;
    public Handler h;

    public Timer t;

    public TestZoneAdapter adapter;

    public ServiceCallHandler requester;

    public GetObjectTestZonesResponse zones;

    public PowerManager.WakeLock wakeLock;

    /**
     * Counts the zones with no event yet. For example, 3 of 5 zones untested gives "3/5". zones
     * must already be set by setupViews.
     */
    public final String getPendingSummary() {
        List<TestZone> cur = zones.getZones();
        int pending = 0;
        for (int i = 0; i < cur.size(); i++) {
            if (cur.get(i).getEvent() == null) {
                pending++;
            }
        }
        int total = zones.getZones().size();
        return String.valueOf(pending) + "/" + String.valueOf(total);
    }

    /**
     * Counts the zones that already have an event, the complement of getPendingSummary, so 3
     * pending of 5 gives "2/5" here.
     */
    public final String getCompletedSummary() {
        List<TestZone> cur = zones.getZones();
        int done = 0;
        for (int i = 0; i < cur.size(); i++) {
            if (cur.get(i).getEvent() != null) {
                done++;
            }
        }
        int total = zones.getZones().size();
        return String.valueOf(done) + "/" + String.valueOf(total);
    }

    @Override
    public void setupViews(final Bundle savedInstanceState) {
        //reading parameters
        Parcelable param = model;
        if (param == null) {
            // Without a model nothing is set up, so zones, adapter, h and the wake lock stay null.
            return;
        }

        zones = ((ObjectTestZonesResult) param).objectTestZones;
        // Sorting before the adapter is built makes the first display already show untested zones
        // first.
        sortZones(zones.getZones());

        setContentView(R.layout.activity_alarm_object_test_zones);

        XmobileApplication.appSettings.onObjectTestOpened();
        inflateLayoutWithTitle(R.layout.activity_alarm_object_test_zones,
                getResources().getString(R.string.cl) + PushStorage.details.details.getReference());
        listView = (ListView) findViewById(R.id.listView);
        // The adapter gets the list itself, so later in-place edits show up after
        // notifyDataSetChanged. The summaries are passed as fixed strings and must be reassigned
        // after each change.
        adapter = new TestZoneAdapter(this, zones.getZones(), getCompletedSummary(), getPendingSummary());
        listView.setAdapter(adapter);

        h = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // A null t means the activity is paused, so the queued refresh is consumed without
                // sending a request.
                if(t == null){
                    return true;
                }
                // fromTime comes from the last server answer (stored in createNextTask), so each
                // poll continues where the previous one ended.
                long fromTimeMillis = zones.getFromTime();
                ObjectTestTask task = new ObjectTestTask(fromTimeMillis);
                requester.execute(task, false);
                return true;
            }
        });
        try {
            // Acquired once here, so on the first onResume the lock is already held and is not
            // acquired a second time.
            setWakeLockHeld(true);
        } catch (Exception e) {
        }
    }

    @Override
    public RestTask createNextTask(RestTask task) {
        // A result that arrives while paused is ignored and does not reschedule. onResume starts a
        // new cycle.
        if(t == null){
            return null;
        }
        ObjectTestZonesResult result = ((ObjectTestTask) task).getResult();
        GetObjectTestZonesResponse resp = result.objectTestZones;
        long time = resp.getFromTime();
        zones.setFromTime(time);
        List<TestZone> newZones = resp.getZones();
        boolean changed = false;
        if (newZones != null) {
            List<TestZone> curZones = zones.getZones();
            for (int z = 0; z < newZones.size(); z++) {
                TestZone newTz = newZones.get(z);
                int gotIt = -1;
                for (int i = 0; i < curZones.size(); i++) {
                    TestZone curTz = curZones.get(i);
                    // Zones are matched by zoneId, and the event is copied even when it is null or
                    // unchanged. Any match sets changed, so sortZones below always runs and fixes
                    // the final order.
                    if (curTz.getZoneId().equals(newTz.getZoneId())) {
                        curTz.setEvent(newTz.getEvent());
                        gotIt = i;
                        changed = true;
                        break;
                    }
                }
                if (gotIt != -1) {
                    //sprav priestor v zoznamoch medzi remaining a done
                    boolean gotSwith = false;
                    // Moves the updated zone toward the border between untested and tested zones.
                    // With [A,B,C,D,E], where D and E are tested, and B updated, the first tested
                    // zone after index 1 is D at 3, so indices 1 and 2 swap, giving [A,C,B,D,E].
                    for (int i = gotIt + 1; i < curZones.size(); i++) {
                        if (curZones.get(i).getEvent() != null) {
                            gotSwith = true;
                            swap(curZones, gotIt, i - 1);
                            break;
                        }
                    }
                    if (!gotSwith) {
                        // When no tested zone follows, the updated zone is swapped with the last
                        // entry.
                        swap(curZones, gotIt, curZones.size() - 1);
                    }
                } else {
                    // An unknown zone is inserted just after the first tested zone, or at index 0
                    // when none is tested (pos stays -1). sortZones then places it by event state
                    // and name.
                    int pos = -1;
                    for (int i = 0; i < curZones.size(); i++) {
                        if (curZones.get(i).getEvent() != null) {
                            pos = i;
                            break;
                        }
                    }
                    curZones.add(pos + 1, newTz);
                    changed = true;
                }
            }
            if (changed) {
                sortZones(zones.getZones());
                adapter.doneText = getCompletedSummary();
                adapter.todoText = getPendingSummary();
                adapter.notifyDataSetChanged();
            }
        }
        // keep refreshing while any zone is still untested
        boolean allDone = true;
        List<TestZone> curZones = zones.getZones();
        for (int i = 0; i < curZones.size(); i++) {
            if (curZones.get(i).getEvent() == null) {
                allDone = false;
                break;
            }
        }
        // When every zone has an event, no timer is created and polling stops until the next
        // onResume.
        if (!allDone) {
            t = new Timer();
            // Each cycle replaces t with a new Timer for the 10 second delay.
            t.schedule(new ObjectTestRefreshTask(this), 10 * 1000);
        }
        // Returns no follow-up task in every case.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The lock was normally already released in onPause. Releasing a reference-counted
            // wake lock that is not held throws, and the empty catch absorbs it.
            setWakeLockHeld(false);
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A null t makes the handler and createNextTask ignore work that arrives while paused.
        t.cancel();
        t = null;
        // The isHeld check avoids releasing a lock that is not held.
        if (wakeLock != null && wakeLock.isHeld()) {
            try {
                setWakeLockHeld(false);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        t = new Timer();
        // The first refresh after resuming waits 2 seconds.
        t.schedule(new ObjectTestRefreshTask(this), 2000);
        // A new requester on each resume serves the handler's requests until the next pause.
        requester = new ServiceCallHandler(this);
        // The lock is null if setupViews returned early, and then nothing is acquired.
        if (wakeLock != null && !wakeLock.isHeld()) {
            try {
                setWakeLockHeld(true);
            } catch (Exception e) {
            }
        }
    }


    /**
     * Splits the list into untested and tested zones and sorts each by name, ignoring case. It
     * then rewrites the same list in place so the adapter's reference sees the new order. For
     * example, [b(tested), A, c] becomes [A, c, b].
     */
    public final void sortZones(List<TestZone> cur) {

        ArrayList<TestZone> done = new ArrayList<>();
        ArrayList<TestZone> remaining = new ArrayList<>();
        for (TestZone t : cur) {
            if (t.getEvent() == null) {
                remaining.add(t);
            } else {
                done.add(t);
            }
        }
        Collections.sort(done, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                TestZone o1 = (TestZone) lhs;
                TestZone o2 = (TestZone) rhs;
                return o1.getName().compareToIgnoreCase(o2.getName());
            }
        });
        Collections.sort(remaining, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                TestZone o1 = (TestZone) lhs;
                TestZone o2 = (TestZone) rhs;
                return o1.getName().compareToIgnoreCase(o2.getName());
            }
        });
        cur.clear();
        for (TestZone t : remaining) {
            cur.add(t);
        }
        for (TestZone t : done) {
            cur.add(t);
        }
    }

    private void swap(List<TestZone> curZones, int pos1, int pos2) {
        TestZone temp = curZones.get(pos1);
        curZones.set(pos1, curZones.get(pos2));
        curZones.set(pos2, temp);
    }

    /**
     * The lock is created on first use. It keeps the screen on, dimmed, while held. It is acquired
     * on create and again on each resume, released on pause and on destroy, and all callers
     * swallow any exception.
     */
    public final void setWakeLockHeld(boolean held) {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "TESTZONES_WAKELOCK_TAG");
        }
        if (held) {
            wakeLock.acquire();
        } else {
            wakeLock.release();
        }
    }

}
