/*
 * Lists schedules for the current details reference and lets the user choose a new end time for
 * one of them. onResume registers on EventBus and requests the list from
 * AlarmObjectScheduleIntentService. The list handler stores the result, selects the first entry
 * and installs ScheduleAdapter and ScheduleItemClickListener. A tap selects a row and opens a
 * 24-hour time picker; setScheduleEndTime turns the picked time into epoch seconds and sends it.
 * The SetScheduleTimeResult handler copies the returned times onto the selected schedule and shows
 * any result text. Schedule times are epoch seconds, and zero means unset.
 */
package app.ui.schedule;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import app.session.PushStorage;
import app.ui.base.BaseFragment;

import eu.dorrivik.service2.response.AppRestBaseResult;
import eu.dorrivik.service2.response.AppRestResult;
import eu.dorrivik.service2.model.ObjectSchedule;
import eu.dorrivik.service2.response.SetObjectScheduleTimeResponse;
import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.XmobileApplication;
import eu.quatelor.x_mobileapp.services.apprest.AlarmObjectScheduleIntentService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ScheduleFragment extends BaseFragment
{
    public List<ObjectSchedule> schedules;
    public ObjectSchedule selectedSchedule;

    public ListView scheduleListView;
    public ArrayAdapter<ObjectSchedule> scheduleAdapter;

    /**
     * dateTimeFormat prints weekday, day, month and time. timeFormat prints time only and is used
     * when the day is today or the same as the other end.
     */
    public SimpleDateFormat dateTimeFormat = new SimpleDateFormat("EE d MMM HH:mm", Locale.getDefault());
    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault() );


    /**
     * Lifecycle. OnCreate.
    */
    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);
    }

    /**
     * Layout inflating. Lifecycle.
     */
    @Override
    public View onCreateView( LayoutInflater inflater,
                            ViewGroup container,
                            Bundle savedInstanceState )
    {
        setHasOptionsMenu(true);

        // Инфлейтим лейаут фрагмента
        rootView = inflater.inflate(R.layout.alarmobjectschedules, container, false);

        XmobileApplication.appSettings.getTitle();
        String clientID = getResources().getString(R.string.cl) + PushStorage.details.details.getReference();

        scheduleListView = (ListView) rootView.findViewById(R.id.schedules);

        return rootView;
    }

    /**
     * Lifecycle. Resuming.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Register for result events
        EventBus.getDefault().register(this);

        // Progress shows only while nothing is loaded, but the list is requested on every resume,
        // so returning to the screen refreshes it.
        if( (schedules == null) || (schedules.size() == 0) )
            showProgress();

        AlarmObjectScheduleIntentService.getSchedules(getActivity(),
                PushStorage.details.authRef,
                PushStorage.details.authType,
                PushStorage.details.details.getReference());
    }

    /**
     * Lifecycle. Pause.
     */
    @Override
    public void onPause() {
        super.onPause();
        dismissProgress();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Times are epoch seconds, multiplied by 1000 for Date. Days are compared as yyyyMMdd strings
     * in the default time zone. For a start today at 09:00 and an end today at 17:00 the result is
     * "09:00 - 17:00"; with the end tomorrow, the end is printed with weekday and date.
     */
    public String formatSchedule(ObjectSchedule s) {
        long tmp1 = s.getStartTime();
        long tmp2 = s.getEndTime();

        Date start = new Date(tmp1*1000);
        Date end = new Date(tmp2*1000);
        Date now = new Date();

        SimpleDateFormat dateFormat
                = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

        String result;
        boolean sameDayFlag;

        // Both zero gives the no-end text. A zero start gives the "now" text followed by the end,
        // shown as time only when the end is today.
        if( (tmp1 == 0) && (tmp2 == 0) ) {
            result = getResources().getString(R.string.no_end_time);
        }
        else
        if(tmp1 == 0) {
            if (dateFormat.format(end).equals(dateFormat.format(now)))
                result = getResources().getString(R.string.schedule_now) + " - " + timeFormat.format(end);
            else
                result = getResources().getString(R.string.schedule_now) + " - " + dateTimeFormat.format(end);
        }
        else {
            sameDayFlag = dateFormat.format(start).equals(dateFormat.format(end));

            if (dateFormat.format(start).equals(dateFormat.format(now))) {
                if (sameDayFlag)
                    result = timeFormat.format(start) + " - " + timeFormat.format(end);
                else
                    result = timeFormat.format(start) + " - " + dateTimeFormat.format(end);
            } else {
                if (sameDayFlag)
                    result = dateTimeFormat.format(start) + " - " + timeFormat.format(end);
                else
                    result = dateTimeFormat.format(start) + " - " + dateTimeFormat.format(end);
            }
        }

        return result;
    }

    public void setScheduleEndTime(int hour, int minute)
    {
        // MILLISECOND is not cleared on selected, but the division by 1000 below drops it.
        Calendar now = Calendar.getInstance();
        Calendar selected = Calendar.getInstance();

        // Builds today's hour:minute with seconds zeroed; if that moment has passed it moves one
        // calendar day ahead, e.g. picking 07:15 at 22:30 gives 07:15 tomorrow. Picking the current
        // minute also lands a day ahead once any second of it has passed.
        selected.set(Calendar.HOUR_OF_DAY, hour);
        selected.set(Calendar.MINUTE,  minute);
        selected.set(Calendar.SECOND, 0);

        if( now.after(selected) )
            selected.add(Calendar.DAY_OF_MONTH, 1);

        long millis = selected.getTimeInMillis();
        // Seconds are narrowed to int here and widened back to long for the request, which passes
        // null alongside the end time.
        int endTimeSeconds = (int) (millis / 1000);

        // Without a selection nothing is sent.
        if (selectedSchedule != null)
            AlarmObjectScheduleIntentService.setSchedules(getActivity(), selectedSchedule.getId(), null, (long) endTimeSeconds);
    }

    /**
     * Select timepicker
     */
    public void showEndTimePicker() {
        if( selectedSchedule == null )
            return;

        Calendar tmp = Calendar.getInstance();

        // Если задано существующее значение конечного времени,
        // то берем его для отображения в тайм-пикере.
        // Иначе берем текущее время.
        if( selectedSchedule.getEndTime() > 0 )
            tmp.setTimeInMillis(selectedSchedule.getEndTime() * 1000);

        // i and i1 are the hour and minute the user picked.
        TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener()
        {
            @Override
            public void onTimeSet(TimePicker timePicker, int i, int i1 )
            {
                // Устанавливаем порах переключения по выбранному времени.
                ScheduleFragment.this.setScheduleEndTime(i, i1);
            }
        };

        // true selects 24-hour mode. The picker opens at the stored end time, or at the current
        // time when no end is set.
        TimePickerDialog dialog = new TimePickerDialog(getActivity(),
                timeSetListener,
                tmp.get(Calendar.HOUR_OF_DAY),
                tmp.get(Calendar.MINUTE),
                true );
        dialog.show();
    }

    /**
     * Schedule loading result
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResult(AlarmObjectScheduleIntentService.ObjectScheduleListResult result)
    {
        dismissProgress();

        if(result.getCode() != AppRestBaseResult.RESULT_OK)
            return;

        // A successful result with a null list leaves the current adapter and selection as they
        // are.
        if( result.schedules != null )
        {
            schedules = result.schedules;

            TextView tv = (TextView) rootView.findViewById(R.id.labelNoSchedules);

            // An empty list hides the list view and shows the no-schedules label, returning before
            // the selection or adapter change.
            if( (schedules == null) || (schedules.size() == 0) )
            {
                scheduleListView.setVisibility(View.GONE);
                tv.setVisibility(View.VISIBLE);

                return;
            }
            else
            {
                scheduleListView.setVisibility(View.VISIBLE);
                tv.setVisibility(View.GONE);
            }

            // Each load resets the selection to the first schedule and builds a new adapter,
            // dropping any earlier selection.
            selectedSchedule = schedules.get(0);

            scheduleAdapter = new ScheduleAdapter(this, getActivity(), R.layout.schedule_row, schedules);
            scheduleListView.setAdapter(scheduleAdapter);
            scheduleListView.setOnItemClickListener(new ScheduleItemClickListener(this));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResult(AlarmObjectScheduleIntentService.SetScheduleTimeResult result )
    {
        // Прячем прогресс-диалог
        dismissProgress();

        // A transport failure or a missing response ends after hiding progress, with no message.
        if(result.getCode() != AppRestBaseResult.RESULT_OK)
            return;

        if( result.response == null )
            return;

        // On a server-side failure, the localized error text is appended after the server's text,
        // so "Denied" becomes "Denied <error text>". A localized text containing "not-key" is
        // treated as absent, and the server text is left as is.
        if( !AppRestResult.RESULT_OK.equals(result.response.getResultCode()) )
        {
            String text = getString(R.string.error_schedule);

            if( text.contains("not-key") )
                text = "";

            if( !text.isEmpty() )
            {
                if( (result.response.getResultText() != null) && !result.response.getResultText().isEmpty() )
                    text = result.response.getResultText() + " " + text;

                result.response.setResultText(text);
            }
        }
        else
        {
            if( selectedSchedule != null )
            {
                SetObjectScheduleTimeResponse response = result.response;

                // A success without a schedule shows its text and returns early, skipping the
                // toast at the end so it appears only once.
                if( response.getSchedule() == null )
                {
                    String resultText = result.response.getResultText();

                    if(  (resultText != null) && resultText.length() >0 )
                        Toast.makeText(getActivity(), resultText, Toast.LENGTH_LONG).show();

                    return;
                }

                // Times are copied only when the returned id matches the current selection, so a
                // reply for a schedule deselected since the request changes nothing on screen.
                if( response.getSchedule().getId().equals(selectedSchedule.getId()) )
                {
                    selectedSchedule.setStartTime(response.getSchedule().getStartTime());
                    selectedSchedule.setEndTime(response.getSchedule().getEndTime());
                    scheduleAdapter.notifyDataSetChanged();
                }
            }
        }

        // Shows the server text, or the combined error text built above, when it is non-empty.
        String resultText = result.response.getResultText();

        if(  (resultText != null) && resultText.length() >0 )
            Toast.makeText(getActivity(), resultText, Toast.LENGTH_LONG).show();
    }
}
