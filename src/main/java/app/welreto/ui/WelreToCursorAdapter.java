/*
 * A CursorAdapter that binds each absence record to a row showing its start and end dates. Flags 0
 * turns off automatic requery and content observing, so the list changes only when a new cursor is
 * swapped in.
 */
package app.welreto.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import app.db.AbsentSchedule;
import app.db.AbsentScheduleDao;

import eu.quatelor.sas.installer.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WelreToCursorAdapter extends CursorAdapter {
  public LayoutInflater inflater;
  public SimpleDateFormat dateFormat;

  public WelreToCursorAdapter(Context ctx, Cursor cursor) {
    super(ctx, cursor, 0);
    inflater = LayoutInflater.from(ctx);
    this.dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
  }

  @Override
  public void bindView(View v, Context ctx, Cursor cursor) {
    // The cursor is already at this row's position; epoch seconds are scaled to milliseconds for
    // Date.
    AbsentSchedule a = AbsentScheduleDao.fromCursor(cursor);
    ((TextView) v.findViewById(R.id.from)).setText(dateFormat.format(new Date(a.startDate * 1000)));
    ((TextView) v.findViewById(R.id.to)).setText(dateFormat.format(new Date(a.endDate * 1000)));
  }

  @Override
  public View newView(Context ctx, Cursor cursor, ViewGroup parent) {
    // The row is inflated without a parent, so no parent layout parameters are applied.
    return inflater.inflate(R.layout.welreto_row, null);
  }

}
