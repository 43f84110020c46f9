/*
 * Copies contact data between the server model and the local tables; each method opens its own
 * DatabaseHelper and closes it in a finally block. The save paths clear tables and insert afresh
 * inside a transaction, so a failure rolls back to the old content. putContact keeps one contact
 * row per server id by updating first and inserting only when nothing matched. getContactsLists
 * walks the lists in position order and each list's entries through ContactListDao2, joining in
 * contact names.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import eu.dorrivik.service2.model.ContactListContact;
import eu.dorrivik.service2.model.ContactMember;
import eu.dorrivik.service2.model.ContactPhone;
import eu.dorrivik.service2.model.ContactsList;
import eu.dorrivik.service2.response.GetObjectContactListsWithOptionsResponse;

/**
 * Moves the server's contact model in and out of the tables. Saving replaces what is stored;
 * getContactsLists builds the lists back from the tables, so staged edits (added rows, new order,
 * changed flags, removed rows) are in what it returns.
 */
public class ContactListStore {

    public final Context context;

    public ContactListStore(Context context) {
        this.context = context;
    }

    /**
     * Replaces the stored contact lists and their entries with these lists. The contacts named in
     * them are added to the contact table, or have their names updated.
     */
    public void save(List<ContactsList> contactsLists) {
        DatabaseHelper helper = new DatabaseHelper(context);
        helper.open();
        helper.database.beginTransaction();
        try {
            // Lists and their entries are cleared together so no entry is left pointing at a
            // removed list; the contact table itself is not cleared here.
            new ContactListDao(context, helper).clear();
            ContactListContactDao entryDao = new ContactListContactDao(context, helper);
            entryDao.clear();
            // position records the order of the incoming lists, which ContactListDao.getAll sorts
            // by when reading them back.
            int position = 0;
            for (ContactsList contactsList : contactsLists) {
                ContentValues values = new ContentValues();
                try {
                    // For a list id such as "42" the local row becomes 42, so local and server ids
                    // match; the catch leaves _id unset.
                    values.put("_id", Integer.parseInt(contactsList.getId()));
                } catch (NumberFormatException e) {
                    // a list id that is no number gets a local one
                }
                values.put("server_id", contactsList.getId());
                values.put("name", contactsList.getName());
                values.put("position", position++);
                // Entries are keyed by the id the insert returns: the parsed server id, or the one
                // SQLite picked.
                int listId = (int) helper.database.insert(ContactListDao.TABLE, null, values);
                for (ContactListContact contact : contactsList.getContactList()) {
                    // Each listed contact is added or renamed in the contact table, so the join in
                    // ContactListDao2 finds a name for it.
                    putContact(helper, contact.getId(), contact.getFirstName(), contact.getLastName());
                    ContactListContact2 row = new ContactListContact2();
                    row.contactListId = listId;
                    row.contactId = contact.getId();
                    row.sort = contact.getSort();
                    row.push = contact.isPush();
                    row.sms = contact.isSms();
                    row.email = contact.isEmail();
                    row.voice = contact.isVoice();
                    row.selected = contact.isSelected();
                    row.waitUntilNextContact = contact.getWaitUntilNextContact();
                    row.phoneVoiceId = contact.getPhoneVoiceId();
                    row.phoneVoiceNumber = contact.getPhoneVoiceNumber();
                    row.phoneSmsId = contact.getPhoneSmsId();
                    row.phoneSmsNumber = contact.getPhoneSmsNumber();
                    row.emailAddressId = contact.getEmailAddressId();
                    row.emailAddress = contact.getEmailAddress();
                    // The marker fields keep their defaults, editable true and added, changed,
                    // updated and deleted false, so freshly saved rows carry no staged edits.
                    entryDao.insert(row);
                }
            }
            helper.database.setTransactionSuccessful();
        } finally {
            helper.database.endTransaction();
            helper.close();
        }
    }

    /**
     * Replaces the stored contacts with the contacts of the response, then its contact lists.
     */
    public void save(GetObjectContactListsWithOptionsResponse response) {
        DatabaseHelper helper = new DatabaseHelper(context);
        helper.open();
        helper.database.beginTransaction();
        try {
            // ContactDao.clear empties both contact_phones and contact, so the phones are rebuilt
            // from scratch below.
            new ContactDao(context, helper).clear();
            for (ContactMember member : response.getContacts()) {
                putContact(helper, member.getId(), member.getFirstName(), member.getLastName());
                // position restarts for each contact, numbering its phones 0, 1, 2 in the order
                // the server sent them.
                int position = 0;
                for (ContactPhone phone : member.getPhones()) {
                    ContentValues values = new ContentValues();
                    // The enum constant's name is stored, or null when the server gave no type.
                    values.put("type", phone.getPhoneTypeNumber() != null ? phone.getPhoneTypeNumber().name() : null);
                    values.put("label", phone.getDescription());
                    values.put("number", phone.getDial());
                    values.put("category", phone.getContactType() != null ? phone.getContactType().name() : null);
                    values.put("description", phone.getDescription());
                    values.put("position", position++);
                    values.put("phone_contact_id", member.getId());
                    helper.database.insert("contact_phones", null, values);
                }
            }
            helper.database.setTransactionSuccessful();
        } finally {
            helper.database.endTransaction();
            helper.close();
        }
        // The lists are saved in a second transaction after the first has committed, so if this
        // step fails the new contacts stay while the old lists remain.
        save(response.getContactLists());
    }

    private static void putContact(DatabaseHelper helper, String serverId, String firstName, String lastName) {
        ContentValues values = new ContentValues();
        values.put("first_name", firstName);
        values.put("last_name", lastName);
        // update returns the number of rows changed; zero means no contact has this server id yet,
        // so the row is inserted with the id added.
        if (helper.database.update(ContactDao.TABLE, values, "contact_server_id = ?", new String[]{serverId}) == 0) {
            values.put("contact_server_id", serverId);
            helper.database.insert(ContactDao.TABLE, null, values);
        }
    }

    /**
     * The stored lists with their entries in list order, as the server model.
     */
    public ArrayList<ContactsList> getContactsLists() {
        DatabaseHelper helper = new DatabaseHelper(context);
        helper.open();
        ContactListDao2 entryDao = new ContactListDao2(context, helper);
        ArrayList<ContactsList> contactsLists = new ArrayList<>();
        try {
            for (ContactList list : new ContactListDao(context, helper).getAll()) {
                ContactsList contactsList = new ContactsList();
                contactsList.mId = list.serverId;
                contactsList.mName = list.name;
                List<ContactListContact> contacts = new ArrayList<>();
                // query leaves out rows marked deleted and orders by sort then _id, so staged
                // reorders and removals show in the result.
                Cursor cursor = entryDao.query(list.id);
                while (cursor.moveToNext()) {
                    // A row whose contact is absent from the contact table still gives an entry,
                    // with null first and last names from the left join.
                    ContactListEntry entry = ContactListDao2.fromCursor(cursor);
                    ContactListContact2 row = entry.member;
                    ContactListContact contact = new ContactListContact();
                    contact.setId(row.contactId);
                    contact.setFirstName(entry.contact.firstName);
                    contact.setLastName(entry.contact.lastName);
                    contact.setSort(row.sort);
                    contact.setPush(row.push);
                    contact.setSms(row.sms);
                    contact.setEmail(row.email);
                    contact.setVoice(row.voice);
                    contact.setSelected(row.selected);
                    contact.setWaitUntilNextContact(row.waitUntilNextContact);
                    contact.setPhoneVoiceId(row.phoneVoiceId);
                    contact.setPhoneVoiceNumber(row.phoneVoiceNumber);
                    contact.setPhoneSmsId(row.phoneSmsId);
                    contact.setPhoneSmsNumber(row.phoneSmsNumber);
                    contact.setEmailAddressId(row.emailAddressId);
                    contact.setEmailAddress(row.emailAddress);
                    contacts.add(contact);
                }
                cursor.close();
                contactsList.setContactList(contacts);
                contactsLists.add(contactsList);
            }
        } finally {
            helper.close();
        }
        return contactsLists;
    }
}
