/*
 * Stores the tapped time-list row as the dialog's selected time; row index i indexes the action's
 * times directly, because the list adapter shows them in the same order.
 */
package app.valviro.fragment;

import android.view.View;
import android.widget.AdapterView;

public class TimeItemClickListener
        implements AdapterView.OnItemClickListener
{
    public final ActionTimeDialog state;

    public TimeItemClickListener(ActionTimeDialog state)
    {
        this.state = state;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id)
    {
        if(state.action.getTimes() != null)
            state.selectedTime = state.action.getTimes().get(i);
    }
}
