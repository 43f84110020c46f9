/*
 * Loads the details of one alarm object. On success it drops the functions hidden by the app
 * settings and records the object in PushStorage.details. The constructor chosen sets the mode:
 * the first two open ObjectDetailNavigationActivity in launch (the second asking for a result with
 * a request code), and the third sends a position with the request and opens nothing. buildIntent
 * carries the same auth and object values into the screen.
 */
package app.rest.tasks;

import android.app.Activity;
import android.content.Intent;

import app.apprest.result.AlarmDetailsResult;
import app.session.AlarmObjectInfo;
import app.session.PushStorage;
import eu.dorrivik.service2.model.Position;
import eu.quatelor.x_mobileapp.XmobileApplication;
import eu.quatelor.x_mobileapp.services.apprest.PermissionIntentService;
import eu.quatelor.x_mobileapp.ui.object.ObjectDetailNavigationActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Object details REST call task entity.
 */
public class ObjectDetailTask extends RestTask<AlarmDetailsResult> {
    public String authType;
    public String authRef;
    public String reference;
    /**
     * -1 means no request code; only values above 0 make launch use startActivityForResult.
     */
    public int requestCode = -1;
    /**
     * Only the position constructor sets this; otherwise null goes to startGetObjectDetails.
     */
    public Position position;

    /**
     * This value is copied into AlarmObjectInfo.alarmCount in onResult.
     */
    public int alarmCount;

    /**
     * False only for the position constructor.
     */
    public boolean launchActivity;

    public ObjectDetailTask(String authType, String authRef, String reference, int alarmCount) {
        this.authType = authType;
        this.authRef = authRef;
        this.reference = reference;
        this.alarmCount = alarmCount;
        this.launchActivity = true;
    }

    public ObjectDetailTask(String authType, String authRef, String reference, int alarmCount, int requestCode) {
        this.authType = authType;
        this.authRef = authRef;
        this.reference = reference;
        this.requestCode = requestCode;
        this.alarmCount = alarmCount;
        this.launchActivity = true;
    }

    public ObjectDetailTask(String authType, String authRef, String reference, int alarmCount, Position position) {
        this.authType = authType;
        this.authRef = authRef;
        this.reference = reference;
        this.alarmCount = alarmCount;
        this.position = position;
        this.launchActivity = false;
    }

    @Override
    public void execute(ServiceCallHandler host) {
        this.host = host;
        if (enabled) {
            EventBus.getDefault().register(this);
        }
        PermissionIntentService.startGetObjectDetails(host.context, authType, authRef, reference, position);
    }

    @Override
    public void launch() {
        if (launchActivity) {
            Intent intent = buildIntent();
            // Nothing opens when the context is not an Activity.
            if (getContext() instanceof Activity) {
                if (requestCode > 0) {
                    ((Activity) getContext()).startActivityForResult(intent, requestCode);
                } else {
                    getContext().startActivity(intent);
                }
            }
        }
    }

    public Intent buildIntent() {
        // Filters the functions again and writes them back into the result, so the screen gets the
        // filtered list.
        List<String> functions = getResult().alarmDetails.getFunctions();
        functions = excludeFunctions(functions, XmobileApplication.appSettings.getHiddenFeatures());
        getResult().alarmDetails.setFunctions(functions);

        Intent intent = new Intent(getContext(), ObjectDetailNavigationActivity.class);
        // The details go under the "model" key through putModelExtra.
        putModelExtra(intent, getResult().alarmDetails);
        // The same extras as a tap in the object list, so the screen can load the object's pages.
        intent.putExtra("eu.quatelor.x_mobileapp.ui.object.detailpager.PARAM_EXTRA_AUTH_REF", authRef);
        intent.putExtra("eu.quatelor.x_mobileapp.ui.object.detailpager.PARAM_EXTRA_AUTH_TYPE", authType);
        intent.putExtra("eu.quatelor.x_mobileapp.ui.object.detailpager.PARAM_EXTRA_OBJECT_REF", reference);
        intent.putExtra("eu.quatelor.x_mobileapp.ui.object.detailpager.PARAM_EXTRA_ALARM_COUNT", alarmCount);
        return intent;
    }

    @Subscribe
    public void onResult(AlarmDetailsResult result) {
        setResult(result);
        // Object info is stored only on success; an error result is dispatched untouched.
        if (result.getError() == null) {
            // Any exception while building the info is swallowed, leaving the previous
            // PushStorage.details, and the result is still dispatched below.
            try {
                List<String> functions = result.alarmDetails.getFunctions();
                functions = excludeFunctions(functions, XmobileApplication.appSettings.getHiddenFeatures());
                getResult().alarmDetails.setFunctions(functions);

                AlarmObjectInfo info = new AlarmObjectInfo();
                info.details = getResult().alarmDetails;
                info.authRef = authRef;
                info.authType = authType;
                info.alarmCount = alarmCount;
                info.setDemoMode(PushStorage.details.demoMode);
                // Email is required when the states include "alarm" or "test". SMS is enabled when
                // they include any of "open", "opened", "close" or "closed".
                info.emailRequired = getResult().alarmDetails.getAvailableStates().contains("alarm") ||
                        getResult().alarmDetails.getAvailableStates().contains("test");
                info.smsEnabled = getResult().alarmDetails.getAvailableStates().contains("open") ||
                        getResult().alarmDetails.getAvailableStates().contains("opened") ||
                        getResult().alarmDetails.getAvailableStates().contains("close") ||
                        getResult().alarmDetails.getAvailableStates().contains("closed");
                PushStorage.details = info;
            } catch (Exception e) {/*Ignore*/}
        }
        dispatchResult();
    }

    /**
     * Keeps each function that equals no excluded entry, in the original order; for example, [a,
     * b, c] with excluded [b] gives [a, c], and duplicates stay. A null function list gives null,
     * and a null exclusion array returns the same list unchanged. Otherwise a new list is built.
     */
    public final List<String> excludeFunctions(List<String> functions, String[] excluded) {
        if (functions == null) {
            return null;
        }
        if (excluded == null) {
            return functions;
        }

        List<String> valid = new ArrayList<>();
        for (String key : functions) {
            boolean found = false;
            for (String entry : excluded) {
                if (key.equals(entry)) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                valid.add(key);
            }
        }

        return valid;
    }
}
