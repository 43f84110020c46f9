/*
 * Dialog button handler that opens the app's system settings screen through the fragment and then
 * dismisses the dialog.
 */
package app.valviro.fragment;

import android.content.DialogInterface;

public class OpenSettingsClickListener implements DialogInterface.OnClickListener
{
    public final ValviRoFragment fragment;

    public OpenSettingsClickListener(ValviRoFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        ValviRoFragment.openAppSettings(fragment);
        dialogInterface.dismiss();
    }
}
