/*
 * Dialog button listener that, on any button click, moves input focus to the held activity's
 * extraTextField, provided that field is not null.
 */
package solriro.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import eu.quatelor.x_mobileapp.ui.object.assistance.SolriRoActivity;

public class ReasonRequiredDialogListener implements DialogInterface.OnClickListener {
    public final SolriRoActivity activity;

    public ReasonRequiredDialogListener(SolriRoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EditText text = activity.extraTextField;
        if(text != null) {
            text.requestFocus();
        }
    }
}
