/*
 * Queues and runs server calls for the current object's log, session forms and texts, and for
 * adding a log entry, on a background worker. Each static start method packs an action name and
 * its arguments into an Intent and passes it to enqueueIntent, which submits it under one fixed
 * job id. onHandleWork later matches the action, reads the extras back by the same keys, builds
 * query options or a request body and makes the matching AppRestService call. Auth type, auth ref
 * and, for the reads, the object reference come from the shared PushStorage.details when the work
 * is handled, not when it is started. Responses are not read here: each call is given a callback
 * built with this service.
 */
package eu.quatelor.x_mobileapp.services.apprest;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import app.rest.callbacks.LogIntentCallback;
import app.rest.callbacks.ObjectTextsCallback;
import app.rest.callbacks.LogLinesCallback;
import app.rest.callbacks.LogLinesListCallback;

import app.session.PushStorage;

import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.NoConfigException;
import eu.dorrivik.service2.model.Position;
import eu.dorrivik.service2.request.SetObjectLogRequest;

import java.util.HashMap;
import java.util.Map;

public class LogIntentService extends JobIntentService {

    /**
     * These action and extra names link the start methods to onHandleWork. The three EXTRA_LOG
     * keys are shared by the log and session-form requests, so renaming one changes both sides.
     */
    private static final String ACTION_GET_LOG = "eu.quatelor.x_mobileapp.services.apprest.logintentservice.action.GET_LOG";
    private static final String EXTRA_LOG_LINE_NUMBERS = "eu.quatelor.x_mobileapp.services.apprest.logintentservice.extra.LOG_LINE_NUMBERS";
    private static final String EXTRA_LOG_FROM = "eu.quatelor.x_mobileapp.services.apprest.logintentservice.extra.LOG_FROM";
    private static final String EXTRA_LOG_DIRECTION = "eu.quatelor.x_mobileapp.services.apprest.logintentservice.extra.LOG_DIRECTION";
    private static final String ACTION_GET_OBJECT_SESSION_FORMS = "eu.quatelor.x_mobileapp.services.apprest.logintentservice.action.ACTION_GET_OBJECT_SESSION_FORMS";
    private static final String ACTION_GET_OBJECT_TEXTS = "eu.quatelor.x_mobileapp.services.apprest.logintentservice.action.ACTION_GET_OBJECT_TEXTS";
    private static final String ACTION_SET_OBJECT_LOG = "eu.quatelor.x_mobileapp.services.apprest.logintentservice.action.ACTION_SET_OBJECT_LOG";
    private static final String EXTRA_PARAM_REFERENCE = "eu.quatelor.x_mobileapp.services.apprest.logintentservice.extra.EXTRA_PARAM_REFERENCE";
    private static final String EXTRA_PARAM_SESSION = "eu.quatelor.x_mobileapp.services.apprest.logintentservice.extra.EXTRA_PARAM_SESSION";
    private static final String EXTRA_PARAM_LOG_TEXT = "eu.quatelor.x_mobileapp.services.apprest.logintentservice.extra.EXTRA_PARAM_LOG_TEXT";
    private static final String EXTRA_PARAM_TIME = "eu.quatelor.x_mobileapp.services.apprest.logintentservice.extra.EXTRA_PARAM_TIME";
    private static final String EXTRA_PARAM_POSITION = "eu.quatelor.x_mobileapp.services.apprest.logintentservice.extra.EXTRA_PARAM_POSITION";

    public static void startGetObjectTexts(Context context) {
        Intent intent = new Intent(context, LogIntentService.class);
        intent.setAction(ACTION_GET_OBJECT_TEXTS);

        enqueueIntent(context, intent);
    }

    /**
     * Takes the same arguments as startGetLog under the same extra keys, and only the action
     * differs. The handler uses a different test before adding the paging options.
     */
    public static void startGetObjectSessionForms(Context context, int numLines, String from, String direction) {
        Intent intent = new Intent(context, LogIntentService.class);
        intent.setAction(ACTION_GET_OBJECT_SESSION_FORMS);
        intent.putExtra(EXTRA_LOG_LINE_NUMBERS, numLines);
        intent.putExtra(EXTRA_LOG_FROM, from);
        intent.putExtra(EXTRA_LOG_DIRECTION, direction);

        enqueueIntent(context, intent);
    }

    /**
     * Unlike the read actions, the caller supplies the object reference here. Position travels as
     * a Parcelable extra and time as plain text.
     */
    public static void startSetObjectLog(Context context, String reference, String session, String text, String time, Position position) {
        Intent intent = new Intent(context, LogIntentService.class);
        intent.setAction(ACTION_SET_OBJECT_LOG);
        intent.putExtra(EXTRA_PARAM_REFERENCE, reference);
        intent.putExtra(EXTRA_PARAM_SESSION, session);
        intent.putExtra(EXTRA_PARAM_LOG_TEXT, text);
        intent.putExtra(EXTRA_PARAM_POSITION, position);
        intent.putExtra(EXTRA_PARAM_TIME, time);

        enqueueIntent(context, intent);
    }


    /**
     * A numLines below 0 sends no NumLines at all. For example, (20, "id7", "true") sends
     * NumLines=20, FromId=id7 and Forward=true.
     */
    public static void startGetLog(Context context, int numLines, String from, String direction) {
        Intent intent = new Intent(context, LogIntentService.class);
        intent.setAction(ACTION_GET_LOG);
        intent.putExtra(EXTRA_LOG_LINE_NUMBERS, numLines);
        intent.putExtra(EXTRA_LOG_FROM, from);
        intent.putExtra(EXTRA_LOG_DIRECTION, direction);

        enqueueIntent(context, intent);
    }

    /**
     * Every start method goes through here, so all work for this service shares job id 1040.
     * JobIntentService rejects a different id for a class that already has queued work.
     */
    public static void enqueueIntent(Context context, Intent intent) {
        JobIntentService.enqueueWork(context, LogIntentService.class, 1040, intent);
    }

    /**
     * An Intent with no action is dropped. The action strings differ, so at most one branch below
     * runs, and a caught NoConfigException ends that branch.
     */
    @Override
    public void onHandleWork(final Intent intent) {
        final String action = intent.getAction();
        if (action == null) {
            return;
        }

        if (ACTION_GET_LOG.equals(action)) {
            // A missing count reads back as -1, and the check below treats that as no limit, while
            // 0 is still sent.
            int numLines = intent.getIntExtra(EXTRA_LOG_LINE_NUMBERS, -1);
            String from = intent.getStringExtra(EXTRA_LOG_FROM);
            String direction = intent.getStringExtra(EXTRA_LOG_DIRECTION);

            try {
                Map<String, String> options = new HashMap<>();

                if (numLines > -1) {
                    options.put("NumLines", String.valueOf(numLines));
                }

                // FromId and Forward are added only when the start id is non-empty. An empty or
                // null from sends neither key, whatever direction holds.
                if (from != null && !from.isEmpty()) {
                    options.put("FromId", from);
                    options.put("Forward", direction);
                }

                AppRestService.getService()
                        .GetObjectLog(PushStorage.details.authType, PushStorage.details.authRef, PushStorage.details.details.getReference(), options)
                        .enqueue(new LogLinesListCallback(this));

            } catch (NoConfigException noConfigException) {

            }
        }

        if (ACTION_GET_OBJECT_SESSION_FORMS.equals(action)) {
            int numLines = intent.getIntExtra(EXTRA_LOG_LINE_NUMBERS, -1);
            String from = intent.getStringExtra(EXTRA_LOG_FROM);
            String direction = intent.getStringExtra(EXTRA_LOG_DIRECTION);

            try {
                Map<String, String> options = new HashMap<>();

                if (numLines > -1) {
                    options.put("NumLines", String.valueOf(numLines));
                }

                // This test differs from the log branch: paging keys go out when from is non-null
                // and direction is non-empty. So from "" with direction "false" still sends
                // FromId="" and Forward=false.
                if (from != null && direction != null && direction.isEmpty() == false) {
                    options.put("FromId", from);
                    options.put("Forward", direction);
                }

                // Uses the same auth pair and object reference as the log call, but
                // LogLinesCallback handles the response.
                AppRestService.getService()
                        .GetObjectSessionForms(PushStorage.details.authType, PushStorage.details.authRef, PushStorage.details.details.getReference(), options)
                        .enqueue(new LogLinesCallback(this));

            } catch (NoConfigException noConfigException) {

            }
        }

        // Reads no extras and sends only the auth pair and the stored object reference.
        if (ACTION_GET_OBJECT_TEXTS.equals(action)) {
            try {
                AppRestService.getService()
                        .GetObjectTexts(PushStorage.details.authType, PushStorage.details.authRef, PushStorage.details.details.getReference())
                        .enqueue(new ObjectTextsCallback(this));
            } catch (NoConfigException noConfigException) {

            }
        }

        if (ACTION_SET_OBJECT_LOG.equals(action)) {
            // Any missing string extra reads back as null and is set on the request as is.
            String reference = intent.getStringExtra(EXTRA_PARAM_REFERENCE);
            String session = intent.getStringExtra(EXTRA_PARAM_SESSION);
            String logText = intent.getStringExtra(EXTRA_PARAM_LOG_TEXT);
            String time = intent.getStringExtra(EXTRA_PARAM_TIME);
            Position position = intent.getParcelableExtra(EXTRA_PARAM_POSITION);


            // Auth comes from PushStorage.details, while reference, session, text, time and
            // position all come from the Intent.
            SetObjectLogRequest request = new SetObjectLogRequest();
            request.setAuthType(PushStorage.details.authType);
            request.setAuthRef(PushStorage.details.authRef);
            request.setReference(reference);
            request.setSession(session);
            request.setLog(logText);
            request.setTime(time);
            request.setPosition(position);

            try {
                AppRestService.getService()
                        .SetObjectLog(request)
                        .enqueue(new LogIntentCallback(this));

            } catch (NoConfigException noConfigException) {

            }
        }
    }
}
