/*
 * Lists alarm objects from an AlarmDatabase in a ListView and passes the clicked row's values to
 * the hosting activity, which must implement ObjectSelectListener. onCreateView creates the
 * database and finds the views, so it must run before onResume. onResume opens the database,
 * builds the adapter or swaps in a fresh cursor, then registers with EventBus. onPause undoes this
 * by unregistering, closing the cursor and database and removing the edit listeners. A
 * ServiceObjectListResult with RESULT_OK triggers a new query, so the list shows the updated rows.
 */
package solriro.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.apprest.result.ServiceObjectListResult;
import app.db.AlarmDatabase;
import eu.quatelor.sas.installer.R;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import eu.dorrivik.service2.response.AppRestBaseResult;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link ObjectSelectFragment.ObjectSelectListener} interface
 * to handle interaction events.
 */
public class ObjectSelectFragment extends Fragment implements TextWatcher {

    /**
     * Set in onAttach and cleared in onDetach.
     */
    public ObjectSelectListener listener;

    public ListView objectList;
    public AlarmObjectCursorAdapter adapter;
    public EditText filterEdit;
    public AlarmDatabase loader;

    public ObjectSelectFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResult(ServiceObjectListResult serviceResult) {
        // Results with any other code leave the list unchanged.
        if(serviceResult.getCode() == AppRestBaseResult.RESULT_OK) {
            Cursor c = loader.queryObjects();
            // changeCursor closes the previous cursor, so the old query is released here.
            adapter.changeCursor(c);
            objectList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    // Text changed for EditText element
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each edit passes the whole current text to the adapter's filter, which runs
        // asynchronously.
        adapter.getFilter().filter(s);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering first stops onResult from querying the database while it is being closed.
        EventBus.getDefault().unregister(this);
        // clean up data
        try {
            // Any exception here, including one from a null cursor, is swallowed so that the rest
            // of the clean-up still runs.
            adapter.getCursor().close();
        } catch (Exception e) {
        }
        adapter.setFilterQueryProvider(null);
        loader.close();
        filterEdit.removeTextChangedListener(this);
        filterEdit.setOnFocusChangeListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The database must be open before queryObjects below.
        loader.open();
        // get the results from the database
        if (adapter == null) {
            Cursor c = loader.queryObjects();
            adapter = new AlarmObjectCursorAdapter(getContext(), c, false);
        } else {
            Cursor c = loader.queryObjects();
            // swapCursor does not close the old cursor, which onPause has already closed.
            adapter.swapCursor(c);
        }
        objectList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Registering last ensures that onResult never runs while the adapter is null.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_assistance_select_object, container, false);

        objectList = (ListView) view.findViewById(R.id.alarmobjects);
        filterEdit = (EditText) view.findViewById(R.id.editFilter);
        filterEdit.setVisibility(View.GONE);

        // Opened in onResume and closed in onPause.
        loader = new AlarmDatabase(getContext());

        // pass the selected object to the listener
        objectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Cursor cursor = adapter.getCursor();
                // Clicks are ignored when there is no cursor or it is closed, as after onPause.
                if (cursor == null || cursor.isClosed()) {
                    return;
                }
                // If the position cannot be reached, no callback is made.
                if (cursor.moveToPosition(position)) {
                    String groupType = cursor.getString(cursor.getColumnIndex("group_type"));
                    String groupRef = cursor.getString(cursor.getColumnIndex("group_ref"));
                    String ref = cursor.getString(cursor.getColumnIndex("ref"));
                    int alCount = cursor.getInt(cursor.getColumnIndex("alarm_count"));
                    long objectId = cursor.getLong(cursor.getColumnIndex("_id"));
                    // Null after onDetach, so the click is dropped.
                    if(listener != null) {
                        listener.onObjectSelected(groupType, groupRef, ref, alCount, objectId);
                    }
                }

            }
        });

        objectList.requestFocus();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (ObjectSelectListener)context;
        } catch(ClassCastException classEx) {
            // A host that does not implement ObjectSelectListener fails at attach time with a new
            // ClassCastException whose message begins with the context's string.
            throw new ClassCastException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    public interface ObjectSelectListener {
        void onObjectSelected(String groupType, String groupRef, String ref, int alCount, long objectId);
    }
}
