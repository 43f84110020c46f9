package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * What every table's DAO shares. Built with a Context it has its own helper, opened at once; built
 * with a helper it works on that helper's connection, which the caller opens.
 */
public abstract class Dao {

    public DatabaseHelper helper;
    public SQLiteDatabase database;

    protected Dao(Context context) {
        helper = new DatabaseHelper(context);
        open();
    }

    protected Dao(Context context, DatabaseHelper helper) {
        this.helper = helper;
        this.database = helper.database;
    }

    public void open() {
        helper.open();
        database = helper.database;
    }

    public void close() {
        helper.close();
    }
}
