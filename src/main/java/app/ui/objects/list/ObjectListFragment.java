/*
 * Shows alarm objects from the local database in a list that the user can narrow by typing in a
 * filter box, and passes a tapped row's fields to the host context. onResume opens the database,
 * creates the cursor adapter or gives it a new cursor, installs the filter query provider and the
 * text and focus listeners, reapplies the current filter text, then registers with the event bus.
 * onPause undoes each of these steps. A successful ServiceObjectListResult reloads the full object
 * list into the same adapter. The host context must implement OnObjectSelectedListener, which
 * onAttach checks.
 */
package app.ui.objects.list;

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
import android.widget.FilterQueryProvider;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.apprest.result.ServiceObjectListResult;

import app.ui.base.BaseActivity;
import app.mobile.client.ui.object.alarms.AlarmCursorAdapter;
import app.alarm.objecttest.ObjectTestState2;

import app.db.AlarmDatabase;

import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.XmobileApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import eu.dorrivik.service2.response.AppRestBaseResult;

/**
 * Serves as the TextWatcher for its own filter box; only onTextChanged does any work.
 */
public class ObjectListFragment extends Fragment implements TextWatcher {

    public ListView listView;

    /**
     * Taken from the host context in onAttach and set back to null in onDetach.
     */
    public OnObjectSelectedListener selectionListener;

    /**
     * Created on the first onResume and kept afterwards; each later resume gives it a new cursor.
     */
    public AlarmCursorAdapter adapter;

    /**
     * Built in onCreateView, opened in each onResume and closed in each onPause.
     */
    public AlarmDatabase repository;

    public EditText filterText;

    /**
     * call interface.
     */
    public interface OnObjectSelectedListener {
        /**
         * A listener for alarm source selection.
         *
         * @param auth_ref authorization reference.
         * @param auth_type authorization type.
         * @param obj_ref alarm source reference.
         * @param alarm_count alarm source alarm_count.
         * @param id the _id of the selected database entry.
         */
        void onGroupClick(String auth_ref, String auth_type, String obj_ref, int alarm_count, long id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_objects, container, false);
        listView = v.findViewById(R.id.alarmobjects);
        filterText = v.findViewById(R.id.editFilter);

        repository = new AlarmDatabase(getContext());

        listView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        final ObjectListFragment fragment = ObjectListFragment.this;
                        // The row is read from the adapter's current cursor, which after filtering
                        // is the cursor that the filter query provider returned.
                        final Cursor c = fragment.adapter.getCursor();

                        // A click is used only if the cursor is still open and has that row. A
                        // cursor closed by onPause makes the click do nothing.
                        if (c != null && !c.isClosed() && c.moveToPosition(position)) {
                            // Columns are looked up by name on every click, so the cursor must
                            // contain group_type, group_ref, ref, alarm_count and _id.
                            final String type = c.getString(c
                                    .getColumnIndex("group_type"));
                            final String group = c.getString(c
                                    .getColumnIndex("group_ref"));
                            final String obj = c.getString(c
                                    .getColumnIndex("ref"));
                            final int alarm_count = c.getInt(c.getColumnIndex("alarm_count"));
                            final long cursorId = c.getLong(c.getColumnIndex("_id"));

                            // The selection is recorded in the app settings even when no listener
                            // is set. onDetach clears the listener, so later clicks only record it.
                            XmobileApplication.appSettings.onObjectSelected();

                            if (fragment.selectionListener != null) {
                                // group and type are passed in the interface's auth_ref, auth_type
                                // order, followed by the object ref, the alarm count and the row
                                // _id.
                                fragment.selectionListener.onGroupClick(group, type, obj, alarm_count, cursorId);
                            }
                        }
                    }
                }
        );

        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement OnObjectSelectedListener fails here, and the attach
            // is aborted with a ClassCastException.
            selectionListener = (OnObjectSelectedListener) context;
        } catch (ClassCastException e) {

            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        selectionListener = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResult(ServiceObjectListResult result) {
        // Only a successful result reloads the list; a failed result leaves the rows already
        // shown.
        if (result.getCode() == AppRestBaseResult.RESULT_OK) {
            Cursor c = repository.queryObjects();
            // changeCursor closes the cursor it replaces, and the adapter is then set on the list
            // again.
            adapter.changeCursor(c);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A box that holds just one space is emptied, which calls onTextChanged again with "" and
        // so runs an unfiltered pass.
        if (s.toString().equalsIgnoreCase(" ")) {
            filterText.setText("");
        } else {
            // Runs of spaces collapse to one before filtering, e.g. "ab   cd" is filtered as "ab
            // cd".
            String str = s.toString().replaceAll(" +", " ");
            adapter.getFilter().filter(str);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // unregister from the event bus
        EventBus.getDefault().unregister(this);
        // unregister the database ListView binding
        try {
            // Any failure while closing, for example a null cursor, is ignored so that the rest of
            // the teardown still runs.
            adapter.getCursor().close();
        } catch (Exception e) {
        }
        // With no provider set, a filter pass no longer calls repository.filterObjects, which
        // matters because the repository is closed next.
        adapter.setFilterQueryProvider(null);
        repository.close();
        // Both listeners are added again in onResume, so each call pair leaves exactly one of each
        // registered.
        filterText.removeTextChangedListener(this);
        filterText.setOnFocusChangeListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The shared ObjectTestState2 instance is cleared every time the list is shown again.
        ObjectTestState2.getInstance().clear();
        repository.open();

        // The first resume builds the adapter. Later resumes use swapCursor, which does not close
        // the old cursor; onPause has already closed it.
        if (adapter == null) {
            Cursor c = repository.queryObjects();
            adapter = new AlarmCursorAdapter(this.getContext(), c, true);
        } else {
            Cursor c = repository.queryObjects();
            adapter.swapCursor(c);
        }
        listView.setAdapter(adapter);


        adapter.setFilterQueryProvider(
                new FilterQueryProvider() {
                    @Override
                    public Cursor runQuery(CharSequence constraint) {
                        // The constraint is stored on the adapter before the query runs, so the
                        // adapter holds the text that matches the cursor it receives.
                        ObjectListFragment.this.adapter.filterText = constraint.toString();
                        return ObjectListFragment.this.repository.filterObjects(constraint.toString());
                    }
                }
        );

        filterText.addTextChangedListener(this);

        filterText.setOnFocusChangeListener(
                new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // The keyboard is hidden when the box loses focus; the host activity must
                        // be a BaseActivity.
                        if (hasFocus == false) {
                            ((BaseActivity) getActivity()).hideKeyboard();
                        }
                    }
                }
        );

        // Reapplies the text left in the box, so the list shows the same filtered rows after it
        // resumes.
        adapter.getFilter().filter(filterText.getText().toString());
        adapter.notifyDataSetChanged();

        //register to the event bus
        EventBus.getDefault().register(this);
    }
}
