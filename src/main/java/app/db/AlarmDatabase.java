package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored object list: service objects (groups) and their alarm objects. The writer clears and
 * inserts inside a transaction it opens on the helper; the readers give one cursor row per alarm
 * object with the columns the object lists read (_id, group_id, group_type, group_ref, group_name,
 * ref, name, alarm_count, proms, address), ordered by group.
 */
public class AlarmDatabase {

    private static final String SELECT = "SELECT a._id AS _id, a.group_id AS group_id, g.type AS group_type,"
            + " g.reference AS group_ref, g.name AS group_name, a.reference AS ref, a.name AS name,"
            + " a.sessions AS alarm_count, a.proms AS proms, a.info AS address"
            + " FROM alarm_object a JOIN object_group g ON g._id = a.group_id";
    private static final String ORDER = " ORDER BY a.group_id, a._id";

    public DatabaseHelper helper;

    public AlarmDatabase(Context context) {
        this(context, new DatabaseHelper(context));
    }

    public AlarmDatabase(Context context, DatabaseHelper helper) {
        this.helper = helper;
    }

    public void open() {
        helper.open();
    }

    public void close() {
        helper.close();
    }

    /**
     * Removes every stored object and alarm object.
     */
    public void clear() {
        helper.database.delete("alarm_object", null, null);
        helper.database.delete("object_group", null, null);
    }

    public long insert(ObjectInfo objectInfo) {
        ContentValues values = new ContentValues();
        values.put("_id", objectInfo.index);
        values.put("name", objectInfo.name);
        values.put("reference", objectInfo.reference);
        values.put("type", objectInfo.type);
        values.put("total_count", objectInfo.totalCount);
        return helper.database.insert("object_group", null, values);
    }

    public long insert(AlarmInfo alarmInfo) {
        ContentValues values = new ContentValues();
        values.put("group_id", alarmInfo.objectIndex);
        values.put("reference", alarmInfo.reference);
        values.put("name", alarmInfo.name);
        values.put("sessions", alarmInfo.sessions);
        values.put("proms", alarmInfo.promValue);
        values.put("info", alarmInfo.info);
        return helper.database.insert("alarm_object", null, values);
    }

    /**
     * All alarm objects.
     */
    public Cursor queryObjects() {
        return helper.database.rawQuery(SELECT + ORDER, null);
    }

    /**
     * The alarm objects that have alarms (sessions).
     */
    public Cursor queryAlarms() {
        return helper.database.rawQuery(SELECT + " WHERE a.sessions > 0" + ORDER, null);
    }

    /**
     * The alarm objects whose name, reference, transmitters or address hold every space-separated
     * word of the text (case-insensitive). An empty text gives all of them.
     */
    public Cursor filterObjects(String text) {
        StringBuilder where = new StringBuilder();
        List<String> args = new ArrayList<>();
        for (String word : text.trim().split(" ")) {
            if (word.isEmpty()) {
                continue;
            }
            where.append(where.length() == 0 ? " WHERE " : " AND ");
            where.append("(a.name LIKE ? OR a.reference LIKE ? OR a.proms LIKE ? OR a.info LIKE ?)");
            String pattern = "%" + word + "%";
            for (int i = 0; i < 4; i++) {
                args.add(pattern);
            }
        }
        return helper.database.rawQuery(SELECT + where + ORDER, args.toArray(new String[0]));
    }

    /**
     * Deletes alarm objects left without their service object.
     */
    public void cleanUp() {
        helper.database.delete("alarm_object", "group_id NOT IN (SELECT _id FROM object_group)", null);
    }

    /**
     * Reads the row the cursor stands on.
     */
    public static AlarmObjectRow readRow(Cursor cursor) {
        AlarmObjectRow row = new AlarmObjectRow();
        row.group.id = cursor.getInt(cursor.getColumnIndexOrThrow("group_id"));
        row.group.name = cursor.getString(cursor.getColumnIndexOrThrow("group_name"));
        row.group.reference = cursor.getString(cursor.getColumnIndexOrThrow("group_ref"));
        row.group.type = cursor.getString(cursor.getColumnIndexOrThrow("group_type"));
        row.object.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        row.object.reference = cursor.getString(cursor.getColumnIndexOrThrow("ref"));
        row.object.transmitters = cursor.getString(cursor.getColumnIndexOrThrow("proms"));
        row.object.address = cursor.getString(cursor.getColumnIndexOrThrow("address"));
        row.object.alarmCount = cursor.getInt(cursor.getColumnIndexOrThrow("alarm_count"));
        return row;
    }
}
