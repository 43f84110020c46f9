/*
 * Click listener that opens the given AlarmListFragment's assistance screen through
 * startAssistance, without any alarm reference.
 */
package app.mobile.client.ui.object.alarms;

import android.view.View;

public class AssistanceClickListener implements View.OnClickListener {

    public final AlarmListFragment fragment;

    public AssistanceClickListener(AlarmListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AlarmListFragment.startAssistance(fragment, null);
    }
}
