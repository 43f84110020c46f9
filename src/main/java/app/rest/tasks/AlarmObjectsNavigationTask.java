/*
 * Fetches the user's service objects and then picks the first screen to show. execute starts the
 * object-list request, and onResult runs on the main thread to store the ServiceObjectListResult
 * and dispatch it. createNext chains straight to a detail task when exactly one alarm object
 * exists. launch opens either the search screen or the object list and finishes the current
 * Activity.
 */
package app.rest.tasks;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;

import app.apprest.result.ServiceObjectListResult;
import app.db.AlarmDatabase;
import app.db.AlarmObjectRow;
import app.session.PushStorage;
import eu.dorrivik.service2.model.ServiceObject;
import eu.quatelor.x_mobileapp.XmobileApplication;
import eu.quatelor.x_mobileapp.services.apprest.PermissionIntentService;
import eu.quatelor.x_mobileapp.ui.objects.AlarmObjectsActivity;
import eu.quatelor.x_mobileapp.ui.objects.search.AlarmObjectSearchActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlarmObjectsNavigationTask extends RestTask<ServiceObjectListResult> {
    @Override
    public void execute(ServiceCallHandler host) {
        this.host = host;
        if (enabled) {
            EventBus.getDefault().register(this);
        }
        // The object list is fetched and stored first; the result then runs the chain.
        PermissionIntentService.startGetObjects(getContext());
    }

    @Override
    public void launch() {
        // Search is skipped in demo mode even when the setting enables it, and the saved search
        // state is cleared before the search screen opens.
        if (XmobileApplication.appSettings.isSearchEnabled() && !PushStorage.details.demoMode) {
            XmobileApplication.appSettings.clearSearchState();
            Intent intent = new Intent(getContext(), AlarmObjectSearchActivity.class);
            // With a non-Activity context neither screen opens and nothing finishes.
            if (getContext() instanceof Activity) {
                getContext().startActivity(intent);
                ((Activity) getContext()).finish();
            }
        } else {
            Intent intent = new Intent(getContext(), AlarmObjectsActivity.class);
            if (getContext() instanceof Activity) {
                getContext().startActivity(intent);
                ((Activity) getContext()).finish();
            }
        }
    }

    @Override
    public RestTask createNext() {
        // An empty list of service objects gives no follow-up task.
        if (getResult().serviceObjects.size() == 0) {
            return null;
        }

        // Sums alarm objects over all service objects. For example, lists of 0 and 1 give a count
        // of 1, so the single object's details open, while a count of 0 or of 2 or more returns
        // null.
        int count = 0;
        for (ServiceObject serviceObject : getResult().serviceObjects) {
            count += serviceObject.getAlarmObjects().size();
        }

        // A single alarm object: open its details directly
        if (count == 1) {
            // The first row of the local object table is taken as that one object.
            AlarmDatabase database = new AlarmDatabase(getContext());
            database.open();
            Cursor cursor = database.queryObjects();
            cursor.moveToFirst();
            AlarmObjectRow object = AlarmDatabase.readRow(cursor);
            cursor.close();
            database.close();

            // The four-argument constructor leaves launchActivity true, so the detail task opens
            // its screen.
            return new ObjectDetailTask(object.group.type, object.group.reference, object.object.reference, object.object.alarmCount);
        }
        return null;
    }

    @Override
    public void dispatchResult() {
        super.dispatchResult();
    }

    // The list is posted from the service's loader thread; the chain starts screens.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResult(ServiceObjectListResult result) {
        setResult(result);
        dispatchResult();
    }
}
