/*
 * Renders StateItem rows, each with an optional group header, state and name texts, a time range
 * and, for open/close items, an open or closed icon. Rows reuse their views through a
 * StateViewHolder kept as the view tag. Timestamps arrive in seconds and show as a time alone when
 * on the day the adapter was created, otherwise as a full date and time.
 */
package app.alarm.details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import eu.dorrivik.service2.model.ObjectState;
import eu.quatelor.sas.installer.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * List adapter for object states. Shows a group header above the first state of each group.
 */
public class StateListAdapter extends ArrayAdapter<StateItem> {

    public LayoutInflater inflater;
    public List<StateItem> items;
    public SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public SimpleDateFormat dateTimeFormat = new SimpleDateFormat("EEE dd MMM yyyy HH:mm",
            Locale.getDefault());

    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    /**
     * Fixed at construction, so every row compares against the day the adapter was built.
     */
    public String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

    public StateListAdapter(Context context, ArrayList<StateItem> states) {
        super(context, 0, states);
        inflater = LayoutInflater.from(context);
        items = states;
    }

    /**
     * The timestamp is in seconds and is multiplied by 1000 for milliseconds. Zero or negative
     * values return null, which getView treats as no time. A same-day value gives "HH:mm", such as
     * "14:05"; any other day uses the longer weekday-and-date pattern.
     */
    public final String formatTimestamp(long timestamp) {
        String stateTime = null;
        if (timestamp > 0) {
            Date apiDate = new Date(timestamp * 1000);
            Calendar apiCalendar = new GregorianCalendar();
            apiCalendar.setTimeInMillis(timestamp * 1000);
            String apiDay = dayFormat.format(apiDate);

            if (apiDay.equals(today)) {
                stateTime = timeFormat.format(apiCalendar.getTime());
            } else {
                stateTime = dateTimeFormat.format(apiCalendar.getTime());
            }
        }

        return stateTime;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of failing.
        return items != null ? items.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StateViewHolder holder;
        if (convertView == null) {
            // The holder constructor stores itself as the view's tag, so the getTag cast in the
            // else branch works for recycled views.
            convertView = inflater.inflate(R.layout.staterow, parent, false);
            holder = new StateViewHolder(convertView);
        } else {
            holder = (StateViewHolder) convertView.getTag();
        }

        StateItem stateItem = items.get(position);
        // Index 0 marks the first item of a group. Other rows must hide the header explicitly,
        // because a recycled view may still show one.
        if (stateItem.index == 0) {
            holder.headerText.setVisibility(View.VISIBLE);
            holder.headerText.setText(stateItem.header);
        } else {
            holder.headerText.setVisibility(View.GONE);
        }

        ObjectState state = stateItem.state;
        String stateName;
        String stateDescription;
        if (stateItem.openClose) {
            // For open/close states name and state are shown the other way round.
            stateName = state.getName();
            stateDescription = state.getState();
        } else {
            stateName = state.getState();
            stateDescription = state.getName();
        }
        holder.stateText.setText(stateName);
        // The secondary line is hidden when its text is null or empty.
        if (stateDescription != null && !stateDescription.isEmpty()) {
            holder.nameText.setText(stateDescription);
            holder.nameText.setVisibility(View.VISIBLE);
        } else {
            holder.nameText.setVisibility(View.GONE);
        }

        String start = formatTimestamp(state.getStartTime());
        String end = formatTimestamp(state.getEndTime());
        // Both times give "start - end", for example "09:00 - 17:30". A single time is shown
        // alone, and neither time yields null, which hides the time view.
        String time = (start != null && end != null) ? String.format("%s - %s", start, end) : start != null ? start : end;
        if (time != null && !time.isEmpty()) {
            holder.timeText.setVisibility(View.VISIBLE);
            holder.timeText.setText(time);
        } else {
            holder.timeText.setVisibility(View.GONE);
        }

        if (stateItem.openClose) {
            holder.stateImage.setVisibility(View.VISIBLE);
            // The state type's text is compared case-insensitively with "open". Any other value
            // gets the closed icon.
            if ("open".equals(state.getStateType().toString().toLowerCase())) {
                holder.stateImage.setImageResource(R.drawable.section_open);
            } else {
                holder.stateImage.setImageResource(R.drawable.section_close);
            }
        } else {
            // Non open/close rows hide the icon, again because views are recycled.
            holder.stateImage.setVisibility(View.GONE);
        }

        return holder.rootView;
    }

    /**
     * Caches the row's child views once per inflated row, so rebinding skips repeated findViewById
     * lookups.
     */
    public static class StateViewHolder {
        public TextView stateText;
        public TextView timeText;
        public TextView nameText;
        public ImageView stateImage;
        public TextView headerText;
        public View rootView;

        public StateViewHolder(View view) {
            stateText = (TextView) view.findViewById(R.id.state);
            timeText = (TextView) view.findViewById(R.id.statetime);
            nameText = (TextView) view.findViewById(R.id.statename);
            stateImage = (ImageView) view.findViewById(R.id.stateImage);
            headerText = (TextView) view.findViewById(R.id.header_text_view);

            rootView = view;
            rootView.setTag(this);
        }
    }
}
