package app.db;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * The contact table. Built with a Context it has its own helper, opened at once; built with a
 * helper it works on that helper's connection, which the caller opens.
 */
public class ContactDao extends Dao {

    public static final String TABLE = "contact";

    public final String[] allColumns = {"_id", "contact_server_id", "first_name", "last_name"};

    /**
     * The columns of the contact_phones table, in this order.
     */
    public final String[] projection = {"_id", "type", "label", "number", "category", "description", "position"};

    public ContactDao(Context context) {
        super(context);
    }

    public ContactDao(Context context, DatabaseHelper helper) {
        super(context, helper);
    }

    public void clear() {
        helper.database.delete("contact_phones", null, null);
        helper.database.delete(TABLE, null, null);
    }

    /**
     * All contacts, ordered by name.
     */
    public Cursor queryAll() {
        return helper.database.query(TABLE, allColumns, null, null, null, null, "first_name, last_name");
    }

    public List<Contact> getAll() {
        List<Contact> contacts = new ArrayList<>();
        Cursor cursor = queryAll();
        while (cursor.moveToNext()) {
            contacts.add(fromCursor(cursor));
        }
        cursor.close();
        return contacts;
    }

    /**
     * The contacts with these server ids.
     */
    public Cursor queryByIds(String[] serverIds) {
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < serverIds.length; i++) {
            marks.append(i == 0 ? "?" : ",?");
        }
        return helper.database.query(TABLE, allColumns, "contact_server_id in (" + marks + ")", serverIds, null, null, "first_name, last_name");
    }

    public static Contact fromCursor(Cursor cursor) {
        Contact contact = new Contact();
        contact.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        contact.serverId = cursor.getString(cursor.getColumnIndexOrThrow("contact_server_id"));
        contact.firstName = cursor.getString(cursor.getColumnIndexOrThrow("first_name"));
        contact.lastName = cursor.getString(cursor.getColumnIndexOrThrow("last_name"));
        return contact;
    }
}
