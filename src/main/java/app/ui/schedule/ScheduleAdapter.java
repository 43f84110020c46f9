/*
 * Binds each schedule to a schedule_row view, reusing convertView when one is given. Data is read
 * from the owning ScheduleFragment rather than from the adapter's own list. The time text comes
 * from formatSchedule and is underlined for the fragment's selectedSchedule. A state label is
 * chosen from the start and end times.
 */
package app.ui.schedule;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import eu.dorrivik.service2.model.ObjectSchedule;
import eu.quatelor.sas.installer.R;

import java.util.List;

public class ScheduleAdapter extends ArrayAdapter<ObjectSchedule>
{
    public final ScheduleFragment fragment;


    public ScheduleAdapter( ScheduleFragment fragment,
                            Context context,
                            int textViewResourceId,
                            List<ObjectSchedule> objects )
    {
        super(context, textViewResourceId, objects);
        	this.fragment = fragment;
    }


    @Override
    public View getView( int position, View convertView, ViewGroup parent )
    {
        ViewGroup row;

        if( convertView != null )
            row = (ViewGroup) convertView;
        else
            row = (ViewGroup) fragment.getLayoutInflater().inflate(R.layout.schedule_row, parent, false);

        // fragment.schedules is the same list that onResult passes to the constructor, so
        // positions line up.
        ObjectSchedule schedule = fragment.schedules.get(position);
        String text = fragment.formatSchedule(schedule);

        TextView tv = (TextView) row.findViewById(R.id.scheduleTime);

        // Identity comparison: only the exact object stored as selectedSchedule is underlined.
        if (schedule == fragment.selectedSchedule) {
            String htmlString = "<u>" + text + "</u>";

            // Html.fromHtml(String) is deprecated from API 24, where the overload with flags is
            // used instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                tv.setText(Html.fromHtml(htmlString, Html.FROM_HTML_MODE_LEGACY));
            else
                tv.setText(Html.fromHtml(htmlString));
        }
        else
            tv.setText(text);

        tv = (TextView) row.findViewById(R.id.scheduleName);
        tv.setText(schedule.getName());

        tv = (TextView) row.findViewById(R.id.scheduleState);

        // Both times zero leaves the label blank. A zero start with an end set shows the may-open
        // text. Any non-zero start shows the must-close text, whatever the end.
        if( (schedule.getStartTime() == 0) && (schedule.getEndTime() == 0) )
            tv.setText("");
        else
        {
            if( (schedule.getStartTime() == 0) && (schedule.getEndTime() != 0) )
                tv.setText(R.string.schedule_may_open);
            else
                tv.setText(R.string.schedule_must_close);
        }

        return row;
    }
}
