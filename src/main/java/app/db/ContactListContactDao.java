/*
 * Reads and writes the rows that place a contact in a contact list, with its delivery flags, its
 * phone and email choices and the added/changed/updated/deleted markers. toValues and fromCursor
 * map the same columns in the two directions and are reused by ContactListDao2. Each edit method
 * writes changed = 1 along with its own column, while insert writes the markers exactly as the row
 * object holds them. Rows marked deleted stay in the table but are left out of queryByContactList.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * The contactlist_contact table. Built with a Context it has its own helper, opened at once; built
 * with a helper it works on that helper's connection, which the caller opens.
 */
public class ContactListContactDao extends Dao {

    public static final String TABLE = "contactlist_contact";

    /**
     * fromCursor looks each of these names up by column name, so a cursor lacking any of them
     * makes it throw IllegalArgumentException.
     */
    public final String[] allColumns = {"_id", "contactlist_id", "contact_id", "sort", "push", "sms", "email", "voice",
            "selected", "wait_until_next_contact", "phone_voice_id", "phone_voice_number", "phone_sms_id",
            "phone_sms_number", "email_address_id", "email_address", "editable", "added", "changed", "updated", "deleted"};

    public ContactListContactDao(Context context) {
        super(context);
    }

    public ContactListContactDao(Context context, DatabaseHelper helper) {
        super(context, helper);
    }

    public void clear() {
        helper.database.delete(TABLE, null, null);
    }

    /**
     * The rows of one list in their order; the first column is _id.
     */
    public Cursor queryByContactList(int contactListId) {
        // _id after sort keeps the order stable when two rows share a sort value, e.g. sorts 1, 1,
        // 2 on ids 9, 4, 7 come back as ids 4, 9, 7.
        return helper.database.query(TABLE, allColumns, "contactlist_id = ? AND deleted = 0",
                new String[]{String.valueOf(contactListId)}, null, null, "sort, _id");
    }

    public long insert(ContactListContact2 row) {
        // The row's id field is not written, so SQLite assigns _id; the return value is that new
        // id, or -1 on failure.
        return helper.database.insert(TABLE, null, toValues(row));
    }

    /**
     * Moves a row to a place in its list.
     */
    public void updateOrder(long id, int sort) {
        ContentValues values = new ContentValues();
        values.put("sort", sort);
        // Setting changed records the move as an edit not yet sent.
        values.put("changed", 1);
        helper.database.update(TABLE, values, "_id = ?", new String[]{String.valueOf(id)});
    }

    public void setPushEnabled(int contactListId, String contactId, boolean enabled) {
        setFlag(contactListId, contactId, "push", enabled);
    }

    public void setPhoneEnabled(int contactListId, String contactId, boolean enabled) {
        setFlag(contactListId, contactId, "voice", enabled);
    }

    public void setSmsEnabled(int contactListId, String contactId, boolean enabled) {
        setFlag(contactListId, contactId, "sms", enabled);
    }

    /**
     * Updates every row of this contact in this list, including one marked deleted, and sets
     * changed so the flag edit is recorded.
     */
    private void setFlag(int contactListId, String contactId, String column, boolean enabled) {
        ContentValues values = new ContentValues();
        // The boolean is stored as 1 or 0, which fromCursor reads back by testing against zero.
        values.put(column, enabled);
        values.put("changed", 1);
        helper.database.update(TABLE, values, "contactlist_id = ? AND contact_id = ?",
                new String[]{String.valueOf(contactListId), contactId});
    }

    /**
     * Package-private so ContactListDao2.save can reuse it; it leaves out _id, so the result suits
     * both an insert and an update keyed on _id.
     */
    static ContentValues toValues(ContactListContact2 row) {
        ContentValues values = new ContentValues();
        values.put("contactlist_id", row.contactListId);
        values.put("contact_id", row.contactId);
        values.put("sort", row.sort);
        values.put("push", row.push);
        values.put("sms", row.sms);
        values.put("email", row.email);
        values.put("voice", row.voice);
        values.put("selected", row.selected);
        values.put("wait_until_next_contact", row.waitUntilNextContact);
        values.put("phone_voice_id", row.phoneVoiceId);
        values.put("phone_voice_number", row.phoneVoiceNumber);
        values.put("phone_sms_id", row.phoneSmsId);
        values.put("phone_sms_number", row.phoneSmsNumber);
        values.put("email_address_id", row.emailAddressId);
        values.put("email_address", row.emailAddress);
        values.put("editable", row.editable);
        values.put("added", row.added);
        values.put("changed", row.changed);
        values.put("updated", row.updated);
        values.put("deleted", row.deleted);
        return values;
    }

    /**
     * Reads the row the cursor stands on; the cursor must hold the columns of allColumns.
     */
    public static ContactListContact2 fromCursor(Cursor c) {
        ContactListContact2 row = new ContactListContact2();
        row.id = c.getLong(c.getColumnIndexOrThrow("_id"));
        row.contactListId = c.getInt(c.getColumnIndexOrThrow("contactlist_id"));
        row.contactId = c.getString(c.getColumnIndexOrThrow("contact_id"));
        row.sort = c.getInt(c.getColumnIndexOrThrow("sort"));
        // Each flag is read as true for any nonzero stored value, matching the 1 or 0 that
        // toValues writes.
        row.push = c.getInt(c.getColumnIndexOrThrow("push")) != 0;
        row.sms = c.getInt(c.getColumnIndexOrThrow("sms")) != 0;
        row.email = c.getInt(c.getColumnIndexOrThrow("email")) != 0;
        row.voice = c.getInt(c.getColumnIndexOrThrow("voice")) != 0;
        row.selected = c.getInt(c.getColumnIndexOrThrow("selected")) != 0;
        row.waitUntilNextContact = c.getInt(c.getColumnIndexOrThrow("wait_until_next_contact"));
        row.phoneVoiceId = c.getString(c.getColumnIndexOrThrow("phone_voice_id"));
        row.phoneVoiceNumber = c.getString(c.getColumnIndexOrThrow("phone_voice_number"));
        row.phoneSmsId = c.getString(c.getColumnIndexOrThrow("phone_sms_id"));
        row.phoneSmsNumber = c.getString(c.getColumnIndexOrThrow("phone_sms_number"));
        row.emailAddressId = c.getString(c.getColumnIndexOrThrow("email_address_id"));
        row.emailAddress = c.getString(c.getColumnIndexOrThrow("email_address"));
        row.editable = c.getInt(c.getColumnIndexOrThrow("editable")) != 0;
        row.added = c.getInt(c.getColumnIndexOrThrow("added")) != 0;
        row.changed = c.getInt(c.getColumnIndexOrThrow("changed")) != 0;
        row.updated = c.getInt(c.getColumnIndexOrThrow("updated")) != 0;
        row.deleted = c.getInt(c.getColumnIndexOrThrow("deleted")) != 0;
        return row;
    }
}
