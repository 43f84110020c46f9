/*
 * Loads the marketing push setting through SettingsIntentService and, on launch, opens
 * SettingsActivity with that flag as an extra. The MarketingPushResult arrives via the default
 * EventBus and must be stored before launch, which reads getResult().pushResponse.
 */
package app.rest.tasks;

import android.content.Intent;

import app.apprest.result.MarketingPushResult;
import eu.quatelor.x_mobileapp.services.apprest.SettingsIntentService;
import eu.quatelor.x_mobileapp.ui.general.settings.SettingsActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SettingsTask2 extends RestTask<MarketingPushResult> {

    @Override
    public void execute(ServiceCallHandler host) {
        this.host = host;
        if (enabled) {
            EventBus.getDefault().register(this);
        }
        SettingsIntentService.startGetMarketingPush(host.context);
    }

    @Override
    public void launch() {
        Intent intentSettings = new Intent(this.getContext(), SettingsActivity.class);
        // when the flag is off, fall back to the response's alternately spelled getter
        intentSettings.putExtra("eu.quatelor.x_mobileapp.activities.settings.PARAM_MARKETING_ENABLED", !getResult().pushResponse.isMarketingPushEnabled() ? getResult().pushResponse.isMarkertingPushEnabled() : getResult().pushResponse.isMarketingPushEnabled());
        this.getContext().startActivity(intentSettings);
    }

    @Subscribe
    public void onResult(MarketingPushResult result) {
        setResult(result);
        dispatchResult();
    }

}
