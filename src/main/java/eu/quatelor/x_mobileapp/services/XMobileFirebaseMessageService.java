/*
 * Receives push messages and new push tokens, and turns each message into a system notification
 * that opens DepartmentSelectorActivity. onCreate registers the "xmobile_push_channel" channel on
 * API 26 and later, and showNotification posts to that same channel id, so the channel has to
 * exist before the first notify. One incoming message can call showNotification twice: once for
 * the data payload's "alert" value and once for the notification body. Both posts use id 0, so the
 * later one replaces the earlier. Tokens are written to default shared preferences and also passed
 * to PushStorage.
 */
package eu.quatelor.x_mobileapp.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import androidx.preference.PreferenceManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.session.PushStorage;

import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.ui.general.departments.DepartmentSelectorActivity;

public class XMobileFirebaseMessageService extends FirebaseMessagingService {
    public static final String TAG = XMobileFirebaseMessageService.class.getSimpleName();

    /**
     * Receives a new push token. It is stored under the same "PushIdentifier" key as in the
     * instance-ID service, and also handed to PushStorage.
     */
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);

        // commit() writes synchronously, so the preference already holds the token when
        // PushStorage is called.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("PushIdentifier", s).commit();
        PushStorage.savePushIdentifier(getBaseContext(), s);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        "From: ".concat(String.valueOf(message.getFrom()));
        // Only a non-empty data map is read; a missing "alert" key passes null as the notification
        // text.
        if (message.getData().size() > 0) {
            ("Message data payload: ").concat(String.valueOf(message.getData()));
            showNotification(message.getData().get("alert"));
        }
        if (message.getNotification() != null) {
            "Message Notification Body: ".concat(String.valueOf(message.getNotification().getBody()));
            showNotification(message.getNotification().getBody());
        }
    }

    public final void showNotification(String message) {
        Intent intent = new Intent(this, DepartmentSelectorActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // CLEAR_TOP with SINGLE_TOP reuses a DepartmentSelectorActivity already at the top of its
        // task and delivers the intent to it, instead of creating another instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Every notification uses request code 0. FLAG_UPDATE_CURRENT therefore reuses any
        // existing PendingIntent, updated with this intent, and FLAG_IMMUTABLE stops the receiver
        // from altering it.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // From API 26 the channel's importance decides how intrusive the notification is, so this
        // branch sets no priority. The older branch sets PRIORITY_HIGH instead and adds a large
        // icon.
        if(Build.VERSION.SDK_INT >= 26) {
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "xmobile_push_channel");
            notificationBuilder.setContentTitle(getString(R.string.app_name));
            notificationBuilder.setContentText(message);
            notificationBuilder.setAutoCancel(false);
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher_round);
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            notificationBuilder.setSound(defaultSoundUri);

            NotificationCompat.BigTextStyle textStyle = new NotificationCompat.BigTextStyle();
            textStyle.bigText(message);
            notificationBuilder.setStyle(textStyle);

            // Id 0 makes each new notification replace the previous one rather than stack.
            notificationManager.notify(0, notificationBuilder.build());
        }
        else {
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "xmobile_push_channel");
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher_round);
            notificationBuilder.setAutoCancel(false);
            notificationBuilder.setContentTitle(getString(R.string.app_name));
            notificationBuilder.setContentText(message);
            notificationBuilder.setSound(defaultSoundUri);
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
            notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

            NotificationCompat.BigTextStyle textStyle = new NotificationCompat.BigTextStyle();
            textStyle.bigText(message);
            notificationBuilder.setStyle(textStyle);

            // decodeResource returns null when the resource cannot be decoded, and the size check
            // below is then skipped.
            Bitmap bigIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            // scale the large icon down to the maximum notification icon size on older platforms
            if (bigIcon != null && Build.VERSION.SDK_INT < 27) {
                Resources resources = notificationBuilder.mContext.getResources();
                int maxWidth = resources.getDimensionPixelSize(androidx.core.R.dimen.compat_notification_large_icon_max_width);
                int maxHeight = resources.getDimensionPixelSize(androidx.core.R.dimen.compat_notification_large_icon_max_height);
                if (bigIcon.getWidth() > maxWidth || bigIcon.getHeight() > maxHeight) {
                    // Taking the smaller ratio fits both sides while keeping the aspect ratio, and
                    // Math.max(1, ...) avoids dividing by zero; with 64x64 limits a 256x128 icon
                    // gives min(0.25, 0.5) = 0.25, so 64x32.
                    double scale = Math.min((double)maxWidth / Math.max(1, bigIcon.getWidth()),
                            (double)maxHeight / Math.max(1, bigIcon.getHeight()));
                    bigIcon = Bitmap.createScaledBitmap(bigIcon, (int)Math.ceil(bigIcon.getWidth() * scale),
                            (int)Math.ceil(bigIcon.getHeight() * scale), true);
                }
            }
            notificationBuilder.setLargeIcon(bigIcon);
            notificationManager.notify(0, notificationBuilder.build());
        }
    }

    @Override
    public void onCreate() {

        super.onCreate();

        createChannel(this);
    }

    /**
     * Returns early below API 26, where NotificationChannel does not exist. The id must match the
     * one given to NotificationCompat.Builder in showNotification; re-creating an existing channel
     * keeps its importance, so calling this on every onCreate is harmless.
     */
    public void createChannel(Context mContext) {

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            return;
        }

        NotificationManager mNotificationManager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        CharSequence name = getString(R.string.app_name);
        // IMPORTANCE_HIGH lets the notification make sound and appear as a heads-up.
        int importance = NotificationManager.IMPORTANCE_HIGH;

        NotificationChannel channel = new NotificationChannel("xmobile_push_channel", name, importance);

        mNotificationManager.createNotificationChannel(channel);
    }
}
