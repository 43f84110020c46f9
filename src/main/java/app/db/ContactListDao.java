package app.db;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * The contactlist table. Built with a Context it has its own helper, opened at once; built with a
 * helper it works on that helper's connection, which the caller opens.
 */
public class ContactListDao extends Dao {

    public static final String TABLE = "contactlist";

    public final String[] allColumns = {"_id", "server_id", "name"};

    public ContactListDao(Context context) {
        super(context);
    }

    public ContactListDao(Context context, DatabaseHelper helper) {
        super(context, helper);
    }

    public void clear() {
        helper.database.delete(TABLE, null, null);
    }

    /**
     * All contact lists in the server's order.
     */
    public List<ContactList> getAll() {
        List<ContactList> lists = new ArrayList<>();
        Cursor cursor = helper.database.query(TABLE, allColumns, null, null, null, null, "position");
        while (cursor.moveToNext()) {
            ContactList list = new ContactList();
            list.id = cursor.getInt(0);
            list.serverId = cursor.getString(1);
            list.name = cursor.getString(2);
            lists.add(list);
        }
        cursor.close();
        return lists;
    }
}
