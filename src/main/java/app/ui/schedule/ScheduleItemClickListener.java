package app.ui.schedule;

import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import eu.quatelor.sas.installer.R;

public class ScheduleItemClickListener implements AdapterView.OnItemClickListener
{
    public final ScheduleFragment fragment;

    public ScheduleItemClickListener(ScheduleFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick( AdapterView<?> parent,
                             View view,
                             int position,
                             long id )
    {
        // Selection must be stored before the picker opens, since showEndTimePicker and
        // setScheduleEndTime act on selectedSchedule.
        fragment.selectedSchedule = fragment.schedules.get(position);
        fragment.scheduleAdapter.notifyDataSetChanged();

        String text = "<u>" + fragment.formatSchedule(fragment.selectedSchedule) + "</u>";

        // The tapped row is restyled at once; the adapter rebinds the others, so the row selected
        // before loses its underline.
        TextView tv = (TextView) view.findViewById(R.id.scheduleTime);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            tv.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
        else
            tv.setText(Html.fromHtml(text));

        fragment.showEndTimePicker();
    }
}
