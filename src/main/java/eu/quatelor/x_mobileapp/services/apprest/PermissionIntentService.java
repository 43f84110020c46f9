/*
 * Runs background jobs that fetch object data from the REST service, and saves object lists to the
 * local database. Static start methods put an action string and extras into an Intent and queue it
 * under one job id. onHandleWork unpacks the Intent on the job's worker thread, sends the matching
 * request and passes this service to the callback for the reply. Auth values that the Intent does
 * not carry are read from PushStorage.details or the application's server config. saveObjects
 * rewrites the alarm database on a shared, process-wide loader thread while holding saveLock, then
 * posts the result on the EventBus.
 */
package eu.quatelor.x_mobileapp.services.apprest;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;

import androidx.core.app.JobIntentService;

import app.db.AlarmDatabase;
import app.db.AlarmInfo;
import app.db.DatabaseHelper;
import app.db.ObjectInfo;
import app.session.PushStorage;
import app.apprest.result.ServiceObjectListResult;
import app.rest.callbacks.PermissionContactTextsCallback;
import app.rest.callbacks.PermissionPostalCodesCallback;
import app.rest.callbacks.PermissionServiceObjectsCallback;
import app.rest.callbacks.PermissionServiceObjectsSyncCallback;
import app.rest.callbacks.AlarmObjectDetailsCallback;
import app.rest.callbacks.AlarmObjectOverviewCallback;

import eu.dorrivik.service2.AppRest;
import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.NoConfigException;
import eu.dorrivik.service2.model.AlarmObject;
import eu.dorrivik.service2.model.Position;
import eu.dorrivik.service2.model.ServiceObject;
import eu.dorrivik.service2.request.SetObjectAddressRequest;
import eu.quatelor.x_mobileapp.XmobileApplication;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * JobIntentService hands queued Intents to onHandleWork one at a time on its own worker thread, so
 * two requests from this service never start at the same moment.
 */
public class PermissionIntentService extends JobIntentService {

    // Loader background thread
    public static final HandlerThread loaderThread = new HandlerThread("getconfighandler-loader");
    // Handler to post on the background thread
    public static final Handler loaderHandler;

    static {
        // The thread must be started before getLooper is called, because getLooper waits until the
        // looper exists. The thread is never quit, so the thread and its handler last as long as
        // the process.
        loaderThread.start();
        loaderHandler = new Handler(loaderThread.getLooper());
    }

    /**
     * Held for a whole database rewrite in saveObjects, so that two saves cannot interleave their
     * clear and insert steps. Because it is public, other code can take the same lock.
     */
    public static final Object saveLock = new Object();

    /**
     * Each action string selects one case in onHandleWork. The values only need to differ from
     * each other.
     */
    private static final String ACTION_GET_ADDRESS_FROM_POSTAL = "nl.dorrivik.dorrivik.service.action.ACTION_GET_ADDRESS_FROM_POSTAL";
    private static final String ACTION_GET_OBJECT_CONTACT_TEXTS = "nl.dorrivik.dorrivik.service.action.ACTION_GET_OBJECT_CONTACT_TEXTS";

    private static final String ACTION_GET_OBJECT_DETAILS = "nl.dorrivik.dorrivik.service.action.GET_OBJECT_DETAILS";
    private static final String ACTION_GET_OBJECT_ADDRESS = "nl.dorrivik.dorrivik.service.action.GET_OBJECT_ADDRESS";
    private static final String ACTION_GET_OBJECT_OVERVIEW = "nl.dorrivik.dorrivik.service.action.GET_OBJECT_OVERVIEW";
    private static final String ACTION_GET_OBJECTS = "nl.dorrivik.dorrivik.service.action.GET_OBJECTS";
    private static final String ACTION_SEARCH_OBJECTS = "nl.dorrivik.dorrivik.service.action.SEARCH_OBJECTS";
    private static final String ACTION_SET_OBJECT_ADDRESS = "nl.dorrivik.dorrivik.service.action.SET_OBJECT_ADDRESS";

    /**
     * Extra keys. A reader must use the same key and the same type as the writer: for example,
     * PARAM_SEARCH_MAX_RESULT is both stored and read as a String.
     */
    private static final String PARAM_ADDRESS_STRING = "nl.dorrivik.dorrivik.service.param.PARAM_ADDRESS_STRING";
    private static final String PARAM_AUTH_REF = "nl.dorrivik.dorrivik.service.param.PARAM_AUTH_REF";
    private static final String PARAM_AUTH_TYPE = "nl.dorrivik.dorrivik.service.param.PARAM_AUTH_TYPE";
    private static final String PARAM_REFERENCE = "nl.dorrivik.dorrivik.service.param.PARAM_REFERENCE";
    private static final String PARAM_POSITION = "nl.dorrivik.dorrivik.service.param.PARAM_POSITION";
    private static final String PARAM_SEARCH_MAX_RESULT = "nl.dorrivik.dorrivik.service.param.PARAM_SEARCH_MAX_RESULT";
    private static final String PARAM_SEARCH_QUERY = "nl.dorrivik.dorrivik.service.param.PARAM_SEARCH_QUERY";
    private static final String SET_OBJECT_ADDRESS_REQUEST = "nl.dorrivik.dorrivik.service.param.SET_OBJECT_ADDRESS_REQUEST";

    public PermissionIntentService() {
        super();
    }


    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Takes no extras, because the handler reads the auth values and the reference from
     * PushStorage.details.
     */
    public static void startObjectOverview(Context context) {
        Intent intent = new Intent(context, PermissionIntentService.class);
        intent.setAction(ACTION_GET_OBJECT_OVERVIEW);
        enqueueIntent(context, intent);
    }

    public static void startSearchObjects(Context context, String query) {
        Intent intent = new Intent(context, PermissionIntentService.class);
        intent.putExtra(PARAM_SEARCH_QUERY, query);
        // The limit travels as the string "100" because the handler reads it back with
        // getStringExtra and passes it to GetObjectsSearch as a String.
        intent.putExtra(PARAM_SEARCH_MAX_RESULT, "100");
        intent.setAction(ACTION_SEARCH_OBJECTS);
        enqueueIntent(context, intent);
    }

    public static void startGetContactTexts(Context context) {
        Intent intent = new Intent(context, PermissionIntentService.class);
        intent.setAction(ACTION_GET_OBJECT_CONTACT_TEXTS);
        enqueueIntent(context, intent);
    }

    /**
     * Nothing is stored in the Intent, because the handler takes the auth type from the server
     * config.
     */
    public static void startGetObjects(Context context) {
        Intent intent = new Intent(context, PermissionIntentService.class);
        intent.setAction(ACTION_GET_OBJECTS);

        enqueueIntent(context, intent);
    }

    /**
     * Any argument may be null. A null position makes the handler send null longitude and
     * latitude.
     */
    public static void startGetObjectDetails(Context context, String authType, String authRef, String reference, Position position) {
        Intent intent = new Intent(context, PermissionIntentService.class);
        intent.putExtra(PARAM_AUTH_REF, authRef);
        intent.putExtra(PARAM_AUTH_TYPE, authType);
        intent.putExtra(PARAM_REFERENCE, reference);
        intent.putExtra(PARAM_POSITION, position);
        intent.setAction(ACTION_GET_OBJECT_DETAILS);
        enqueueIntent(context, intent);
    }

    public static void enqueueIntent(Context context, Intent intent) {
        // Every job for this service uses id 1010. JobIntentService requires the same id on each
        // enqueue for a given class.
        JobIntentService.enqueueWork(context, PermissionIntentService.class, 1010, intent);
    }


    @Override
    public void onHandleWork(Intent intent) {
        final String action = intent.getAction();
        // An Intent without an action is dropped silently.
        if (action == null) return;
        // An action that matches no case does nothing.
        switch (action) {
            case ACTION_GET_OBJECT_OVERVIEW: {
                try {
                    // Auth and the object reference come from PushStorage.details, not from the
                    // intent. PushStorage.details and its details must be set, or this
                    // throws a NullPointerException. Without configuration the request is skipped
                    // and no result is posted.
                    AppRestService.getService().GetObjectOverview(
                            PushStorage.details.authType,
                            PushStorage.details.authRef,
                            PushStorage.details.details.getReference()
                    ).enqueue(new AlarmObjectOverviewCallback(this));
                } catch (NoConfigException ignored) {
                }
                break;
            }
            case ACTION_GET_OBJECTS: {
                try {
                    // Uses the sync callback. The search branch makes the same GetObjects call but
                    // hands it to PermissionServiceObjectsCallback.
                    AppRestService.getService().GetObjects(
                            XmobileApplication.instance.getServerConfig().AuthType).enqueue(
                            new PermissionServiceObjectsSyncCallback(this)
                    );
                } catch (NoConfigException ignored) {
                }
                break;
            }
            case ACTION_SET_OBJECT_ADDRESS: {
                final SetObjectAddressRequest setOARequest = intent.getParcelableExtra(SET_OBJECT_ADDRESS_REQUEST);

                if (setOARequest == null)
                    return;
                break;
            }
            case ACTION_GET_OBJECT_ADDRESS:
            // Both actions read PARAM_ADDRESS_STRING and send it to GetAddressFromPostalCode. If
            // the extra is missing, null is sent.
            case ACTION_GET_ADDRESS_FROM_POSTAL: {
                final String addressString = intent.getStringExtra(PARAM_ADDRESS_STRING);
                try {
                    AppRestService.getService().GetAddressFromPostalCode(
                            addressString
                    ).enqueue(new PermissionPostalCodesCallback(this));
                } catch (NoConfigException ignored) {
                }
                break;
            }
            case ACTION_SEARCH_OBJECTS: {
                final String query = intent.getStringExtra(PARAM_SEARCH_QUERY);
                String maxResult = intent.getStringExtra(PARAM_SEARCH_MAX_RESULT);
                try {
                    // When PushStorage.details.showAll is true, the query and the limit are
                    // ignored and the full object list is requested. Otherwise the search endpoint
                    // gets both. Either way the same callback handles the reply.
                    AppRest service = AppRestService.getService();
                    (PushStorage.details.showAll ? service.GetObjects(
                            XmobileApplication.instance.getServerConfig().AuthType
                    ) : service.GetObjectsSearch(
                            XmobileApplication.instance.getServerConfig().AuthType,
                            query,
                            maxResult
                    )).enqueue(new PermissionServiceObjectsCallback(this));
                } catch (NoConfigException ignored) {
                }
                break;
            }
            case ACTION_GET_OBJECT_DETAILS: {
                final String authRef = intent.getStringExtra(PARAM_AUTH_REF);
                final String authType = intent.getStringExtra(PARAM_AUTH_TYPE);
                final String reference = intent.getStringExtra(PARAM_REFERENCE);
                final Position pos = intent.getParcelableExtra(PARAM_POSITION);


                try {

                    // The coordinates stay null when the Intent held no position, and the request
                    // is still sent.
                    String lon = null;
                    String lat = null;
                    if (pos != null) {
                        lon = pos.getLon();
                        lat = pos.getLat();
                    }
                    AppRestService.getService().GetObjectDetails(
                            authType,
                            authRef,
                            reference,
                            lon,
                            lat
                    ).enqueue(new AlarmObjectDetailsCallback(this));

                } catch (NoConfigException ignored) {
                }
                break;
            }
            case ACTION_GET_OBJECT_CONTACT_TEXTS: {
                try {
                    // Asks only for the function, role and relation texts, given as one
                    // comma-separated string.
                    AppRestService.getService().GetObjectContactTexts(
                            PushStorage.details.authType,
                            PushStorage.details.authRef,
                            PushStorage.details.details.getReference(),
                            "function,role,relation"
                    ).enqueue(new PermissionContactTextsCallback(this));
                } catch (NoConfigException ignored) {
                }
                break;
            }
        }
    }

    // Stores the objects and their alarms in the database on the loader thread, then posts the result
    public final void saveObjects(final List<ServiceObject> objects, final ServiceObjectListResult result) {
        // Null or empty input posts the result at once without clearing the database. Rows from
        // the previous save therefore remain, and result.serviceObjects is left as it was.
        if (objects == null || objects.size() == 0) {
            EventBus.getDefault().post(result);
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // A new helper is opened on each run inside the lock, so the open, transaction and
                // close of one save never overlap another save.
                synchronized (saveLock) {
                    DatabaseHelper databaseHelper = new DatabaseHelper(getBaseContext());
                    AlarmDatabase alarmDatabase = new AlarmDatabase(getBaseContext(), databaseHelper);
                    databaseHelper.open();
                    // The clear and all the inserts share one transaction, so the whole rewrite is
                    // committed together at setTransactionSuccessful and endTransaction.
                    databaseHelper.database.beginTransaction();
                    alarmDatabase.clear();
                    // Indexes count from 1 in list order. With two objects, the first gets index 1
                    // and its alarms get objectIndex 1; the second gets 2.
                    int i = 0;
                    for (ServiceObject serviceObject : objects) {
                        i++;
                        ObjectInfo objectInfo = new ObjectInfo();
                        objectInfo.index = i;
                        objectInfo.name = serviceObject.getName();
                        objectInfo.reference = serviceObject.getReference();
                        objectInfo.type = serviceObject.getType();
                        objectInfo.totalCount = serviceObject.getTotalCount();

                        // getAlarmObjects must return a non-null list, because the for-each loop
                        // dereferences it. Each alarm row is inserted before the row of its parent
                        // object.
                        for (AlarmObject alarmObject : serviceObject.getAlarmObjects()) {
                            AlarmInfo alarmInfo = new AlarmInfo();
                            alarmInfo.objectIndex = i;
                            alarmInfo.reference = alarmObject.getReference();
                            alarmInfo.name = alarmObject.getName();
                            alarmInfo.sessions = alarmObject.getSessions();
                            // Lists are joined into text. A promValue of [a, b] becomes "a b", an
                            // info of [x, y] becomes "x, y", and null stays null.
                            alarmInfo.promValue = alarmObject.getPromValue() != null ? TextUtils.join(" ", alarmObject.getPromValue()) : null;
                            alarmInfo.info = alarmObject.getInfo() != null ? TextUtils.join(", ", alarmObject.getInfo()) : null;
                            alarmDatabase.insert(alarmInfo);
                        }
                        alarmDatabase.insert(objectInfo);
                    }

                    databaseHelper.database.setTransactionSuccessful();
                    databaseHelper.database.endTransaction();
                    databaseHelper.close();

                    // serviceObjects is set only after the commit, so subscribers receive the list
                    // once it has been stored.
                    result.serviceObjects = objects;
                    EventBus.getDefault().post(result);
                }
            }
        };

        // Compares Linux thread ids, from HandlerThread.getThreadId and Process.myTid. On the
        // loader thread the work runs inline; on any other thread it is queued behind earlier
        // loader tasks.
        if (loaderThread.getThreadId() == Process.myTid()) {
            runnable.run();
        } else {
            loaderHandler.post(runnable);
        }
    }

}
