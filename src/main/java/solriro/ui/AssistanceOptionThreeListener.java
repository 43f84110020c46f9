/*
 * On each click, calls SolriRoActivity.cancelCountdown with the held activity and then that
 * activity's showServicesView, in that order.
 */
package solriro.ui;

import android.view.View;

import eu.quatelor.x_mobileapp.ui.object.assistance.SolriRoActivity;

public class AssistanceOptionThreeListener implements View.OnClickListener {
    public final SolriRoActivity activity;

    public AssistanceOptionThreeListener(SolriRoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SolriRoActivity.cancelCountdown(activity);
        activity.showServicesView();
    }
}
