package app.valviro.fragment;

import android.app.AlertDialog;

import eu.dorrivik.service2.model.UserActionTimeVO;
import eu.dorrivik.service2.model.UserActionVO;

/**
 * Confirm handler for the time dialog. It dismisses the dialog, then sends the action with the
 * time the user chose.
 */
public class ActionConfirmListener implements ActionTimeDialog.TimeSelectedListener
{
    public final MonitorFragment monitorFragment;

    public ActionConfirmListener(final MonitorFragment monitorFragment)
    {
        this.monitorFragment = monitorFragment;
    }

    public void onActionConfirmed(
        AlertDialog dialog,
        UserActionVO action,
        UserActionTimeVO actionTime)
    {
        dialog.dismiss();
        MonitorFragment.sendAction(monitorFragment, action, actionTime);
    }
}
