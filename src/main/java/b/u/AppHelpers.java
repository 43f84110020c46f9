package b.u;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import java.util.Locale;

/**
 * Small app helpers: the locale sent to the server and a titled message dialog.
 */
public class AppHelpers {

    /**
     * The language of the device locale, e.g. "de"; sent as the Locale of GetPasswordPolicy.
     */
    public static String deviceLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Shows a dialog with the given title and message whose OK only closes it.
     */
    public static void showMessageDialog(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }
}
