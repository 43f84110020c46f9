package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one local database: the object list with its alarm objects, and the contacts, contact
 * lists and absences of the object opened last. Each helper holds its own connection; open() sets
 * the public database and close() closes it. Write-ahead logging lets a reader work while another
 * helper writes.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "xmobile.db";
    public static final int DATABASE_VERSION = 1;

    public SQLiteDatabase database;

    public DatabaseHelper(Context context) {
        super(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
        setWriteAheadLoggingEnabled(true);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // service objects; _id is the index the writer gives each object (1, 2, ...)
        db.execSQL("CREATE TABLE object_group (_id INTEGER PRIMARY KEY, name TEXT, reference TEXT, type TEXT, total_count INTEGER)");
        // alarm objects of a service object; group_id is object_group._id
        db.execSQL("CREATE TABLE alarm_object (_id INTEGER PRIMARY KEY AUTOINCREMENT, group_id INTEGER, reference TEXT, name TEXT, sessions INTEGER, proms TEXT, info TEXT)");
        // contacts of the object opened last
        db.execSQL("CREATE TABLE contact (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_server_id TEXT UNIQUE, first_name TEXT, last_name TEXT)");
        // phones of those contacts; phone_contact_id is contact.contact_server_id
        db.execSQL("CREATE TABLE contact_phones (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, label TEXT, number TEXT, category TEXT, description TEXT, position INTEGER, phone_contact_id TEXT)");
        // its contact lists in the server's order; _id is the server's list id
        db.execSQL("CREATE TABLE contactlist (_id INTEGER PRIMARY KEY, server_id TEXT, name TEXT, position INTEGER)");
        // the contacts of each list with their order and flags; contact_id is contact.contact_server_id
        db.execSQL("CREATE TABLE contactlist_contact (_id INTEGER PRIMARY KEY AUTOINCREMENT, contactlist_id INTEGER, contact_id TEXT, sort INTEGER,"
                + " push INTEGER, sms INTEGER, email INTEGER, voice INTEGER, selected INTEGER, wait_until_next_contact INTEGER,"
                + " phone_voice_id TEXT, phone_voice_number TEXT, phone_sms_id TEXT, phone_sms_number TEXT, email_address_id TEXT, email_address TEXT,"
                + " editable INTEGER DEFAULT 1, added INTEGER DEFAULT 0, changed INTEGER DEFAULT 0, updated INTEGER DEFAULT 0, deleted INTEGER DEFAULT 0)");
        // absences (welreto) of the contact opened last; times in epoch seconds
        db.execSQL("CREATE TABLE welreto (_id INTEGER PRIMARY KEY AUTOINCREMENT, server_id TEXT, schedule_start INTEGER, schedule_end INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The tables only cache server data, so an upgrade starts them anew.
        db.execSQL("DROP TABLE IF EXISTS object_group");
        db.execSQL("DROP TABLE IF EXISTS alarm_object");
        db.execSQL("DROP TABLE IF EXISTS contact");
        db.execSQL("DROP TABLE IF EXISTS contact_phones");
        db.execSQL("DROP TABLE IF EXISTS contactlist");
        db.execSQL("DROP TABLE IF EXISTS contactlist_contact");
        db.execSQL("DROP TABLE IF EXISTS welreto");
        onCreate(db);
    }

    /**
     * Opens the connection, or keeps the open one.
     */
    public void open() {
        database = getWritableDatabase();
    }

    @Override
    public synchronized void close() {
        super.close();
    }
}
