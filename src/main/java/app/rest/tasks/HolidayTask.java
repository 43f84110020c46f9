/*
 * Stores holiday entries for one contact through the contact service and forwards the BareResult
 * posted back over EventBus to dispatchResult.
 */
package app.rest.tasks;

import app.apprest.result.BareResult;
import eu.dorrivik.service2.model.HolidayInfo;
import eu.quatelor.x_mobileapp.services.apprest.ContactIntentService;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

public class HolidayTask extends RestTask {
    /**
     * Final, so each task sends holidays for one contact only.
     */
    public final String contactId;
    /**
     * Sent together with contactId to set holiday info. The reply arrives as a BareResult, and
     * launch keeps the base no-op.
     */
    public final ArrayList<HolidayInfo> holidays;

    public HolidayTask(final String contactId, final ArrayList<HolidayInfo> holidays) {
        this.contactId = contactId;
        this.holidays = holidays;
    }

    @Override
    public void execute(ServiceCallHandler host) {
        this.host = host;
        if (enabled) {
            EventBus.getDefault().register(this);
        }
        // The service takes holidays before contactId, the reverse of the constructor order.
        ContactIntentService.enqueueSetHolidayInfo(host.context, holidays, contactId);
    }

    @Subscribe
    public void onResult(BareResult result) {
        setResult(result);
        dispatchResult();
    }
}
