package app.rest.tasks;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * OK of the "update required" dialog: opens the app's store page so the user can update.
 */
public class OkClickListener implements DialogInterface.OnClickListener {
    public final Context context;

    public OkClickListener(ServiceCallHandler handler, Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        context.startActivity(intent);
    }
}
