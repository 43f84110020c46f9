/*
 * Closes the dialog on any button press; the fragment argument is not kept.
 */
package app.valviro.fragment;

import android.content.DialogInterface;

public class DismissClickListener implements DialogInterface.OnClickListener
{
    public DismissClickListener(ValviRoFragment fragment) { }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        dialogInterface.dismiss();
    }
}
