/*
 * Dialog button handler whose click does nothing, so the dialog simply closes.
 */
package app.util;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
