/*
 * Click listener that calls the static SolriRoActivity.sendAssistanceRequest with the activity
 * held since construction, once per click.
 */
package solriro.ui;

import android.view.View;

import eu.quatelor.x_mobileapp.ui.object.assistance.SolriRoActivity;

public class AssistanceOptionTwoListener implements View.OnClickListener {
    public final SolriRoActivity activity;

    public AssistanceOptionTwoListener(SolriRoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SolriRoActivity.sendAssistanceRequest(activity);
    }
}
