/*
 * ServiceAction that requests one contact's holiday info through ContactIntentService. It takes
 * the first matching HolidayResult as both its reply and its response. The second constructor also
 * stores the contact lists and a list id next to the contact id, but this class never reads them
 * itself.
 */
package xmobile.core.app.action;

import android.content.Context;

import app.apprest.result.HolidayResult;

import eu.dorrivik.service2.model.ContactsList;
import eu.quatelor.x_mobileapp.services.apprest.ContactIntentService;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * Loads the absences of one contact (GetObjectContactHolidayInfos). A successful reply carries
 * the contact id in its note; replies for another contact are not this action's.
 */
public class ContactDetailsAction extends ServiceAction {

    public final String contactId;
    public ArrayList<ContactsList> contactsLists;
    public String contactsListId;
    public HolidayResult reply;

    public ContactDetailsAction(String contactId) {
        this.contactId = contactId;
    }

    public ContactDetailsAction(String contactId, ArrayList<ContactsList> contactsLists, String contactsListId) {
        this.contactId = contactId;
        this.contactsLists = contactsLists;
        this.contactsListId = contactsListId;
    }

    @Override
    public void start(Context context) {
        ContactIntentService.enqueueGetHolidayInfo(context, contactId);
    }

    @Override
    public HolidayResult getResult() {
        return reply;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResult(HolidayResult result) {
        // Exact, case-sensitive match, unlike the label check in CancelAlarmAction. A result with
        // no note is accepted, so the action still finishes and unregisters even without the id.
        if (result.note != null && !result.note.equals(contactId)) {
            return;
        }
        reply = result;
        finish(result);
    }
}
