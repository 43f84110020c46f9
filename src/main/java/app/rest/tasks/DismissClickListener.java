/*
 * Negative-button listener of the update dialog in ServiceCallHandler.handleError; a click runs no
 * code of its own.
 */
package app.rest.tasks;

import android.content.DialogInterface;

public class DismissClickListener implements DialogInterface.OnClickListener {
    public DismissClickListener(ServiceCallHandler handler) { }
    @Override
    public void onClick(DialogInterface dialog, int which) { }
}
