/*
 * Queues two kinds of object schedule work on a JobIntentService worker, fetching the schedule
 * list and setting one schedule's start and end time, and sends each as an asynchronous REST call.
 * The static helpers pack their arguments into Intent extras under an action string. onHandleWork
 * reads the extras back by the same keys and picks the call by action. Each call is enqueued with
 * a callback that receives this service. The nested Parcelable classes add a schedule list or a
 * set-time response on top of the base result fields. The set path takes its auth data from the
 * shared PushStorage.details, so that must be filled before setSchedules runs.
 */
package eu.quatelor.x_mobileapp.services.apprest;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.app.JobIntentService;

import app.rest.callbacks.AlarmObjectScheduleCallback;
import app.rest.callbacks.AlarmObjectScheduleListCallback;
import app.session.PushStorage;

import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.NoConfigException;
import eu.dorrivik.service2.model.ObjectSchedule;
import eu.dorrivik.service2.request.SetObjectScheduleTimeRequest;
import eu.dorrivik.service2.response.AppRestBaseResult;
import eu.dorrivik.service2.response.SetObjectScheduleTimeResponse;

import java.util.List;

/**
 * A {@link JobIntentService} subclass for handling asynchronous object schedule requests.
 */
public class AlarmObjectScheduleIntentService extends JobIntentService {
    /**
     * Matched with equals in onHandleWork, so a helper and the handler only need to agree on the
     * same string.
     */
    private static final String ACTION_SET_SCHEDULES = "eu.quatelor.x_mobileapp.services.apprest.action.SET_SCHEDULES";
    private static final String ACTION_GET_SCHEDULES = "eu.quatelor.x_mobileapp.services.apprest.action.GET_SCHEDULES";

    /**
     * Keys shared by the static helpers and onHandleWork; a key renamed on only one side makes the
     * handler read null or miss the extra.
     */
    private static final String EXTRA_START_TIME = "eu.quatelor.x_mobileapp.services.apprest.extra.START_TIME";
    private static final String EXTRA_END_TIME = "eu.quatelor.x_mobileapp.services.apprest.extra.END_TIME";
    private static final String EXTRA_SCHEDULE_ID = "eu.quatelor.x_mobileapp.services.apprest.extra.SCHEDULE_ID";
    private static final String EXTRA_AUTH_REF = "eu.quatelor.x_mobileapp.services.apprest.extra.AUTH_REF";
    private static final String EXTRA_AUTH_TYPE = "eu.quatelor.x_mobileapp.services.apprest.extra.AUTH_TYPE";
    private static final String EXTRA_REFERENCE = "eu.quatelor.x_mobileapp.services.apprest.extra.REFERENCE";


    /**
     * Unlike the set path, the fetch passes auth ref, auth type and reference explicitly instead
     * of reading them from PushStorage.
     */
    public static void getSchedules(Context ctx, String authRef, String authType, String reference) {
        Intent intent = new Intent(ctx, AlarmObjectScheduleIntentService.class);
        intent.setAction(ACTION_GET_SCHEDULES);
        intent.putExtra(EXTRA_AUTH_REF, authRef);
        intent.putExtra(EXTRA_AUTH_TYPE, authType);
        intent.putExtra(EXTRA_REFERENCE, reference);
        // JobIntentService requires one job id per service class, which is why setSchedules also
        // uses 1090.
        AlarmObjectScheduleIntentService.enqueueWork(ctx, AlarmObjectScheduleIntentService.class, 1090, intent);
    }

    /**
     * Both times may be null. A null time is left out of the intent, so the handler's hasExtra
     * check sees it as absent and restores null.
     */
    public static void setSchedules(Context ctx, String id, Long startTime, Long endTime) {
        Intent intent = new Intent(ctx, AlarmObjectScheduleIntentService.class);
        intent.setAction(ACTION_SET_SCHEDULES);
        intent.putExtra(EXTRA_SCHEDULE_ID, id);
        if (startTime != null) {
            intent.putExtra(EXTRA_START_TIME, startTime);
        }
        if (endTime != null) {
            intent.putExtra(EXTRA_END_TIME, endTime);
        }
        AlarmObjectScheduleIntentService.enqueueWork(ctx, AlarmObjectScheduleIntentService.class, 1090, intent);
    }

    public AlarmObjectScheduleIntentService() {
        super();
    }

    /**
     * Runs on the JobIntentService background thread. An intent without an action is dropped
     * before any extra is read.
     */
    @Override
    public void onHandleWork(Intent intent) {
        final String action = intent.getAction();
        if (action == null) {
            return;
        }

        if (ACTION_GET_SCHEDULES.equals(action)) {
            final String authRef = intent.getStringExtra(EXTRA_AUTH_REF);
            final String authType = intent.getStringExtra(EXTRA_AUTH_TYPE);
            final String reference = intent.getStringExtra(EXTRA_REFERENCE);
            try {
                // The call is only enqueued, so onHandleWork returns before the server replies and
                // the outcome reaches the callback later.
                AppRestService.getService().GetObjectSchedules(authType, authRef, reference).enqueue(new AlarmObjectScheduleListCallback(this));
            } catch (NoConfigException e) {
            }
            return;
        }

        if (ACTION_SET_SCHEDULES.equals(action)) {
            final String id = intent.getStringExtra(EXTRA_SCHEDULE_ID);
            Long startTime = null;
            // The -1 default is never returned because hasExtra is checked first. For example,
            // setSchedules(ctx, "7", 1000L, null) gives startTime 1000 and endTime null here, and
            // both go into the request unchanged.
            if (intent.hasExtra(EXTRA_START_TIME)) {
                startTime = intent.getLongExtra(EXTRA_START_TIME, -1);
            }
            Long endTime = null;
            if (intent.hasExtra(EXTRA_END_TIME)) {
                endTime = intent.getLongExtra(EXTRA_END_TIME, -1);
            }

            // Auth ref, auth type and reference come from PushStorage.details and its nested
            // details at handling time. Both must be non-null when this job runs, or these lines
            // throw.
            SetObjectScheduleTimeRequest request = new SetObjectScheduleTimeRequest();
            request.setAuthRef(PushStorage.details.authRef);
            request.setAuthType(PushStorage.details.authType);
            request.setReference(PushStorage.details.details.getReference());
            request.setId(id);
            request.setStartTime(startTime);
            request.setEndTime(endTime);
            try {
                AppRestService.getService().SetObjectScheduleTime(request).enqueue(new AlarmObjectScheduleCallback(this));
            } catch (NoConfigException e) {
                e.getMessage();
            }
        }
    }

    /**
     * Result of a schedule fetch. The Parcel constructor must read fields in the order
     * writeToParcel writes them: the base fields first, then the typed list.
     */
    public static class ObjectScheduleListResult extends AppRestBaseResult {
        public List<ObjectSchedule> schedules;

        public ObjectScheduleListResult(int outcome, String message) {
            super(outcome, message);
        }

        public ObjectScheduleListResult(int outcome, Throwable error) {
            super(outcome, error);
        }

        /**
         * createTypedArrayList rebuilds each element through ObjectSchedule.CREATOR, matching
         * writeTypedList in writeToParcel.
         */
        public ObjectScheduleListResult(Parcel in) {
            super(in);
            this.schedules = in.createTypedArrayList(ObjectSchedule.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeTypedList(this.schedules);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android rebuilds Parcelable instances through a public static CREATOR field, so it is
         * needed to unparcel this type.
         */
        public static final Parcelable.Creator<ObjectScheduleListResult> CREATOR = new Parcelable.Creator<ObjectScheduleListResult>() {
            @Override
            public ObjectScheduleListResult createFromParcel(Parcel in) {
                return new ObjectScheduleListResult(in);
            }

            @Override
            public ObjectScheduleListResult[] newArray(int size) {
                return new ObjectScheduleListResult[size];
            }
        };
    }

    /**
     * Result of a schedule time update, carrying the server response after the base result fields.
     */
    public static class SetScheduleTimeResult extends AppRestBaseResult {
        public SetObjectScheduleTimeResponse response;

        public SetScheduleTimeResult(int outcome, String message) {
            super(outcome, message);
        }

        public SetScheduleTimeResult(int outcome, Throwable error) {
            super(outcome, error);
        }

        public SetScheduleTimeResult(Parcel in) {
            super(in);
            // Uses the response class's own class loader so readParcelable can find its CREATOR,
            // and it mirrors writeParcelable in writeToParcel.
            this.response = in.readParcelable(SetObjectScheduleTimeResponse.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeParcelable(this.response, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<SetScheduleTimeResult> CREATOR = new Parcelable.Creator<SetScheduleTimeResult>() {
            @Override
            public SetScheduleTimeResult createFromParcel(Parcel in) {
                return new SetScheduleTimeResult(in);
            }

            @Override
            public SetScheduleTimeResult[] newArray(int size) {
                return new SetScheduleTimeResult[size];
            }
        };
    }
}
