/*
 * Sends the marketing-push setting through the settings service and forwards the FlagResult posted
 * back over EventBus to dispatchResult.
 */
package app.rest.tasks;

import app.apprest.result.FlagResult;
import eu.quatelor.x_mobileapp.services.apprest.SettingsIntentService;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SettingsTask extends RestTask {
    /**
     * Separate from the inherited enabled flag, which governs EventBus registration; the
     * constructor parameter named enabled fills only this field.
     */
    public final Boolean enabledSetting;

    public SettingsTask(boolean enabled) {
        this.enabledSetting = enabled;
    }

    @Override
    public void execute(ServiceCallHandler host) {
        this.host = host;
        if (enabled) {
            EventBus.getDefault().register(this);
        }
        SettingsIntentService.startSetMarketingPush(host.context, enabledSetting);
    }

    @Subscribe
    public void onResult(FlagResult result) {
        setResult(result);
        dispatchResult();
    }
}
