/*
 * Lists push notifications passed in as the activity model and offers two actions: OK runs an
 * AlarmObjectsNavigationTask, and Delete runs a NotificationTask with the creation time of the
 * last listed item. Both buttons send their task through a ServiceCallHandler that onResume
 * creates again on each resume. setupViews attaches the adapter only when the model holds a
 * non-empty PushNotificationsResult.
 */
package eu.quatelor.x_mobileapp.ui.general.notifications;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.apprest.result.PushNotificationsResult;
import app.rest.tasks.AlarmObjectsNavigationTask;
import app.rest.tasks.NotificationTask;
import app.rest.tasks.ServiceCallHandler;
import app.ui.base.BaseActivity;
import app.notification.adapter.NotificationAdapter;

import eu.quatelor.sas.installer.R;

public class NotificationActivity extends BaseActivity {
    public Button okButton;
    public Button deleteButton;

    public RecyclerView notificationRecycler;
    public PushNotificationsResult notificationsExtra;
    public ServiceCallHandler dispatcher;
    /**
     * Stays 0 unless a non-empty list was shown; Delete then sends 0.
     */
    public long lastCreated = 0;

    /**
     * Uses the dispatcher set in onResume, so it relies on the activity having been resumed before
     * the click.
     */
    public View.OnClickListener deleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            NotificationTask task = new NotificationTask(lastCreated);
            dispatcher.execute(task, true);
        }
    };

    public View.OnClickListener okListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AlarmObjectsNavigationTask task = new AlarmObjectsNavigationTask();
            dispatcher.execute(task, true);
        }
    };

    @Override
    public void setupViews(Bundle savedInstanceState) {
        int layout = R.layout.notification;
        this.inflateLayoutWithTitleRes(layout, R.string.content_title_message);

        okButton = (Button) this.findViewById(R.id.buttonOk);
        okButton.setOnClickListener(this.okListener);
        deleteButton = (Button) this.findViewById(R.id.buttonDelete);
        deleteButton.setOnClickListener(this.deleteListener);

        notificationRecycler = (RecyclerView) findViewById(R.id.notificationList);

        // The model comes from the base activity; a null model or one of another type leaves the
        // list without an adapter.
        Parcelable par = super.model;

        if (par == null) {
            return;
        } else if (par instanceof PushNotificationsResult) {
            notificationsExtra = (PushNotificationsResult) par;
            // A null or empty notification list returns early, so no adapter is set and
            // lastCreated stays 0.
            if(notificationsExtra.pushNotifications==null) return;
            else if(notificationsExtra.pushNotifications.size()==0) return;
            NotificationAdapter adapter = new NotificationAdapter(notificationsExtra.pushNotifications);

            notificationRecycler.setAdapter(adapter);
            notificationRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            // Takes the creation time of the last element in list order; with three notifications
            // it reads index 2.
            lastCreated = notificationsExtra.pushNotifications.get(notificationsExtra.pushNotifications.size()-1).getCreated();
        } else return;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new handler bound to this activity is created on each resume, replacing the one from
        // the last resume.
        dispatcher = new ServiceCallHandler(this);
    }
}
