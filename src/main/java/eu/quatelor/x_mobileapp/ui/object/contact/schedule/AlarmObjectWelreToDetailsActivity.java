/*
 * Lets the user create or edit one absence period, held as start and end times in seconds, and
 * then sends the whole local list of periods to the server. setupViews fills two calendars, either
 * with a default range or with the stored row named by the schedule_id extra. It shows them in
 * four labels and wires the pickers and buttons. The picker callbacks keep the end no earlier than
 * the start. Save writes the row in a transaction, builds HolidayInfo objects from the rows getAll
 * returns, and runs a HolidayTask through the presenter, which is created in onResume and detached
 * in onPause.
 */
package eu.quatelor.x_mobileapp.ui.object.contact.schedule;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import app.db.AbsentSchedule;
import app.db.AbsentScheduleDao;
import app.db.DatabaseHelper;
import app.apprest.result.HolidayResult;
import app.rest.tasks.HolidayTask;
import app.rest.tasks.RestTask;
import app.rest.tasks.ServiceCallHandler;
import app.rest.tasks.TaskFactory;
import app.ui.base.BaseActivity;

import eu.dorrivik.service2.model.HolidayInfo;
import eu.quatelor.sas.installer.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Implements TaskFactory and passes itself to each ServiceCallHandler it creates in onResume.
 */
public class AlarmObjectWelreToDetailsActivity extends BaseActivity implements TaskFactory {

    public static final String TAG = AlarmObjectWelreToDetailsActivity.class.getSimpleName();

    /**
     * Row id of the schedule being edited, or -1 when the screen creates a new one; Save treats
     * any value of 0 or more as an update and any negative value as an insert.
     */
    public long scheduleId;

    /**
     * Parcelable read from the list_extras extra; its note is sent with the HolidayTask, so it
     * must be supplied for Save to work.
     */
    public HolidayResult listExtras;

    public AbsentScheduleDao dao;

    /**
     * Start of the period; the pickers change only date or hour and minute fields, so the seconds
     * set in setupViews carry through to the saved value.
     */
    public Calendar fromCalendar;

    /**
     * End of the period; every picker callback moves it up to fromCalendar when it would fall
     * before the start.
     */
    public Calendar toCalendar;

    /**
     * Replaced in onResume and detached in onPause, so it is null until the first resume.
     */
    public ServiceCallHandler presenter;

    public TextView absentFromDateView;

    public TextView absentFromTimeView;

    public TextView absentToDateView;

    public TextView absentToTimeView;

    public ViewGroup editContainer;

    /**
     * Set on the first tap on any of the four labels and never cleared, so the edit container
     * slides in only once.
     */
    public boolean containerShownFlag = false;

    public final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());

    public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    @Override
    public void setupViews(Bundle savedInstanceState) {
        inflateLayoutWithTitle(R.layout.activity_alarm_object_absent_schedule_details, "Afwezigheid");

        // A missing extra yields -1, the marker for a new schedule.
        scheduleId = getIntent().getLongExtra("schedule_id", -1);

        listExtras = getIntent().getParcelableExtra("list_extras");

        dao = new AbsentScheduleDao(this);

        fromCalendar = Calendar.getInstance();
        toCalendar = Calendar.getInstance();

        // New period: from today 00:00:00 to 23:59:59 seven days later, which covers eight
        // calendar days; milliseconds are left as they are and the division by 1000 on Save drops
        // them.
        if (scheduleId == -1) {
            fromCalendar.set(Calendar.HOUR_OF_DAY, 0);
            fromCalendar.set(Calendar.MINUTE, 0);
            fromCalendar.set(Calendar.SECOND, 0);
            toCalendar.set(Calendar.HOUR_OF_DAY, 23);
            toCalendar.set(Calendar.MINUTE, 59);
            toCalendar.set(Calendar.SECOND, 59);
            toCalendar.add(Calendar.DATE, 7);
        } else {
            // Reads the row whose _id matches; the cursor is read right after moveToFirst, so the
            // id must name an existing row.
            Cursor cursor = dao.database.query("welreto", dao.allColumns, "_id = ?",
                    new String[]{String.valueOf(scheduleId)}, null, null, "schedule_start");
            cursor.moveToFirst();
            AbsentSchedule event = AbsentScheduleDao.fromCursor(cursor);
            cursor.close();
            // Stored times are in seconds
            fromCalendar.setTimeInMillis(event.startDate * 1000L);
            toCalendar.setTimeInMillis(event.endDate * 1000L);
        }

        absentFromDateView = (TextView) findViewById(R.id.absent_from_date);
        absentFromTimeView = (TextView) findViewById(R.id.absent_from_time);
        absentToDateView = (TextView) findViewById(R.id.absent_to_date);
        absentToTimeView = (TextView) findViewById(R.id.absent_to_time);

        absentFromDateView.setText(dateFormat.format(fromCalendar.getTime()));
        absentFromTimeView.setText(timeFormat.format(fromCalendar.getTime()));
        absentToDateView.setText(dateFormat.format(toCalendar.getTime()));
        absentToTimeView.setText(timeFormat.format(toCalendar.getTime()));


        // One shared listener serves all four labels and dispatches on the view id.
        absentFromDateView.setOnClickListener(clickListener);
        absentFromTimeView.setOnClickListener(clickListener);
        absentToDateView.setOnClickListener(clickListener);
        absentToTimeView.setOnClickListener(clickListener);

        Button saveButton = (Button) findViewById(R.id.saveButton);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatabaseHelper helper = dao.helper;
                // On any exception the handler returns before the upload, and endTransaction in
                // finally then ends the transaction without setTransactionSuccessful, so SQLite
                // rolls the change back.
                helper.database.beginTransaction();
                // Milliseconds are truncated to whole seconds, e.g. 90,999 ms gives 90, matching
                // the seconds stored in the table.
                int startTime = (int) (fromCalendar.getTimeInMillis() / 1000);
                int endTime = (int) (toCalendar.getTimeInMillis() / 1000);

                try {
                    if (scheduleId >= 0) {
                        dao.update(scheduleId, startTime, endTime);
                    } else {
                        AbsentSchedule event = new AbsentSchedule();
                        // A row created here has no server id yet, so its HolidayInfo is sent with
                        // a null id.
                        event.serverId = null;
                        event.startDate = startTime;
                        event.endDate = endTime;
                        dao.insert(event);
                    }
                    helper.database.setTransactionSuccessful();
                } catch (Exception ignored) {
                    return;
                } finally {
                    helper.database.endTransaction();
                }


                List<AbsentSchedule> allEvents;
                // After the write, every row from getAll is converted, so the upload carries the
                // full list and not only the edited period.
                AbsentScheduleDao welreToDao = new AbsentScheduleDao(AlarmObjectWelreToDetailsActivity.this);

                allEvents = welreToDao.getAll();

                // Closed right after reading, because only the returned objects are used from here
                // on.
                welreToDao.close();

                ArrayList<HolidayInfo> infoList = new ArrayList<>();
                for (AbsentSchedule welreTo : allEvents) {
                    HolidayInfo info = new HolidayInfo();
                    info.setId(welreTo.getServerId());
                    info.setStartDate(welreTo.startDate);
                    info.setEndDate(welreTo.endDate);
                    infoList.add(info);
                }


                HolidayTask holidayTask = new HolidayTask(listExtras.note, infoList);
                // The write is committed before this point, so the local change stays even if the
                // request does not succeed.
                presenter.execute(holidayTask, true);
            }
        });

        Button cancelButton = (Button) findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen without writing anything.
                finish();
            }
        });

        editContainer = (ViewGroup) findViewById(R.id.editContainer);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Drops the handler's link while paused; onResume builds a new handler instead of
        // reattaching this one.
        if (presenter != null)
            presenter.detach();
    }

    @Override
    public void onResume() {
        super.onResume();

        presenter = new ServiceCallHandler(this);
    }

    @Override
    public RestTask createNextTask(RestTask restTask) {
        // When the handler asks for a follow-up, the screen closes and null supplies no further
        // task.
        finish();
        return null;
    }

    /**
     * Opens the picker that matches the tapped label. Each callback changes only its own fields
     * and then, if the start is after the end, copies the start into the end. For example, with
     * the end at 10:00 and a new start of 11:30 on the same day, the end moves to 11:30.
     */
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.absent_from_date: {
                    DatePickerDialog dialog = new DatePickerDialog(
                            AlarmObjectWelreToDetailsActivity.this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            fromCalendar.set(Calendar.YEAR, year);
                            fromCalendar.set(Calendar.MONTH, monthOfYear);
                            fromCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                            // Checked after the date is set, so moving the start past the end
                            // drags the end to the exact start instant, time included.
                            if (fromCalendar.getTime().after(toCalendar.getTime())) {
                                toCalendar.setTimeInMillis(fromCalendar.getTimeInMillis());
                                absentToDateView.setText(dateFormat.format(toCalendar.getTime()));
                                absentToTimeView.setText(timeFormat.format(toCalendar.getTime()));
                            }

                            absentFromDateView.setText(dateFormat.format(fromCalendar.getTime()));
                            absentFromTimeView.setText(timeFormat.format(fromCalendar.getTime()));
                        }
                    }, fromCalendar.get(Calendar.YEAR), fromCalendar.get(Calendar.MONTH), fromCalendar.get(Calendar.DAY_OF_MONTH));

                    Calendar today = Calendar.getInstance();
                    // Start dates before the current moment can't be picked.
                    dialog.getDatePicker().setMinDate(today.getTimeInMillis());
                    dialog.show();
                    break;
                }

                case R.id.absent_from_time: {
                    TimePickerDialog timePickerDialog = new TimePickerDialog(
                            AlarmObjectWelreToDetailsActivity.this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            // Seconds are not changed here, so a new period keeps the 00 seconds
                            // set in setupViews.
                            fromCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            fromCalendar.set(Calendar.MINUTE, minute);
                            absentFromTimeView.setText(timeFormat.format(fromCalendar.getTime()));

                            if (fromCalendar.getTime().after(toCalendar.getTime())) {
                                toCalendar.setTimeInMillis(fromCalendar.getTimeInMillis());
                                absentToDateView.setText(dateFormat.format(toCalendar.getTime()));
                                absentToTimeView.setText(timeFormat.format(toCalendar.getTime()));
                            }

                            absentFromDateView.setText(dateFormat.format(fromCalendar.getTime()));
                            absentFromTimeView.setText(timeFormat.format(fromCalendar.getTime()));
                        }
                    }, fromCalendar.get(Calendar.HOUR_OF_DAY), fromCalendar.get(Calendar.MINUTE), true);
                    timePickerDialog.show();
                    break;
                }

                case R.id.absent_to_date: {
                    DatePickerDialog dialog = new DatePickerDialog(
                            AlarmObjectWelreToDetailsActivity.this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // The minimum date limits only the day; choosing the start's day with
                            // an earlier time of day still puts the end before the start, which
                            // the check below corrects.
                            toCalendar.set(Calendar.YEAR, year);
                            toCalendar.set(Calendar.MONTH, monthOfYear);
                            toCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                            absentToDateView.setText(dateFormat.format(toCalendar.getTime()));

                            if (fromCalendar.getTime().after(toCalendar.getTime())) {
                                toCalendar.setTimeInMillis(fromCalendar.getTimeInMillis());
                                absentToDateView.setText(dateFormat.format(toCalendar.getTime()));
                                absentToTimeView.setText(timeFormat.format(toCalendar.getTime()));
                            }

                            absentFromDateView.setText(dateFormat.format(fromCalendar.getTime()));
                            absentFromTimeView.setText(timeFormat.format(fromCalendar.getTime()));
                        }
                    }, toCalendar.get(Calendar.YEAR), toCalendar.get(Calendar.MONTH), toCalendar.get(Calendar.DAY_OF_MONTH));
                    // The earliest end date offered is the day of the current start.
                    dialog.getDatePicker().setMinDate(fromCalendar.getTimeInMillis());
                    dialog.show();
                    break;
                }
                case R.id.absent_to_time: {
                    TimePickerDialog timePickerDialog = new TimePickerDialog(
                            AlarmObjectWelreToDetailsActivity.this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            toCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            toCalendar.set(Calendar.MINUTE, minute);
                            // Only the date label is refreshed inside the check, since the time
                            // label is set just after it in both outcomes.
                            if (fromCalendar.getTime().after(toCalendar.getTime())) {
                                toCalendar.setTimeInMillis(fromCalendar.getTimeInMillis());
                                absentToDateView.setText(dateFormat.format(toCalendar.getTime()));
                            }

                            absentToTimeView.setText(timeFormat.format(toCalendar.getTime()));
                        }
                    }, toCalendar.get(Calendar.HOUR_OF_DAY), toCalendar.get(Calendar.MINUTE), true);
                    timePickerDialog.show();
                    break;
                }
            }

            // Runs on every tap right after the picker opens, but acts only on the first. The flag
            // is set before the inner test, so the bottom_up slide-in always runs and the
            // container then stays visible.
            if (true != containerShownFlag) {
                containerShownFlag = true;
                if (containerShownFlag) {
                    Animation anim = AnimationUtils.loadAnimation(AlarmObjectWelreToDetailsActivity.this, R.anim.bottom_up);
                    editContainer.startAnimation(anim);
                    editContainer.setVisibility(View.VISIBLE);
                } else {
                    Animation anim = AnimationUtils.loadAnimation(AlarmObjectWelreToDetailsActivity.this, R.anim.bottom_down);
                    editContainer.startAnimation(anim);
                    editContainer.setVisibility(View.GONE);
                }
            }
        }
    };
}
