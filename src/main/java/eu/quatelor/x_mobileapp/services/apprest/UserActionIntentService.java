/*
 * Runs background jobs that fetch the list of user actions for the current session and start one
 * of them on the REST service. Both start methods queue an Intent under job id 1199. onHandleWork
 * reads the auth type and reference from PushStorage.details for both requests and passes the
 * reply to a callback. A missing service configuration is swallowed, so no result is posted in
 * that case.
 */
package eu.quatelor.x_mobileapp.services.apprest;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import app.rest.callbacks.UserActionResultCallback;
import app.rest.callbacks.UserActionsCallback;

import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.NoConfigException;
import eu.dorrivik.service2.model.Position;
import eu.dorrivik.service2.request.StartUserActionRequest;

import app.session.PushStorage;


public class UserActionIntentService extends JobIntentService {

    private static final String
            ACTION_GET_USER_ACTIONS = "eu.quatelor.x_mobileapp.services.apprest.UserActionIntentService.action.ACTION_GET_USER_ACTIONS",
            ACTION_START_USER_ACTION = "eu.quatelor.x_mobileapp.services.apprest.UserActionIntentService.action.ACTION_START_USER_ACTION",
            EXTRA_PARAM_TYPE = "eu.quatelor.x_mobileapp.services.apprest.UserActionIntentService.extra.EXTRA_PARAM_TYPE",
            EXTRA_PARAM_IDENT = "eu.quatelor.x_mobileapp.services.apprest.UserActionIntentService.extra.EXTRA_PARAM_IDENT",
            EXTRA_PARAM_POSITION = "eu.quatelor.x_mobileapp.services.apprest.UserActionIntentService.extra.EXTRA_PARAM_POSITION",
            EXTRA_PARAM_TIME = "eu.quatelor.x_mobileapp.services.apprest.UserActionIntentService.extra.EXTRA_PARAM_TIME";

    public UserActionIntentService() {
    }

    public static void startGetUserActions(Context context) {
        Intent intent = new Intent(context, UserActionIntentService.class);
        intent.setAction(ACTION_GET_USER_ACTIONS);
        // Both start methods use job id 1199, because JobIntentService requires the same id on
        // every enqueue for this class.
        JobIntentService.enqueueWork(context, UserActionIntentService.class, 1199, intent);
    }

    /**
     * type, id, position and timeUtc are sent as given, with no checks. Any of them may be null,
     * and the time stays a plain string.
     */
    public static void startUserAction(Context context, String type, String id, Position position, String timeUtc) {
        Intent intent = new Intent(context, UserActionIntentService.class);
        intent.setAction(ACTION_START_USER_ACTION);
        intent.putExtra(EXTRA_PARAM_TYPE, type);
        intent.putExtra(EXTRA_PARAM_IDENT, id);
        intent.putExtra(EXTRA_PARAM_POSITION, position);
        intent.putExtra(EXTRA_PARAM_TIME, timeUtc);
        JobIntentService.enqueueWork(context, UserActionIntentService.class, 1199, intent);
    }

    @Override
    public void onHandleWork(Intent intent) {
        final String action = intent.getAction();
        if (action == null)
            return;
        if (ACTION_GET_USER_ACTIONS.equals(action)) {
            try {
                AppRestService.getService().GetUserActions(
                        PushStorage.details.authType,
                        PushStorage.details.authRef
                ).enqueue(new UserActionsCallback(this));
            } catch (NoConfigException ignored) {
            }
        }
        // The two checks are separate ifs, but the action strings differ, so at most one branch
        // runs for an Intent.
        if (ACTION_START_USER_ACTION.equals(action)) {
            final String type = intent.getStringExtra(EXTRA_PARAM_TYPE);
            final String ident = intent.getStringExtra(EXTRA_PARAM_IDENT);
            final Position pos = intent.getParcelableExtra(EXTRA_PARAM_POSITION);
            final String utc = intent.getStringExtra(EXTRA_PARAM_TIME);

            StartUserActionRequest request = new StartUserActionRequest();
            // PushStorage.details is read before the try block, so it must be non-null here. The
            // NoConfigException catch does not cover this step.
            request.setAuthType(PushStorage.details.authType);
            request.setAuthRef(PushStorage.details.authRef);
            request.setType(type);
            request.setId(ident);
            request.setPosition(pos);
            request.setTime(utc);
            try {
                AppRestService.getService().StartUserAction(
                        request
                ).enqueue(new UserActionResultCallback(this));
            } catch (NoConfigException ignored) {

            }
            return;
        }
    }

}
