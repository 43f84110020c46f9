/*
 * A RecyclerView adapter that shows absence periods from a database cursor as start and end date
 * and time rows. Each view holder gets an AbsentRowListener wrapping this adapter, and its click
 * handlers go through that listener to the adapter's host field, which must be set from outside. A
 * click opens the row's details and a long click asks to delete it; while host is null both do
 * nothing.
 */
package app.welreto.ui;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.db.AbsentSchedule;
import app.db.AbsentScheduleDao;

import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.ui.object.contact.AlarmObjectNewAbsentSchedulesActivity;
import eu.quatelor.x_mobileapp.ui.object.contact.AlarmObjectNewAbsentSchedulesActivity.Host;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AbsentSchedulesAdapter extends RecyclerView.Adapter<AbsentSchedulesAdapter.AbsentViewHolder> {

	public AdapterHost host;
	/**
	 * Read by position in onBindViewHolder; null gives an empty list, and a closed cursor leaves
	 * rows unbound.
	 */
	public Cursor cursor;
	public SimpleDateFormat dateFormat;
	public SimpleDateFormat timeFormat;

	public interface AdapterHost {
		void deleteItem(int position);

		void gotoDetails(long scheduleId);
	}

	public AbsentSchedulesAdapter(Cursor cursor) {
		this.cursor = cursor;
		this.dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
		this.timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
	}

	/**
	 * The old cursor is not closed here; the caller owns it.
	 */
	public void changeCursor(Cursor cursor) {
		this.cursor = cursor;
		notifyDataSetChanged();
	}

	@Override
	public AbsentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext())
		  .inflate(R.layout.list_item_absent, parent, false);
		// Each holder gets its own listener, but all of them point back to this adapter.
		return new AbsentViewHolder(v, new AbsentRowListener(this));
	}

	@Override
	public void onBindViewHolder(AbsentViewHolder vh, int position) {
		// A closed or null cursor leaves the recycled row showing its previous text.
		if (cursor != null && !cursor.isClosed()) {
			cursor.moveToPosition(position);
			AbsentSchedule a = AbsentScheduleDao.fromCursor(cursor);
			vh.fromDateView.setText(formatDate(a.startDate));
			vh.fromTimeView.setText(formatTime(a.startDate));
			vh.toDateView.setText(formatDate(a.endDate));
			vh.toTimeView.setText(formatTime(a.endDate));
		}
	}

	@Override
	public int getItemCount() {
		return cursor == null ? 0 : cursor.getCount();
	}

	/**
	 * Converts seconds since epoch to date string
	 */
	public final String formatDate(long sinceEpochSeconds) {
		// Seconds are scaled to milliseconds, so 86400 becomes 86,400,000 ms, one day past the
		// epoch, formatted in the device's default time zone.
		Date d = new Date(sinceEpochSeconds * 1000);
		return dateFormat.format(d);
	}	
	
	/**
	 * Converts seconds since epoch to time string
	 */	
	public final String formatTime(long sinceEpochSeconds) {
		Date d = new Date(sinceEpochSeconds * 1000);
		return timeFormat.format(d);
	}	
	
	public static class AbsentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

		public final TextView fromDateView;
		public final TextView fromTimeView;
		public final TextView toDateView;
		public final TextView toTimeView;
		public final ClickCallback callback;

		public interface ClickCallback {
		}

		public AbsentViewHolder(View v, ClickCallback cb) {
			super(v);
			fromDateView = (TextView) v.findViewById(R.id.absent_from_date);
			fromTimeView = (TextView) v.findViewById(R.id.absent_from_time);
			toDateView = (TextView) v.findViewById(R.id.absent_to_date);
			toTimeView = (TextView) v.findViewById(R.id.absent_to_time);
			callback = cb;
			v.setOnClickListener(this);
			v.setOnLongClickListener(this);
		}
		
		@Override
		public void onClick(View v) {
			// The position is resolved when the click happens, so rows shifted by later changes
			// still map to the right record.
			AbsentRowListener rowlistener = (AbsentRowListener) callback;
			int index = getAdapterPosition();
			AbsentSchedulesAdapter adapter = rowlistener.adapter;
			AdapterHost host = adapter.host;
			if (host != null) {
				Host h = (Host) host;
				// The record id is read from the host activity's cursor, not from this adapter's
				// cursor.
				final Cursor cursor = h.activity.cursor;
				if (cursor == null || cursor.isClosed()) {
					return;
				}
				cursor.moveToPosition(index);
				AbsentSchedule a = AbsentScheduleDao.fromCursor(cursor);
				h.activity.openScheduleDetails(a.id);
			}
		}

		@Override
		public boolean onLongClick(View v) {
			AbsentRowListener rowlistener = (AbsentRowListener) callback;
			int index = getAdapterPosition();
			AdapterHost host = rowlistener.adapter.host;
			if (host != null) {
				Host h = (Host) host;
				// The adapter position is passed as is; the activity decides what to delete.
				h.activity.showDeleteConfirm(index);
			}
			// The long click is reported as consumed.
			return true;
		}
	}
	
}
