package app.db;

/**
 * A contact list row joined with its contact.
 */
public class ContactListEntry {
    public ContactListContact2 member;
    public Contact contact;
}
