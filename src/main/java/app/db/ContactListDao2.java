package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * Contact list entries: contactlist_contact rows joined with their contact. Built with a Context it
 * has its own helper, opened at once.
 */
public class ContactListDao2 extends Dao {

    private static final String SELECT = "SELECT lc.*, c._id AS contact_row_id, c.contact_server_id, c.first_name, c.last_name"
            + " FROM contactlist_contact lc LEFT JOIN contact c ON c.contact_server_id = lc.contact_id";

    public ContactListDao2(Context context) {
        super(context);
    }

    public ContactListDao2(Context context, DatabaseHelper helper) {
        super(context, helper);
    }

    /**
     * The entries of one list in their order; the first column is the contactlist_contact _id.
     */
    public Cursor query(int contactListId) {
        return helper.database.rawQuery(SELECT + " WHERE lc.contactlist_id = ? AND lc.deleted = 0 ORDER BY lc.sort, lc._id",
                new String[]{String.valueOf(contactListId)});
    }

    /**
     * The entry of a contact in a list, or null.
     */
    public ContactListEntry getEntry(int contactListId, String contactId) {
        Cursor cursor = helper.database.rawQuery(SELECT + " WHERE lc.contactlist_id = ? AND lc.contact_id = ? AND lc.deleted = 0",
                new String[]{String.valueOf(contactListId), contactId});
        ContactListEntry entry = cursor.moveToFirst() ? fromCursor(cursor) : null;
        cursor.close();
        return entry;
    }

    /**
     * Writes the flags and order of an entry's row back, marking it changed.
     */
    public void save(ContactListContact2 member) {
        ContentValues values = ContactListContactDao.toValues(member);
        values.put("changed", 1);
        helper.database.update("contactlist_contact", values, "_id = ?", new String[]{String.valueOf(member.id)});
    }

    public static ContactListEntry fromCursor(Cursor cursor) {
        ContactListEntry entry = new ContactListEntry();
        entry.member = ContactListContactDao.fromCursor(cursor);
        Contact contact = new Contact();
        int rowId = cursor.getColumnIndexOrThrow("contact_row_id");
        contact.id = cursor.isNull(rowId) ? -1 : cursor.getLong(rowId);
        contact.serverId = entry.member.contactId;
        contact.firstName = cursor.getString(cursor.getColumnIndexOrThrow("first_name"));
        contact.lastName = cursor.getString(cursor.getColumnIndexOrThrow("last_name"));
        entry.contact = contact;
        return entry;
    }
}
