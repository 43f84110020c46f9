/*
 * Binds a list of AlarmObjectAlarms to rows of the alarm_grid_item layout, reusing recycled rows
 * through the AlarmViewHolder stored in each row's tag. Each row shows time, problem and source,
 * plus a date header when its day differs from the previous alarm's. A parked call swaps the
 * cancel text and image and shows the parked-call label. Presses on a row's alarm button reach the
 * owner only through the AlarmActionListener field, which stays null until it is assigned.
 */
package app.mobile.client.ui.object.alarms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import eu.dorrivik.service2.model.AlarmObjectAlarms;
import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.XmobileApplication;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class AlarmAdapter extends ArrayAdapter<AlarmObjectAlarms> {
	public LayoutInflater	inflater;
	public List<AlarmObjectAlarms> alarms;	

	public AlarmActionListener actionListener;
	public AlarmSelectionListener selectionListener;

	/**
	 * Used both as the header text and to decide whether two neighbouring alarms fall on the same
	 * day, since the formatted strings are compared.
	 */
	public final SimpleDateFormat dateFormat = 
			new SimpleDateFormat("EE dd MMM yyyy", Locale.getDefault());
	public final DateFormat timeFormat = 
			new SimpleDateFormat("HH:mm", Locale.getDefault());
	
	public AlarmAdapter( Context context, List<AlarmObjectAlarms> alarms) {
		super(context, 0, alarms);
		inflater = LayoutInflater.from(context);
		this.alarms = alarms;		
	}

	@Override
	public int getCount() {
		// Counts from this field, so a null list yields an empty list view instead of an
		// exception.
		return alarms != null ? alarms.size() : 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AlarmViewHolder holder = null;
		
		// A new row gets a holder whose constructor stores itself in the row's tag. A recycled row
		// must already carry that tag, or the cast yields null.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.alarm_grid_item, parent,
					false);
			holder = new AlarmViewHolder(convertView);
		} else {
			holder = (AlarmViewHolder) convertView.getTag();
		}
		holder.alarmButton.setTag(position);
		// The listener is replaced on every bind, so a recycled row reports the position it shows
		// now rather than the one it was created for.
		holder.alarmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(actionListener != null){
					actionListener.onCall(position);
				}
			}
		});

		XmobileApplication.appSettings.isDispatchEnabled();
		// Dispatch and assistance buttons are hidden on every row.
		holder.dispatchButton.setVisibility(View.GONE);

		XmobileApplication.appSettings.isAssistanceEnabled();
		holder.assistanceButton.setVisibility(View.GONE);
		boolean isParkedCall  = alarms.get(position).getParkedCall();
		if(isParkedCall){
			holder.parkedCallView.setText(R.string.alarm_cancel_parked_call);
			holder.alarmImage.setImageResource(R.drawable.zone_alarm_parkedcall);
		}else {
			holder.parkedCallView.setText(R.string.alarm_cancel);
			holder.alarmImage.setImageResource(R.drawable.zone_alarm);
		}

		if(isParkedCall) {
			holder.parkedCallView.setVisibility(View.VISIBLE);
		}else {
			holder.parkedCallView.setVisibility(View.GONE);
		}
		if (position < alarms.size()) {
		    AlarmObjectAlarms alarm = alarms.get(position);
		    // The stored time is multiplied by 1000 before formatting, so it is treated as
		    // seconds: a value of 60 becomes 60000 milliseconds.
		    String day = dateFormat.format(Long.valueOf(1000L * alarm.getTime()));
			String prvDay = null;
			// the date header is shown where the day differs from the previous alarm
			if (position > 0) {
				AlarmObjectAlarms pAlarm = alarms.get(position - 1);
				prvDay = dateFormat.format(Long.valueOf(1000L * pAlarm.getTime()));
			}
			// The first row always gets a header. For example, alarms at 23:50 on one day and
			// 00:10 on the next format to different day strings, so the second row also shows a
			// header. Two alarms on the same day show it only once.
			if ((prvDay != null && !prvDay.equals(day)) || position == 0) {
				holder.dateHeaderView.setText(dateFormat.format(Long.valueOf(1000L * alarm.getTime())));
				holder.dateHeaderView.setVisibility(View.VISIBLE);
			} else {
				holder.dateHeaderView.setVisibility(View.GONE);
			}
			holder.timeView.setText(timeFormat.format(Long.valueOf(1000L * alarm.getTime())));
			holder.problemView.setText(alarm.getProblem());
			holder.sourceView.setText(alarm.getSource());
		}
		
		return holder.rootView;		
	}
	
	/**
	 * Caches the row's child views so rebinding a recycled row needs no repeated lookups.
	 */
	public static class AlarmViewHolder {
		public View rootView;
		
		public final TextView dateHeaderView;
		public final TextView timeView;
		public final TextView problemView;
		public final TextView sourceView;
		public final ImageView alarmImage;

		public final TextView parkedCallView;
		public final Button assistanceButton;
		public final Button alarmButton;
		public final Button dispatchButton;

		public AlarmViewHolder(View rootView){
			this.rootView = rootView;
			dateHeaderView = (TextView) rootView.findViewById(R.id.alarm_grid_date_header_view);
			timeView = (TextView) rootView.findViewById(R.id.alarm_grid_time);
			problemView = (TextView) rootView.findViewById(R.id.alarm_grid_text_line_1);
			sourceView = (TextView) rootView.findViewById(R.id.alarm_grid_text_line_2);
			alarmImage = (ImageView) rootView.findViewById(R.id.alarm_grid_image);
			parkedCallView = (TextView) rootView.findViewById(R.id.textView1);
			assistanceButton = (Button) rootView.findViewById(R.id.button_assistance);
			alarmButton = (Button) rootView.findViewById(R.id.button_alarm);
			dispatchButton = (Button) rootView.findViewById(R.id.button_dispatch);
			rootView.setTag(this);
		}
	}
	
	/**
	 * Receives the list position of the row whose alarm button was pressed.
	 */
	public interface AlarmActionListener {
		public void onCall(int position);
	}
	
	/**
	 * Declares no methods, so an implementation can only be stored, not called.
	 */
	public interface AlarmSelectionListener {
	}
}
