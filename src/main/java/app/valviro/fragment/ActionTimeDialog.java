/*
 * Holds the shared state of one time-picking dialog: the activity, the user action, its list view
 * and the currently selected time. The constructor preselects a time, and TimeItemClickListener
 * and ActionButtonListener later change and read selectedTime.
 */
package app.valviro.fragment;

import android.app.Activity;
import android.widget.ListView;

import eu.dorrivik.service2.model.UserActionTimeVO;
import eu.dorrivik.service2.model.UserActionVO;

public class ActionTimeDialog
{
    public ListView timeList;

    public TimeSelectedListener listener;

    public Activity activity;

    public UserActionVO action;

    public UserActionTimeVO selectedTime;

    public ActionTimeDialog(Activity activity, UserActionVO action)
    {
        this.activity = activity;
        this.action = action;

        UserActionTimeVO tmpSelectedTime = null;

        for(UserActionTimeVO time : action.getTimes())
        {
            if(time.isDefault())
            {
                // The first default wins; any later time marked as default is ignored.
                tmpSelectedTime = time;
                break;
            }
        }

        // Fall back to the first time when none is marked as default
        if(tmpSelectedTime == null && action.getTimes() != null && action.getTimes().size() > 0)
            tmpSelectedTime = action.getTimes().get(0);

        this.selectedTime = tmpSelectedTime;
    }

    public interface TimeSelectedListener
    {
    }
}
