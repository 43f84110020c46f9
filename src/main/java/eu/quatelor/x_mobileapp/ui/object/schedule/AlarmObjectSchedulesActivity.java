/*
 * Shows the object's schedules, lets the user tap one and pick a new end time in a 24-hour time
 * picker, and sends that time to the service. setupViews needs a model that is an
 * ObjectScheduleListResult; it fills schedules and selects the first entry, which the row adapter
 * then underlines. Each tap moves the selection, redraws the list and opens the picker; the chosen
 * time goes out as a SetScheduleTimeRequest. createNextTask takes the reply and copies the
 * returned start and end times into the selected schedule, or shows error text. Schedule times are
 * seconds since the epoch, so they are multiplied by 1000 before use with Date or Calendar.
 */
package eu.quatelor.x_mobileapp.ui.object.schedule;

import android.annotation.SuppressLint;
import android.app.TimePickerDialog;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import app.common.core.requests.SetScheduleTimeRequest;
import app.rest.tasks.RestTask;
import app.rest.tasks.ServiceCallHandler;
import app.rest.tasks.TaskFactory;
import app.session.PushStorage;
import app.ui.base.BaseActivity;

import eu.dorrivik.service2.response.AppRestResult;
import eu.dorrivik.service2.model.ObjectSchedule;
import eu.dorrivik.service2.response.SetObjectScheduleTimeResponse;
import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.services.apprest.AlarmObjectScheduleIntentService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AlarmObjectSchedulesActivity extends BaseActivity implements TaskFactory {
	
	/**
	 * dateTimeFormat is used when a time is not on the same day as the time it is compared with,
	 * and timeFormat when it is; both follow the default locale.
	 */
	public SimpleDateFormat dateTimeFormat = new SimpleDateFormat("EE d MMM HH:mm", Locale.getDefault());
	public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
	
	public List<ObjectSchedule> schedules;
	/**
	 * The tap target and the schedule whose end time is updated. getView compares it by reference,
	 * not by id.
	 */
	public ObjectSchedule selectedSchedule;
	
	public ListView listView;
	
	public ArrayAdapter<ObjectSchedule> adapter;

	@Override
	public void setupViews(Bundle savedInstanceState) {
		Log.isLoggable("AlarmObjectSchedules", Log.DEBUG);
		// Without a model nothing is inflated, so listView and adapter stay null.
		if ( model == null)
			return;
		
		schedules = ((AlarmObjectScheduleIntentService.ObjectScheduleListResult)model).schedules;
		
		inflateLayoutWithTitle(R.layout.alarmobjectschedules,
				getResources().getString(R.string.cl) + PushStorage.details.details.getReference());
		
		listView = (ListView)findViewById(R.id.schedules);
		
        // An empty list returns before the adapter is built, so adapter stays null and no item can
        // be tapped.
        if ( schedules == null || schedules.size() == 0) {
        	listView.setVisibility(View.GONE);
        	((TextView)findViewById(R.id.labelNoSchedules)).setVisibility(View.VISIBLE);
        	return;
        }
        
        selectedSchedule = schedules.get(0);
        
        adapter = new ArrayAdapter<ObjectSchedule>(this, R.layout.schedule_row, schedules) {
        	
        	
        	@Override
        	public View getView(int position, View convertView, ViewGroup parent) {
        		ViewGroup view;
        		// Reuses the recycled row when the ListView passes one in, and inflates a new row
        		// only otherwise.
        		if ( convertView != null) {
        			view = (ViewGroup)convertView;
        		} else {
        			view = (ViewGroup)getLayoutInflater().inflate(R.layout.schedule_row, parent, false);
        		}
        		
        		ObjectSchedule schedule = schedules.get(position);
        		String text = formatSchedule(schedule);
        		TextView view2 = (TextView)view.findViewById(R.id.scheduleTime);
        		// This is reference equality, so only the object held in selectedSchedule is
        		// underlined, not an equal copy.
        		if ( schedule == selectedSchedule) {
        			text = "<u>" + text + "</u>";
        			 // The two-argument fromHtml exists only from API 24 (N), so older devices use
        			 // the one-argument form.
        			 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
        				 view2.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
        			 } else {
        				 view2.setText(Html.fromHtml(text));
        			 }
        		} else {
        			view2.setText(text);
        		}
        		
        		((TextView)view.findViewById(R.id.scheduleName)).setText(schedule.getName());
        		
        		TextView stateView = (TextView)view.findViewById(R.id.scheduleState);
        		// Both times zero gives an empty state, a zero start with an end set gives
        		// schedule_may_open, and any non-zero start gives schedule_must_close.
        		if ( schedule.getStartTime() == 0 && schedule.getEndTime() == 0)
        			stateView.setText(""); // NO END TIME
        		else if ( schedule.getStartTime() == 0 && schedule.getEndTime() != 0)
        			stateView.setText(R.string.schedule_may_open);
        		else
        			stateView.setText(R.string.schedule_must_close);
        		
        		return view;
        	}
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	@Override
        	public void onItemClick(AdapterView<?> parent, View view,
        			int position, long id) {
        		
        		if ( Log.isLoggable("AlarmObjectSchedules", Log.DEBUG)) {
        			String.format("onItemClick %d", position);
        		}
        	
        		selectedSchedule = schedules.get(position);
        		// Redrawing all rows removes the underline from the row that was selected before
        		// this tap.
        		adapter.notifyDataSetChanged();
        		String text = "<u>" + formatSchedule(selectedSchedule) + "</u>";
        		TextView view2 = (TextView)view.findViewById(R.id.scheduleTime);
	    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
	    			 view2.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
	    		 } else {
	    			 view2.setText(Html.fromHtml(text));
	    		 }
	    		
	    		showTimePicker();
        	}   
        });
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	public void showTimePicker() {

		if (selectedSchedule == null) {
			return;
		}
		
		int curHour;
		int curMinute;
		Calendar c = Calendar.getInstance();
		// Seconds become milliseconds here, for example 3600 becomes 3,600,000. If the end time is
		// zero or less, the picker starts at the current time.
		if ( selectedSchedule.getEndTime() > 0) {
			c.setTimeInMillis(selectedSchedule.getEndTime() * 1000);	
		} 
		
		curHour = c.get(Calendar.HOUR_OF_DAY);
		curMinute = c.get(Calendar.MINUTE);
		
		if ( Log.isLoggable("AlarmObjectSchedules", Log.DEBUG)) {
			String.format("set time to %02d:%02d", curHour, curMinute);
		}
		
		
	    TimePickerDialog.OnTimeSetListener callback = new TimePickerDialog.OnTimeSetListener() {
	        @Override
	        public void onTimeSet(TimePicker view, int hour, int minute) {
	        	updateSelectedEndTime(hour, minute);
	        }
	    };
	 
	    TimePickerDialog tpd = new TimePickerDialog(this,
	            callback, curHour, curMinute, true);
	 
	    tpd.show();
	}
	
	/**
	 * Builds today at hour:minute:00 and moves it one day ahead if that moment has passed. At
	 * 18:30, picking 08:15 gives 08:15 tomorrow, while picking 19:00 gives 19:00 today.
	 */
	public void updateSelectedEndTime(int hour, int minute) {
		
		Calendar selectedCalendar = Calendar.getInstance();
		selectedCalendar.set(Calendar.HOUR_OF_DAY, hour);
		selectedCalendar.set(Calendar.MINUTE, minute);
		selectedCalendar.set(Calendar.SECOND, 0);
		
		if ( Calendar.getInstance().after(selectedCalendar)) // Add 1 day to end time
			selectedCalendar.add(Calendar.DAY_OF_MONTH, 1);

		// Milliseconds are not cleared, but the division by 1000 drops them, leaving whole seconds
		// since the epoch.
		int selectedTime = (int)(selectedCalendar.getTimeInMillis() / 1000);
		if ( selectedSchedule != null) {

			// Only the id and the new end time are filled in; the second argument is passed as
			// null.
			SetScheduleTimeRequest setTime = new SetScheduleTimeRequest(
					selectedSchedule.getId(), null, selectedTime);
			new ServiceCallHandler(this).execute(setTime, true);
		}
	}
	
    @SuppressLint("SimpleDateFormat")
	public String formatSchedule(ObjectSchedule schedule) {
    	long startTime = schedule.getStartTime();
    	long endTime = schedule.getEndTime();
    	
    	Date startDate = new Date(startTime * 1000);
    	Date endDate = new Date(endTime * 1000);
    	Date curDate = new Date();
    	
    	// Comparing yyyyMMdd strings tests whether two instants fall on the same calendar day in
    	// the default time zone.
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    	
    	String timeText;
    	if ( startTime == 0 && endTime == 0) {
    		timeText = getResources().getString(R.string.no_end_time);
    	} else if ( startTime == 0) {
    		if ( sdf.format(endDate).equals(sdf.format(curDate))) {
    			timeText = getResources().getString(R.string.schedule_now) + " - " + timeFormat.format(endDate);
    		} else {
    			timeText = getResources().getString(R.string.schedule_now) + " - " + dateTimeFormat.format(endDate);
    		}
    	} else {
    		boolean sameDay = sdf.format(startDate).equals(sdf.format(endDate));
    		if ( sdf.format(startDate).equals(sdf.format(curDate))) {
    			if ( sameDay) {
    				timeText = timeFormat.format(startDate) + " - " + timeFormat.format(endDate);
    			} else {
    				timeText = timeFormat.format(startDate) + " - " + dateTimeFormat.format(endDate);
    			}
    		} else {
    			if ( sameDay) {
    				timeText = dateTimeFormat.format(startDate) + " - " + timeFormat.format(endDate);
    			} else {
    				timeText = dateTimeFormat.format(startDate) + " - " + dateTimeFormat.format(endDate);
    			}
    		}
    	}
    	
    	return timeText;
    }
	
	@Override
	public RestTask createNextTask(RestTask request) {
		
		// Only SetScheduleTimeRequest replies are handled, and every path returns null, so no
		// follow-up task is started.
		if ( request instanceof SetScheduleTimeRequest) {
			
			AlarmObjectScheduleIntentService.SetScheduleTimeResult result = 
					((SetScheduleTimeRequest)request).getResult();
			
			if (AppRestResult.RESULT_OK.equals(result.response.getResultCode())) {
				if ( selectedSchedule != null) {
					SetObjectScheduleTimeResponse response = result.response;
					// A success without a schedule shows the result text, if there is any, and
					// stops.
					if ( response.getSchedule() == null) {
						
						String resultText = result.response.getResultText();
						
						if ( resultText != null && resultText.length() > 0) {
							Toast toast = Toast.makeText(this, resultText, Toast.LENGTH_LONG);
							toast.show();
						}
						
						return null;
					}
					// The list is updated only if the reply is for the schedule that is still
					// selected, since a tap may change the selection while the request is pending.
					if ( response.getSchedule().getId().equals(selectedSchedule.getId())) {
						selectedSchedule.setStartTime(response.getSchedule().getStartTime());
						selectedSchedule.setEndTime(response.getSchedule().getEndTime());
						adapter.notifyDataSetChanged();
					}
				}
			} else {
				// Server text goes in front of the local message, for example "Locked" plus a
				// space plus error_schedule. It is stored back into the response so that the toast
				// below shows the combined text.
				String errorText = getString(R.string.error_schedule);
				if ( !errorText.isEmpty()) {
					if ( result.response.getResultText() != null && !result.response.getResultText().isEmpty()) {
						errorText = result.response.getResultText() + " " + errorText;
					}
					result.response.setResultText(errorText);
				}
				onServiceError();
			}
			
			// Reached after a matching update and after an error, so in both cases any result text
			// is shown.
			String resultText = result.response.getResultText();
			
			if ( resultText != null && resultText.length() > 0) {
				Toast toast = Toast.makeText(this, resultText, Toast.LENGTH_LONG);
				toast.show();
			}
		}
		
		return null;
	}
}
