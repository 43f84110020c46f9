/*
 * Click listener that calls the static SolriRoActivity.openCallContactScreen with the activity
 * held since construction, once per click.
 */
package solriro.ui;

import android.view.View;

import eu.quatelor.x_mobileapp.ui.object.assistance.SolriRoActivity;

public class AssistanceOptionOneListener implements View.OnClickListener {
    public final SolriRoActivity activity;

    public AssistanceOptionOneListener(SolriRoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SolriRoActivity.openCallContactScreen(activity);
    }
}
