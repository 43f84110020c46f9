/*
 * Forwards a click on the time dialog's action button to the state's confirm listener with the
 * dialog, action and selected time; without a listener the click does nothing.
 */
package app.valviro.fragment;

import android.app.AlertDialog;
import android.view.View;

public class ActionButtonListener
    implements View.OnClickListener
{
    public final ActionTimeDialog state;
    public final AlertDialog dialog;

    public ActionButtonListener(ActionTimeDialog state, AlertDialog dialog)
    {
        this.state = state;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        if(state.listener != null)
            ((ActionConfirmListener)state.listener).onActionConfirmed(dialog, state.action, state.selectedTime);
    }
}
