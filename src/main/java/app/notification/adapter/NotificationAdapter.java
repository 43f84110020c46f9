/*
 * RecyclerView adapter that lists PushNotification items, each row showing the notification text
 * and its creation time. Rows are inflated from list_item_notification and held by
 * NotificationViewHolder. onBindViewHolder turns the timestamp, which is in seconds, into a Date
 * and formats it with a single SimpleDateFormat shared by all rows.
 */
package app.notification.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import eu.dorrivik.service2.model.PushNotification;
import eu.quatelor.sas.installer.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Adapter for converting a list of PushNotification items into a list view.
 */
public class NotificationAdapter extends RecyclerView.Adapter {
    public final List<PushNotification> notifications;
    /**
     * The pattern gives weekday, day, month name, year and 24-hour time in the device's default
     * locale. The locale is read once when the adapter is built, and the format is reused for
     * every row.
     */
    public final SimpleDateFormat timeFormat
            = new SimpleDateFormat("EE dd MMM yyyy HH:mm", Locale.getDefault());

    public NotificationAdapter(final List<PushNotification> notifications) {
        this.notifications = notifications;
    }

    @Override
    public int getItemCount() {
        // A null list shows nothing instead of failing.
        if (notifications != null) {
            return notifications.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final NotificationViewHolder itemHolder = (NotificationViewHolder) holder;

        final PushNotification notification = notifications.get(position);

        // The notification timestamp is in seconds, Date expects an epoch in milliseconds.
        final Date announcedDate = new Date(notification.getCreated() * 1000L);

        // The long literal above keeps the seconds-to-milliseconds product in long arithmetic; for
        // example, a created value of 90 gives 90000 ms.
        itemHolder.messageView.setText(notification.getText());
        itemHolder.timeView.setText(timeFormat.format(announcedDate));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View listItemView = inflater.inflate(
            R.layout.list_item_notification,
            parent,
            false);

        return new NotificationViewHolder(listItemView);
    }


    /**
     * Container for individual notifications items in the list.
     */
    public static class NotificationViewHolder extends RecyclerView.ViewHolder {
        public final TextView timeView;
        public final TextView messageView;

        /**
         * The ids must exist in list_item_notification, the layout that onCreateViewHolder
         * inflates, or findViewById returns null.
         */
        public NotificationViewHolder(final View itemView) {
            super(itemView);

            timeView = itemView.findViewById(R.id.notification_time);
            messageView = itemView.findViewById(R.id.notification_message);
        }
    }
}
