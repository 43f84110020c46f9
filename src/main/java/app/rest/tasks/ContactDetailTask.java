/*
 * Loads holiday info for one contact. When the contact-detail setting is on, launch opens the
 * absent-schedules screen with that HolidayResult as the model extra, plus the contact list and
 * its id.
 */
package app.rest.tasks;

import android.content.Intent;

import app.apprest.result.HolidayResult;
import eu.dorrivik.service2.model.ContactsList;
import eu.quatelor.x_mobileapp.XmobileApplication;
import eu.quatelor.x_mobileapp.services.apprest.ContactIntentService;
import eu.quatelor.x_mobileapp.ui.object.contact.schedule.AlarmObjectAbsentSchedulesActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

public class ContactDetailTask extends RestTask<HolidayResult> {
    public final String contactId;

    /**
     * contactsList and contactsListId are not set in this class; the caller fills them before
     * launch, otherwise null is sent as those extras.
     */
    public ArrayList<ContactsList> contactsList;
    public String contactsListId;

    public ContactDetailTask(String contactId) {
        this.contactId = contactId;
    }

    @Override
    public void execute(ServiceCallHandler host) {
        this.host = host;
        if (enabled) {
            EventBus.getDefault().register(this);
        }
        ContactIntentService.enqueueGetHolidayInfo(host.context, contactId);
    }

    @Override
    public void launch() {
        // With the setting off, launch opens nothing.
        if (XmobileApplication.appSettings.isContactDetailEnabled()) {
            Intent intent = new Intent(getContext(), AlarmObjectAbsentSchedulesActivity.class);
            putModelExtra(intent, getResult());
            intent.putParcelableArrayListExtra("contacts_list", contactsList);
            intent.putExtra("contacts_list_id", contactsListId);
            getContext().startActivity(intent);
        }
    }

    @Subscribe
    public void onResult(HolidayResult result) {
        setResult(result);
        dispatchResult();
    }
}
