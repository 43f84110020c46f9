package app.util;

import eu.dorrivik.service2.model.ContactMember;
import eu.dorrivik.service2.response.GetObjectContactListsWithOptionsResponse;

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
}
