package app.util;

import eu.dorrivik.service2.model.ContactListContact;
import eu.dorrivik.service2.model.ContactMember;
import eu.dorrivik.service2.model.ContactsList;
import eu.dorrivik.service2.response.GetObjectContactListsWithOptionsResponse;

import java.util.List;

public class ContactRepository {

    public GetObjectContactListsWithOptionsResponse response;

    public static ContactRepository instance;
    /**
     * Creates the shared instance lazily on first call and returns the same one afterwards.
     */
    public static ContactRepository getInstance() {
        if (instance == null) {
            instance = new ContactRepository();
        }

        return instance;
    }

    /**
     * Returns the first contact whose id matches guid ignoring case, or null (also while no
     * response with contacts has been loaded).
     */
    public static ContactMember findContact(String guid) {
        ContactMember contactMember = null;
        if (getInstance().response == null) {
            return null;
        }

        for (ContactMember cm : getInstance().response.getContacts()) {
            if (cm.getId().equalsIgnoreCase(guid)) {
                contactMember = cm;
                break;
            }
        }

        return contactMember;
    }

    /**
     * As findContact; while no response has that contact, a member with the id and names of its
     * first entry in these lists (as GetObjectContactsList gives them), or null.
     */
    public static ContactMember findContact(String guid, List<ContactsList> lists) {
        ContactMember contactMember = findContact(guid);
        for (int i = 0; contactMember == null && i < lists.size(); i++) {
            for (ContactListContact c : lists.get(i).getContactList()) {
                if (guid.equalsIgnoreCase(c.getId())) {
                    contactMember = new ContactMember();
                    contactMember.mId = c.getId();
                    contactMember.mFirstName = c.getFirstName();
                    contactMember.mLastName = c.getLastName();
                    break;
                }
            }
        }

        return contactMember;
    }
}
