/*
 * ServiceAction that renumbers each list's contacts in place and hands the lists to
 * ContactIntentService. Any MinimalResult that arrives while it is registered finishes it.
 * getResult returns the same list objects it was given, now carrying the new sort values.
 */
package xmobile.core.app.action;

import android.content.Context;

import app.apprest.result.MinimalResult;

import eu.dorrivik.service2.model.ContactListContact;
import eu.dorrivik.service2.model.ContactsList;
import eu.quatelor.x_mobileapp.services.apprest.ContactIntentService;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * Sends the contact lists to the server (SetObjectContacts). Each list's contacts are numbered
 * 0, 1, 2... in their order before sending, so the server keeps that order.
 */
public class SaveContactListsAction extends ServiceAction {

    public final ArrayList<ContactsList> contactsLists;

    public SaveContactListsAction(ArrayList<ContactsList> contactsLists) {
        this.contactsLists = contactsLists;
    }

    @Override
    public void start(Context context) {
        for (ContactsList list : contactsLists) {
            // Numbering restarts for each list: lists of two and three contacts get 0, 1 and 0, 1,
            // 2.
            int sort = 0;
            for (ContactListContact contact : list.getContactList()) {
                contact.setSort(sort++);
            }
        }
        ContactIntentService.enqueueSetContacts(context, contactsLists);
    }

    @Override
    public ArrayList<ContactsList> getResult() {
        return contactsLists;
    }

    /**
     * Nothing ties the MinimalResult to this request; the first one delivered while registered
     * finishes the action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResult(MinimalResult result) {
        finish(result);
    }
}
