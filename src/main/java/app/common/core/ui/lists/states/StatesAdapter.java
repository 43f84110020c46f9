/*
 * Binds a list of ObjectState values into RecyclerView rows inflated from staterow. getItemCount
 * and onBindViewHolder share one rule: a null or empty list counts as a single placeholder row
 * that shows only header text, while a filled list gives one row per state. The openClose flag,
 * fixed at construction, swaps which text goes in the first view and decides whether the open or
 * closed icon shows.
 */
package app.common.core.ui.lists.states;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import eu.dorrivik.service2.model.ObjectState;
import eu.quatelor.sas.installer.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Rows of one state list (staterow). An empty list shows one row with emptyTextResId. Open/close
 * states show the name first and an open or closed icon; other states show the state first.
 */
public class StatesAdapter extends RecyclerView.Adapter<StatesAdapter.StateHolder> {

    public final List<ObjectState> states;
    public final boolean openClose;
    /**
     * String resource for the placeholder row; it must be set before an empty list is bound,
     * because setText takes it as a resource id.
     */
    public int emptyTextResId;
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault());

    public StatesAdapter(List<ObjectState> states, boolean openClose) {
        this.states = states;
        this.openClose = openClose;
    }

    @Override
    public int getItemCount() {
        // One row for an empty list gives the placeholder in onBindViewHolder a place to show.
        return states == null || states.isEmpty() ? 1 : states.size();
    }

    @Override
    public StateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StateHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.staterow, parent, false));
    }

    @Override
    public void onBindViewHolder(StateHolder holder, int position) {
        // Both branches set the visibility of every view because holders are recycled: a holder
        // last used for a state row must hide those views here, and the reverse below.
        if (states == null || states.isEmpty()) {
            holder.header.setVisibility(View.VISIBLE);
            holder.header.setText(emptyTextResId);
            holder.state.setVisibility(View.GONE);
            holder.name.setVisibility(View.GONE);
            holder.time.setVisibility(View.GONE);
            holder.image.setVisibility(View.GONE);
            return;
        }
        ObjectState state = states.get(position);
        holder.header.setVisibility(View.GONE);
        holder.state.setVisibility(View.VISIBLE);
        holder.name.setVisibility(View.VISIBLE);
        holder.state.setText(openClose ? state.getName() : state.getState());
        holder.name.setText(openClose ? state.getState() : state.getName());
        // Start times are epoch seconds, and zero or less hides the time; multiplying by 1000L
        // gives the milliseconds Date needs, e.g. 90 becomes 90000, and keeps the product a long.
        if (state.getStartTime() > 0) {
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(timeFormat.format(new Date(state.getStartTime() * 1000L)));
        } else {
            holder.time.setVisibility(View.GONE);
        }
        if (openClose) {
            holder.image.setVisibility(View.VISIBLE);
            // String.valueOf accepts any state type, including null, which becomes "null"; only a
            // type reading "open" in any case gets the open icon, every other gets the closed one.
            holder.image.setImageResource("open".equals(String.valueOf(state.getStateType()).toLowerCase())
                    ? R.drawable.section_open : R.drawable.section_close);
        } else {
            holder.image.setVisibility(View.GONE);
        }
    }

    public static class StateHolder extends RecyclerView.ViewHolder {
        public final TextView header;
        public final TextView state;
        public final TextView name;
        public final TextView time;
        public final ImageView image;

        public StateHolder(View view) {
            super(view);
            header = view.findViewById(R.id.header_text_view);
            state = view.findViewById(R.id.state);
            name = view.findViewById(R.id.statename);
            time = view.findViewById(R.id.statetime);
            image = view.findViewById(R.id.stateImage);
        }
    }
}
