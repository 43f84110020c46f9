/*
 * Searches for objects. Each submitted query or tapped history suggestion is saved to the search
 * history and sent to PermissionIntentService. The ServiceObjectListResult that comes back on the
 * event bus reloads the list from the local database. onCreateView sets up the views, the
 * repository and both adapters. onResume registers with the event bus and, when the list is empty,
 * repeats the query in the search box or runs an empty search. Tapping a result stores a push id
 * in PushStorage and opens ObjectDetailNavigationActivity with the row's group, type, object ref
 * and alarm count. onDestroy releases the list cursor and the repository.
 */
package app.ui.objects.search;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import app.util.SearchHistory;
import app.session.PushStorage;
import app.rest.tasks.ServiceCallHandler;
import app.apprest.result.ServiceObjectListResult;
import app.settings.SessionState;

import app.db.AlarmDatabase;
import app.mobile.client.ui.object.alarms.AlarmCursorAdapter;
import app.alarm.objecttest.ObjectTestState2;


import eu.dorrivik.service2.response.AppRestBaseResult;
import eu.dorrivik.service2.response.ServiceError;
import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.XmobileApplication;
import eu.quatelor.x_mobileapp.services.apprest.PermissionIntentService;
import eu.quatelor.x_mobileapp.ui.object.ObjectDetailNavigationActivity;
import eu.quatelor.x_mobileapp.ui.objects.search.EmptySubmitSearchView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Display information about available objects.
 */
public class ObjectSearchFragment extends Fragment
        implements SearchView.OnQueryTextListener, SearchView.OnSuggestionListener {

    public ListView listView;

    public ProgressDialog progressDialog;

    public EmptySubmitSearchView searchView;


    /**
     * While true, the next search shows the progress dialog and then sets this to false; each
     * submit and each suggestion click sets it back to true.
     */
    public boolean firstSearch = true;

    public AlarmCursorAdapter cursorAdapter;

    public AlarmDatabase repository;

    /**
     * Built once per fragment instance with an empty MatrixCursor, then filled from the search
     * history.
     */
    public SuggestionsAdapter suggestionsAdapter;

    /**
     * The two columns of every suggestion row: a row id and the text that is shown and searched.
     */
    public static final String[] SUGGESTION_COLUMNS =
            new String[]{BaseColumns._ID, SearchManager.SUGGEST_COLUMN_TEXT_1};

    /**
     * Shown only when the result counter setting is enabled; it then holds the row count of the
     * last reload.
     */
    public TextView resultCounter;

    /**
     * Returns early when the fragment is detached, and hides the soft keyboard only when some view
     * has focus, using that view's window token.
     */
    public void hideKeyboard() {
        if (getActivity() == null) {
            return;
        }
        InputMethodManager imm =
                (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getActivity().getCurrentFocus();
        if (view != null)
            imm.hideSoftInputFromWindow(
                    view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_alarm_object_search, container, false);
        listView = v.findViewById(R.id.alarmobjects);

        listView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        CursorAdapter curAdapter = ObjectSearchFragment.this.cursorAdapter;

                        Cursor c = curAdapter.getCursor();
                        // Clicks are ignored once the cursor is closed or no longer has that
                        // position.
                        if (c != null && !c.isClosed() && c.moveToPosition(position)) {
                            final String type = c.getString(c
                                    .getColumnIndex("group_type"));
                            final String group = c.getString(c
                                    .getColumnIndex("group_ref"));
                            final String obj = c.getString(c
                                    .getColumnIndex("ref"));
                            final int alarm_count = c.getInt(c.getColumnIndex("alarm_count"));
                            final long cursorId = c.getLong(c.getColumnIndex("_id"));

                            // remember the first proms entry, or the object ref if there is none
                            final String PROMS = c.getString(c.getColumnIndex("proms"));
                            if (PROMS != null && PROMS.length() > 0) {
                                // The proms value is split on single spaces and its first token is
                                // kept, e.g. "P1 P2" stores "P1".
                                PushStorage.lastPushId = PROMS.split(" ")[0];
                            } else {
                                PushStorage.lastPushId = obj;
                            }

                            // The detail screen is started only while the fragment is attached to
                            // an activity.
                            if (ObjectSearchFragment.this.getActivity() != null) {
                                Intent intent = new Intent(ObjectSearchFragment.this.getActivity(), ObjectDetailNavigationActivity.class);
                                intent.putExtra("eu.quatelor.x_mobileapp.ui.object.detailpager.PARAM_EXTRA_AUTH_REF", group);
                                intent.putExtra("eu.quatelor.x_mobileapp.ui.object.detailpager.PARAM_EXTRA_AUTH_TYPE", type);
                                intent.putExtra("eu.quatelor.x_mobileapp.ui.object.detailpager.PARAM_EXTRA_OBJECT_REF", obj);
                                intent.putExtra("eu.quatelor.x_mobileapp.ui.object.detailpager.PARAM_EXTRA_ALARM_COUNT", alarm_count);

                                ObjectSearchFragment.this.getActivity().startActivity(intent);
                            }
                        }
                    }
                }
        );

        // The return value is not used; the cast requires the application object to be a
        // SessionState.
        if (this.getActivity() != null) {
            ((SessionState) this.getActivity().getApplication()).getLocationTracker();
        }

        // The repository survives view re-creation while the fragment instance lives, and is
        // opened again here.
        if (repository == null) {
            repository = new AlarmDatabase(this.getActivity());
        }

        repository.open();
        // On the first view the adapter is created with a fresh cursor. Later, the existing
        // adapter is set on the new list and changeCursor replaces its cursor, closing the old
        // one.
        if (cursorAdapter == null) {
            Cursor c = repository.queryObjects();
            cursorAdapter = new AlarmCursorAdapter(this.getActivity(), c, false);
            listView.setAdapter(cursorAdapter);
        } else {
            listView.setAdapter(cursorAdapter);
            Cursor c = repository.queryObjects();
            cursorAdapter.changeCursor(c);
        }

        cursorAdapter.notifyDataSetChanged();

        searchView = v.findViewById(R.id.search_view);
        searchView.setOnQueryTextListener(this);
        searchView.setOnSuggestionListener(this);
        // The suggestions adapter and its history rows are built only once per fragment instance.
        if (suggestionsAdapter == null) {
            MatrixCursor cursor = new MatrixCursor(SUGGESTION_COLUMNS);
            suggestionsAdapter = new SuggestionsAdapter(this.getActivity(), cursor);
            populateHistory(this.getActivity());
        }

        // Replaces the fragment as the query listener. Submitting resets firstSearch and calls
        // search, and text changes are left to the search view.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                ObjectSearchFragment.this.firstSearch = true;
                ObjectSearchFragment.this.search(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        searchView.setSuggestionsAdapter(suggestionsAdapter);

        AutoCompleteTextView searchTextView = searchView.findViewById(R.id.search_src_text);
        searchTextView.setThreshold(0);

        resultCounter = v.findViewById(R.id.result_counter);
        resultCounter.setVisibility(XmobileApplication.appSettings.isResultCounterEnabled()
                ? View.VISIBLE : View.GONE);

        // The dialog is created hidden and is shown only by a search that runs with firstSearch
        // set.
        progressDialog = new ProgressDialog(this.getActivity());
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.hide();

        return v;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        firstSearch = true;
        this.search(query);
        return true;
    }

    /**
     * Steps, in order: hide the keyboard, show the dialog if this is a first search, move focus to
     * the list, save a non-blank trimmed term and rebuild the suggestions, then start the service
     * request.
     */
    public final void search(String query) {
        hideKeyboard();
        if (firstSearch) {
            progressDialog.show();
            firstSearch = false;
        }
        listView.requestFocus();

        String term = query.trim();
        if (term.length() > 0) {
            SearchHistory.addTerm(this.getActivity(), term);
            populateHistory(this.getActivity());
        }

        if (term.length() > 0) {
            // Passing false puts the text in the box without submitting it again, so
            // onQueryTextSubmit is not called a second time.
            searchView.setQuery(query, false);
        }
        // The service is started even when the trimmed term is empty; the empty search in onResume
        // relies on this.
        PermissionIntentService.startSearchObjects(this.getActivity(), term);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResult(ServiceObjectListResult result) {
        // The dialog is dismissed for every result, whether it succeeded or failed.
        progressDialog.dismiss();
        // A success with zero objects is turned into an error with code 500 and the no-permission
        // text, so the handler reports it like a failed call.
        if (result.getCode() == AppRestBaseResult.RESULT_OK && result.serviceObjects.size() == 0) {
            ServiceCallHandler handler = new ServiceCallHandler(this.getActivity());
            ServiceError error = new ServiceError();
            error.setErrorText(getString(R.string.no_permission));
            error.setErrorString("");
            result.setError(error);
            result.setCode(500);

            handler.handleError(this.getActivity(), result);
        } else if (result.getCode() != AppRestBaseResult.RESULT_OK) {
            final ServiceCallHandler handler = new ServiceCallHandler(this.getActivity());
            handler.handleError(this.getActivity(), result);
        }

        // The list is reloaded from the database whatever the result code was.
        Cursor c = repository.queryObjects();
        cursorAdapter.changeCursor(c);
        if (XmobileApplication.appSettings.isResultCounterEnabled()) {
            resultCounter.setText(String.valueOf(c.getCount()));
        }
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // unregister from the event bus
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        // Closing the list cursor before the repository means no open cursor is left on a closed
        // database.
        if (cursorAdapter != null) {
            cursorAdapter.changeCursor(null);
        }
        if (repository != null) {
            repository.close();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides a dialog that was still showing when the fragment was last left.
        progressDialog.hide();
        XmobileApplication.appSettings.onSearchResumed();
        ObjectTestState2.getInstance().clear();

        //register to the event bus
        EventBus.getDefault().register(this);
        // Registration above comes before any repeated search, so its result reaches onResult. A
        // search is repeated only when the list is empty; with a blank box, onEmptySearch is
        // called and search("") runs without adding a history entry.
        if (cursorAdapter != null && cursorAdapter.isEmpty()) {
            repository.open();
            String query = searchView.getQuery().toString().trim();

            if (query.length() > 0) {
                search(query);
            } else {
                XmobileApplication.appSettings.onEmptySearch();
                search("");
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        XmobileApplication.appSettings.onSearchStopped();
    }

    @Override
    public boolean onSuggestionSelect(int position) {
        return false;
    }

    @Override
    public boolean onSuggestionClick(int position) {
        // Reads the suggestion text from SUGGEST_COLUMN_TEXT_1 and searches with firstSearch
        // reset, so the progress dialog is shown. Returning true tells the search view that the
        // click was handled.
        Cursor cursor = (Cursor) suggestionsAdapter.getItem(position);
        String term = cursor
                .getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1));
        firstSearch = true;
        search(term);
        return true;
    }

    /**
     * Rebuilds the suggestion cursor from the reversed history list; changeCursor closes the
     * previous cursor.
     */
    public final void populateHistory(Context context) {
        ArrayList<String> searchHistory = SearchHistory.getTerms(context);
        Collections.reverse(searchHistory);
        MatrixCursor cursor = new MatrixCursor(SUGGESTION_COLUMNS);
        Integer i = 1;

        for (String term : searchHistory) {
            // Each row id is the current time in seconds followed by a counter, e.g. at 1000
            // seconds the rows get "10001", "10002" and so on.
            cursor.addRow(new String[]{new StringBuilder().append(Long.valueOf((System.currentTimeMillis() / 1000)).toString()).append(i.toString()).toString(), term});
            i++;
        }
        suggestionsAdapter.changeCursor(cursor);
    }

    /**
     * An inner adapter built with flags 0, so it neither requeries automatically nor registers a
     * content observer.
     */
    public class SuggestionsAdapter extends androidx.cursoradapter.widget.CursorAdapter {

        public SuggestionsAdapter(Context context, Cursor cursor) {
            super(context, cursor, 0);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            // Each row uses the platform simple_list_item_1 layout, whose root view is a TextView,
            // as bindView expects when it casts it.
            return LayoutInflater.from(context).inflate(
                    android.R.layout.simple_list_item_1, parent, false);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            int index = cursor
                    .getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1);
            String term = cursor.getString(index);
            ((TextView) view).setText(term);
        }
    }
}
