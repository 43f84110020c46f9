/*
 * Sends the given AlarmObjectDetails to the edit service's set-address call. The WrappedResult
 * that comes back over EventBus goes to dispatchResult, and launch stays empty, so no screen opens
 * afterwards.
 */
package app.rest.tasks;

import android.content.Context;

import app.apprest.result.WrappedResult;
import eu.dorrivik.service2.model.AlarmObjectDetails;
import eu.quatelor.x_mobileapp.services.apprest.AlarmObjectEditIntentService;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AlarmObjectEditTask extends RestTask {
    public Context context;
    public AlarmObjectDetails details;

    public AlarmObjectEditTask(Context context, AlarmObjectDetails details) {
        this.context = context;
        this.details = details;
    }

    @Override
    public void execute(ServiceCallHandler host) {
        this.host = host;
        if (enabled) {
            EventBus.getDefault().register(this);
        }
        // Uses the context passed to the constructor, not host.context.
        AlarmObjectEditIntentService.startSetAddress(context, details);
    }

    @Subscribe
    public void onResult(WrappedResult result) {
        setResult(result);
        dispatchResult();
    }

    @Override
    public void launch() {
    }
}
