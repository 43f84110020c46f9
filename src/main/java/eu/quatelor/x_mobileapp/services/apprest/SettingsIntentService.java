/*
 * Runs background jobs that read and change the marketing-push setting on the REST service for
 * this app type. The two start methods queue an Intent under job id 1000. onHandleWork builds the
 * request and hands the reply to a callback. When no service configuration exists, it instead
 * posts a failed result with code -1 on the EventBus, so subscribers still receive an answer.
 */
package eu.quatelor.x_mobileapp.services.apprest;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import app.rest.callbacks.MarketingPushCallback;
import app.rest.callbacks.SettingsResultCallback;
import app.apprest.result.MarketingPushResult;
import app.apprest.result.FlagResult;

import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.NoConfigException;
import eu.dorrivik.service2.request.SetMarketingPushEnabledRequest;
import eu.quatelor.x_mobileapp.XmobileApplication;

import org.greenrobot.eventbus.EventBus;

public class SettingsIntentService extends JobIntentService {
    private static final String ACTION_GET_MARKETING_PUSH = "eu.quatelor.x_mobileapp.services.apprest.action.GET_MARKETING_PUSH";
    private static final String ACTION_SET_MARKETING_PUSH = "eu.quatelor.x_mobileapp.services.apprest.action.SET_MARKETING_PUSH";

    /**
     * Key for the boolean value to set. startSetMarketingPush writes it and the set branch of
     * onHandleWork reads it.
     */
    private static final String GET_MARKETING_PUSH = "eu.quatelor.x_mobileapp.services.apprest.param.GET_MARKETING_PUSH";

    public SettingsIntentService() {
    }

    /**
     * Starts this service to perform action GetMarketingPush with the given parameters. If
     * the service is already performing a task this action will be queued.
     *
     */
    public static void startGetMarketingPush(Context context) {

        Intent intent = new Intent(context, SettingsIntentService.class);
        intent.setAction(ACTION_GET_MARKETING_PUSH);
        // Both start methods must pass the same job id 1000, because JobIntentService requires one
        // id per service class.
        JobIntentService.enqueueWork(context, SettingsIntentService.class, 1000, intent);
    }

    /**
     * Starts this service to perform action SetMarketingPush with the given parameters. If
     * the service is already performing a task this action will be queued.
     *
     */
    public static void startSetMarketingPush(Context context, boolean push) {
        Intent intent = new Intent(context, SettingsIntentService.class);
        intent.setAction(ACTION_SET_MARKETING_PUSH);
        intent.putExtra(GET_MARKETING_PUSH, push);
        JobIntentService.enqueueWork(context, SettingsIntentService.class, 1000, intent);
    }

    @Override
    public void onHandleWork(Intent intent) {
        final String action = intent.getAction();
        if (action == null)
            return;

        if (ACTION_GET_MARKETING_PUSH.equals(action)) {
            try {
                AppRestService.getService().GetMarketingPush(
                        XmobileApplication.appSettings.getAppTypeName()
                ).enqueue(new MarketingPushCallback(this));
            } catch (NoConfigException e) {
                // A missing configuration is reported as a MarketingPushResult carrying -1 and the
                // exception, so subscribers waiting for the value still get an event.
                MarketingPushResult res = new MarketingPushResult(-1, e);
                EventBus.getDefault().post(res);
            }

            return;

        } else if (ACTION_SET_MARKETING_PUSH.equals(action)) {
            // Defaults to true if the extra is absent from the Intent.
            final boolean push = intent.getBooleanExtra(GET_MARKETING_PUSH, true);
            try {
                SetMarketingPushEnabledRequest req = new SetMarketingPushEnabledRequest();
                req.setAppType(
                        XmobileApplication.appSettings.getAppTypeName());
                req.setMarketingPushEnabled(push);
                AppRestService.getService().SetMarketingPush(
                        req
                ).enqueue(new SettingsResultCallback(this));
            } catch (NoConfigException e) {
                // The failure is posted as a FlagResult carrying -1 and the exception, so
                // subscribers waiting for the outcome of the change still get an event.
                FlagResult res = new FlagResult(-1, e);
                EventBus.getDefault().post(res);
            }
            return;
        }
    }


}
