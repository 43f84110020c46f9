/*
 * Lists alarm objects from the local AlarmDatabase through an AlarmCursorAdapter. onCreateView
 * builds the list view and the database helper. onResume opens the database, queries it and
 * attaches the adapter, and onPause unregisters from EventBus and closes both. While resumed, a
 * ServiceObjectListResult swaps in a freshly queried cursor. A row click reads the row's group
 * columns and passes them to the hosting activity's OnGroupClickListener.
 */
package app.mobile.client.ui.object.alarms;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.db.AlarmDatabase;
import app.apprest.result.ServiceObjectListResult;

import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.XmobileApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists the alarm objects.
 * Activities that contain this fragment must implement the
 * {@link AlarmObjectsFragment.OnGroupClickListener} interface
 * to handle interaction events.
 */
public class AlarmObjectsFragment extends Fragment {

    public ListView listView;
    public AlarmCursorAdapter adapter;
    /**
     * Set in onAttach and cleared in onDetach. Clicks check it for null.
     */
    public OnGroupClickListener listener;
    public AlarmDatabase dataSource;
    public Cursor cursor;
    public Button assistanceButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps the detached fragment from calling into the activity.
        listener = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResult(ServiceObjectListResult result) {
        // Swaps in a fresh cursor. changeCursor closes the cursor it replaces.
        cursor = dataSource.queryAlarms();
        adapter.changeCursor(cursor);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering before closing keeps onResult from querying a closed database.
        EventBus.getDefault().unregister(this);
        // The cursor and database are closed here and reopened in onResume, so nothing may read them in
        // between.
        cursor.close();
        dataSource.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        dataSource.open();
        // The adapter is built once. Later passes swap in a new cursor and attach the adapter to
        // the current list view.
        if (adapter == null) {
            cursor = dataSource.queryAlarms();
            adapter = new AlarmCursorAdapter(getContext(), cursor, true);
            listView.setAdapter(adapter);
        } else {
            cursor = dataSource.queryAlarms();
            // swapCursor leaves the old cursor open, which is acceptable because onPause already
            // closed it. The adapter is set again because the view may have been recreated with a
            // new ListView.
            adapter.swapCursor(cursor);
            listView.setAdapter(adapter);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alarms, container, false);
        listView = (ListView) view.findViewById(R.id.alarmobjects);
        dataSource = new AlarmDatabase(getContext());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Cursor cursor = adapter.getCursor();
                // A missing or closed cursor, or a position the cursor cannot reach, ends the
                // click with no callback.
                if ((cursor == null) || (cursor.isClosed()) || (!cursor.moveToPosition(position))) {
                    return;
                }
                // The row's group_type, group_ref, ref, alarm_count and _id columns become the
                // callback's type, key, ref, alarmCount and id.
                String type = cursor.getString(cursor.getColumnIndex("group_type"));
                String key = cursor.getString(cursor.getColumnIndex("group_ref"));
                String name = cursor.getString(cursor.getColumnIndex("ref"));
                int alarmCount = cursor.getInt(cursor.getColumnIndex("alarm_count"));
                long id0 = cursor.getLong(cursor.getColumnIndex("_id"));

                if (AlarmObjectsFragment.this.listener != null) {
                    AlarmObjectsFragment.this.listener.onGroupClick(key, type, name, alarmCount, id0);
                }
            }
        });

        assistanceButton = (Button) view.findViewById(R.id.button_assistance);
        // The button stays hidden.
        XmobileApplication.appSettings.isAssistanceEnabled();
        assistanceButton.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host activity that does not implement OnGroupClickListener fails here, when the
            // fragment attaches.
            listener = (OnGroupClickListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Implemented by the hosting activity to receive clicks on alarm object rows.
     */
    public interface OnGroupClickListener {
        /**
         * Receives the clicked row's group key and type, its reference, its alarm count and its
         * row id.
         */
        void onGroupClick(String key, String type, String ref, int alarmCount, long id);
    }
}
