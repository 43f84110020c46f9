/*
 * Reads and writes absences in the welreto table through the inherited helper. Update and delete
 * address rows by the local _id, while server_id only passes through insert and fromCursor;
 * getCursor and getAll both give rows ordered by schedule_start.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * The welreto table (absences, ordered by start). Built with a Context it has its own helper,
 * opened at once; built with a helper it works on that helper's connection.
 */
public class AbsentScheduleDao extends Dao {

    public static final String TABLE = "welreto";

    /**
     * Holds every column fromCursor reads, so each row of getCursor can be passed to it.
     */
    public final String[] allColumns = {"_id", "server_id", "schedule_start", "schedule_end"};

    public AbsentScheduleDao(Context context) {
        super(context);
    }

    public AbsentScheduleDao(Context context, DatabaseHelper helper) {
        super(context, helper);
    }

    public void clear() {
        helper.database.delete(TABLE, null, null);
    }

    /**
     * The caller owns the returned cursor and must close it; getAll does so once it has read every
     * row.
     */
    public Cursor getCursor() {
        return helper.database.query(TABLE, allColumns, null, null, null, null, "schedule_start");
    }

    public List<AbsentSchedule> getAll() {
        List<AbsentSchedule> schedules = new ArrayList<>();
        Cursor cursor = getCursor();
        while (cursor.moveToNext()) {
            schedules.add(fromCursor(cursor));
        }
        cursor.close();
        return schedules;
    }

    public long insert(AbsentSchedule schedule) {
        ContentValues values = new ContentValues();
        values.put("server_id", schedule.serverId);
        values.put("schedule_start", schedule.startDate);
        values.put("schedule_end", schedule.endDate);
        // Returns the new row id, or -1 when SQLite rejects the insert; the schedule's id field is
        // not written, so the database assigns _id.
        return helper.database.insert(TABLE, null, values);
    }

    /**
     * Changes only the two dates; server_id keeps its stored value.
     */
    public void update(long id, long startDate, long endDate) {
        ContentValues values = new ContentValues();
        values.put("schedule_start", startDate);
        values.put("schedule_end", endDate);
        helper.database.update(TABLE, values, "_id = ?", new String[]{String.valueOf(id)});
    }

    public void delete(long id) {
        helper.database.delete(TABLE, "_id = ?", new String[]{String.valueOf(id)});
    }

    public static AbsentSchedule fromCursor(Cursor cursor) {
        AbsentSchedule schedule = new AbsentSchedule();
        schedule.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        // server_id comes back as null when the stored column is null.
        schedule.serverId = cursor.getString(cursor.getColumnIndexOrThrow("server_id"));
        schedule.startDate = cursor.getLong(cursor.getColumnIndexOrThrow("schedule_start"));
        schedule.endDate = cursor.getLong(cursor.getColumnIndexOrThrow("schedule_end"));
        return schedule;
    }
}
