/*
 * Reads and changes which devices and alarm groups of the current object are in test, and fetches
 * test zones, on a background worker. Static start methods put an action and extras in an Intent
 * and queue it under job id 1020 through enqueueIntent. onHandleWork matches the action and calls
 * AppRestService with the auth pair and object reference from PushStorage.details. For a state
 * change, each Parcelable ObjectTestState is reduced to its id and in-test flag before sending.
 * Each response goes to a callback built with this service.
 */
package eu.quatelor.x_mobileapp.services.apprest;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import app.rest.callbacks.ObjectTestZonesCallback;
import app.rest.callbacks.ObjectTestStateSetCallback;
import app.rest.callbacks.ObjectTestStateGetCallback;

import app.session.PushStorage;

import eu.dorrivik.service2.AppRest;
import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.NoConfigException;
import eu.dorrivik.service2.model.ObjectTestState;
import eu.dorrivik.service2.model.ObjectTestStateSetting;
import eu.dorrivik.service2.model.Position;
import eu.dorrivik.service2.request.SetObjectTestStateRequest;

import java.util.ArrayList;
import java.util.List;

public class ObjectTestIntentService extends JobIntentService {

    private static final String ACTION_GET_OBJECT_TEST_STATE = "eu.quatelor.x_mobileapp.services.apprest.action.GET_OBJECT_TEST_STATE";
    private static final String ACTION_SET_OBJECT_TEST_STATE = "eu.quatelor.x_mobileapp.services.apprest.action.SET_OBJECT_TEST_STATE";
    private static final String ACTION_GET_OBJECT_TEST_ZONES = "eu.quatelor.x_mobileapp.services.apprest.action.GET_OBJECT_TEST_ZONES";
    private static final String EXTRA_FROM = "eu.quatelor.x_mobileapp.services.apprest.extra.FROM";

    private static final String EXTRA_DEVICES = "eu.quatelor.x_mobileapp.services.apprest.extra.DEVICES";
    private static final String EXTRA_ALARM_GROUPS = "eu.quatelor.x_mobileapp.services.apprest.extra.ALARM_GROUPS";
    private static final String EXTRA_PERIOD = "eu.quatelor.x_mobileapp.services.apprest.extra.PERIOD";
    private static final String EXTRA_PARAM_POSITION = "eu.quatelor.x_mobileapp.services.apprest.extra.EXTRA_PARAM_POSITION";

    /**
     * from may be null: a null or absent value reads back as -1 in the handler, which then asks
     * for zones with no start value. Any exception thrown while enqueueing is caught here and not
     * passed to the caller.
     */
    public static void startGetObjectTestZones(Context context, Long from) {
        Intent intent = new Intent(context, ObjectTestIntentService.class);
        intent.putExtra(EXTRA_FROM, from);
        intent.setAction(ACTION_GET_OBJECT_TEST_ZONES);

        try {
            enqueueIntent(context, intent);
        } catch (Exception ex) {
            ex.getMessage();
        }

    }
    public static void startGetObjectTestState(Context context) {
        Intent intent = new Intent(context, ObjectTestIntentService.class);
        intent.setAction(ACTION_GET_OBJECT_TEST_STATE);

        enqueueIntent(context, intent);
    }

    /**
     * The lists must be ArrayLists because they travel as Parcelable array-list extras. Period
     * travels as an int and position as a Parcelable.
     */
    public static void startSetObjectTestState(Context context, ArrayList<ObjectTestState> devices, ArrayList<ObjectTestState> alarmGroups, int period, Position position) {
        Intent intent = new Intent(context, ObjectTestIntentService.class);
        intent.setAction(ACTION_SET_OBJECT_TEST_STATE);
        intent.putExtra(EXTRA_PERIOD, period);
        intent.putExtra(EXTRA_PARAM_POSITION, position);
        intent.putParcelableArrayListExtra(EXTRA_DEVICES, devices);
        intent.putParcelableArrayListExtra(EXTRA_ALARM_GROUPS, alarmGroups);

        enqueueIntent(context, intent);
    }

    /**
     * Every enqueue for this class must use job id 1020, as JobIntentService rejects a second id
     * for one service.
     */
    public static void enqueueIntent(Context context, Intent intent) {
        JobIntentService.enqueueWork(context, ObjectTestIntentService.class, 1020, intent);
    }

    /**
     * An Intent with no action is ignored, and a caught NoConfigException ends the matching
     * branch.
     */
    @Override
    public void onHandleWork(final Intent intent) {
        final String action = intent.getAction();
        if (action == null) {
            return;
        }

        if (ACTION_GET_OBJECT_TEST_STATE.equals(action)) {
            try {
                // Sends only the auth pair and the stored object reference, and
                // ObjectTestStateGetCallback receives the state.
                AppRestService.getService()
                        .GetObjectTestState(PushStorage.details.authType, PushStorage.details.authRef, PushStorage.details.details.getReference())
                        .enqueue(new ObjectTestStateGetCallback(this));

            } catch (NoConfigException noConfigException) {

            }
        }

        if (ACTION_SET_OBJECT_TEST_STATE.equals(action)) {
            // Reads the lists back under the keys used by startSetObjectTestState. Period defaults
            // to -1 if absent.
            final List<ObjectTestState> devices = intent.getParcelableArrayListExtra(EXTRA_DEVICES);
            final List<ObjectTestState> alarmGroups = intent.getParcelableArrayListExtra(EXTRA_ALARM_GROUPS);
            final int period = intent.getIntExtra(EXTRA_PERIOD, -1);
            final Position mPosition = intent.getParcelableExtra(EXTRA_PARAM_POSITION);

            try {
                SetObjectTestStateRequest body = new SetObjectTestStateRequest();
                body.setAuthRef(PushStorage.details.authRef);
                body.setAuthType(PushStorage.details.authType);
                body.setReference(PushStorage.details.details.getReference());
                body.setPeriod(period);
                body.setPosition(mPosition);
                // Both lists start empty, and the loops below add to them through getDevices and
                // getAlarmGroups.
                body.setDevices(new ArrayList<ObjectTestStateSetting>());
                body.setAlarmGroups(new ArrayList<ObjectTestStateSetting>());

                // Only the id and in-test flag are copied from each entry. For example, two
                // devices and no groups give two device settings and an empty group list.
                for (ObjectTestState device : devices) {
                    ObjectTestStateSetting setting = new ObjectTestStateSetting();
                    setting.setId(device.getId());
                    setting.setInTest(device.isInTest());
                    body.getDevices().add(setting);
                }

                for (ObjectTestState alarmGroup : alarmGroups) {
                    ObjectTestStateSetting setting = new ObjectTestStateSetting();
                    setting.setId(alarmGroup.getId());
                    setting.setInTest(alarmGroup.isInTest());
                    body.getAlarmGroups().add(setting);
                }

                AppRestService.getService()
                        .SetObjectTestState(body)
                        .enqueue(new ObjectTestStateSetCallback(this));

            } catch (NoConfigException noConfigException) {

            }
        }

        if (ACTION_GET_OBJECT_TEST_ZONES.equals(action)) {
            // A null or missing from reads as -1, so 0, -1 and null all use the call without a
            // start value, while 5 is passed on.
            final long from = intent.getLongExtra(EXTRA_FROM, -1L);

            try {
                AppRest appRest = AppRestService.getService();

                // Only a positive start value is passed on to the request
                (from > 0L
                        ? appRest.GetObjectTestZones(PushStorage.details.authType, PushStorage.details.authRef, PushStorage.details.details.getReference(), from)
                        : appRest.GetObjectTestZones(PushStorage.details.authType, PushStorage.details.authRef, PushStorage.details.details.getReference()))
                        .enqueue(new ObjectTestZonesCallback(this));

            } catch (NoConfigException noConfigException) {

            }

        }
    }
}
