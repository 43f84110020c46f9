/*
 * Calls the edit service's startSetExit and forwards the AppRestResultContainer it posts back
 * through dispatchResult, opening no screen.
 */
package app.rest.tasks;

import android.content.Context;

import app.apprest.result.AppRestResultContainer;
import eu.quatelor.x_mobileapp.services.apprest.AlarmObjectEditIntentService;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AlarmObjectReloadTask extends RestTask {
    public Context context;

    @Override
    public void execute(ServiceCallHandler host) {
        this.host = host;
        if (enabled) {
            EventBus.getDefault().register(this);
        }
        // Nothing in this class sets context, so the caller assigns it before execute.
        AlarmObjectEditIntentService.startSetExit(context);
    }

    @Override
    public void launch() {
    }

    @Subscribe
    public void onResult(AppRestResultContainer result) {
        setResult(result);
        dispatchResult();
    }
}
