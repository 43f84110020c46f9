/*
 * Renders holiday periods as rows with formatted start and end dates and an optional delete icon.
 * Rows reuse a view holder. Each icon's tag holds its row position, and a tap on the icon passes
 * that position to selectionListener only while editable is set.
 */
package app.contacts.lists;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.CodeListener;

import eu.dorrivik.service2.model.HolidayInfo;
import eu.quatelor.sas.installer.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HolidayAdapter extends ArrayAdapter<HolidayInfo>
{
    private LayoutInflater                  inflater;
    private List<HolidayInfo>               holidays;

    /**
     * Read when rows are bound and when the icon is tapped, so the list must be redrawn after
     * changing it for the icon to appear or vanish.
     */
    public  boolean                         editable;
    public  CodeListener                    selectionListener;

    public HolidayAdapter(Context context, List<HolidayInfo> objects)
    {
        super(context, 0, objects);
        inflater    = LayoutInflater.from(context);

        holidays    = objects;
        editable    = false;
    }


    /* === ADAPTER METHODS === */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        HolidayViewHolder holder;

        View view = convertView;
        if (view == null)
        {
            holder = new HolidayViewHolder();

            view = inflater.inflate(R.layout.holiday_item, null);
            holder.fromView = (TextView)view.findViewById(R.id.holiday_from);
            holder.toView = (TextView)view.findViewById(R.id.holiday_to);
            holder.modifyButton = (ImageView)view.findViewById(R.id.holiday_modify);
            // One listener per inflated row; the position comes from the tag set on each bind.
            holder.modifyButton.setOnClickListener(deleteListener);

            view.setTag(holder);
        }
        else
        {
            holder = (HolidayViewHolder)view.getTag();
        }

        HolidayInfo holiday = holidays.get(position);

        // Set values
        String pattern = "dd MMM yyyy";
        // A new formatter is made per row, using the default locale's month names.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());

        // Dates arrive as seconds and are multiplied in long arithmetic into milliseconds. For
        // example, 86400 becomes 86400000, one day after the epoch.
        Date startTime = new Date(holiday.getStartDate() * (long)1000);
        holder.fromView.setText(sdf.format(startTime));

        Date endTime = new Date(holiday.getEndDate() * (long)1000);
        holder.toView.setText(sdf.format(endTime));

        // Set visibility of modify buttons
        if (editable)
        {
            holder.modifyButton.setVisibility(View.VISIBLE);
            holder.modifyButton.setImageResource(android.R.drawable.ic_delete);
        }
        else
        {
            holder.modifyButton.setVisibility(View.GONE);
        }

        // Set tags
        holder.modifyButton.setTag(Integer.valueOf(position));

        return view;
    }


    /* === HANDLERS === */
    private View.OnClickListener deleteListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (editable &&
                    selectionListener != null)
            {
                selectionListener.onCode((Integer) v.getTag());
            }
        }
    };


    /* === VIEW HOLDER === */
    private static class HolidayViewHolder
    {
        public TextView fromView;
        public TextView toView;

        public ImageView modifyButton;
    }
}
