/*
 * Saves the given contact lists through the contact service, first renumbering each contact's sort
 * value to match its position. The MinimalResult that arrives over EventBus goes to
 * dispatchResult.
 */
package app.rest.tasks;

import eu.dorrivik.service2.model.ContactListContact;
import eu.dorrivik.service2.model.ContactsList;
import app.apprest.result.MinimalResult;
import eu.quatelor.x_mobileapp.services.apprest.ContactIntentService;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

public class ContactsSaveTask extends RestTask {
    public final ArrayList<ContactsList> contactsLists;

    public ContactsSaveTask(final ArrayList<ContactsList> contactsListList) {
        contactsLists = contactsListList;
    }

    @Override
    public void execute(ServiceCallHandler host) {
        this.host = host;

        if (enabled) {
            EventBus.getDefault().register(this);
        }
        // index restarts at 0 for each list, so contacts A, B and C get sort values 0, 1 and 2 in
        // their list order. These objects are changed in place before they are sent.
        for (ContactsList contactsList : contactsLists) {
            int index = 0;
            for (ContactListContact contact : contactsList.getContactList()) {
                contact.setSort(index++);
            }
        }
        ContactIntentService.enqueueSetContacts(host.context, contactsLists);
    }

    @Subscribe
    public void onResult(MinimalResult result) {
        setResult(result);
        dispatchResult();
    }
}
