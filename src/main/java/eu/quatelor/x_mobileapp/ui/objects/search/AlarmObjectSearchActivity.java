/*
 * Lets the user search alarm objects. Results are read from a local AlarmDatabase into a list, and
 * past search terms are offered as suggestions in the search view. A search can start from a
 * submit, a suggestion click or automatically in onStart, and always goes through performSearch.
 * performSearch records the term, shows the progress dialog at most once per request and hands the
 * trimmed text to PermissionIntentService. The outcome comes back as a ServiceObjectListResult on
 * the EventBus, received only between onResume and onPause; onResult reports errors and requeries
 * the database into the list adapter. Tapping a row opens ObjectDetailNavigationActivity for that
 * object.
 */
package eu.quatelor.x_mobileapp.ui.objects.search;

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
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.cursoradapter.widget.CursorAdapter;

import app.db.AlarmDatabase;
import app.rest.tasks.ServiceCallHandler;
import app.apprest.result.ServiceObjectListResult;
import app.mobile.client.ui.object.alarms.AlarmCursorAdapter;
import app.util.LocationTracker;
import app.util.SearchHistory;
import app.settings.SessionState;
import app.session.PushStorage;
import app.alarm.objecttest.ObjectTestState2;
import app.ui.base.BaseActivity;

import eu.dorrivik.service2.response.AppRestBaseResult;
import eu.dorrivik.service2.response.ServiceError;
import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.XmobileApplication;
import eu.quatelor.x_mobileapp.services.apprest.PermissionIntentService;
import eu.quatelor.x_mobileapp.ui.object.ObjectDetailNavigationActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;

public class AlarmObjectSearchActivity extends BaseActivity implements SearchView.OnQueryTextListener, SearchView.OnSuggestionListener {

    /**
     * Shows one suggestion per row by putting the cursor row's SUGGEST_COLUMN_TEXT_1 value into
     * the platform's one-line list item.
     */
    public class SuggestionsAdapter extends CursorAdapter {
        public SuggestionsAdapter(Context context, Cursor c) {
            super(context, c, 0);
        }

        @Override
        public void bindView(View arg0, Context arg1, Cursor arg2) {
            // The cast holds because newView inflates android.R.layout.simple_list_item_1, whose
            // root view is a TextView.
            TextView txt = (TextView) arg0;
            txt.setText(arg2.getString(arg2.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
        }

        @Override
        public View newView(Context arg0, Cursor arg1, ViewGroup arg2) {
            LayoutInflater inflater = (LayoutInflater) arg0.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(android.R.layout.simple_list_item_1, arg2, false);
            return v;
        }
    }

    public AlarmCursorAdapter alarmObjectAdapter;
    public AlarmDatabase objectRepository;
    public EmptySubmitSearchView searchView;
    public SuggestionsAdapter suggestionsAdapter;
    public TextView resultCounter;
    public ListView resultList;

    public ProgressDialog progressDialog;

    /**
     * Column layout for every suggestion cursor: CursorAdapter needs the _id column, and
     * SuggestionsAdapter reads TEXT_1.
     */
    public static final String[] SUGGEST_COLUMNS = {
            BaseColumns._ID,
            SearchManager.SUGGEST_COLUMN_TEXT_1
    };

    /**
     * Set true before each user-started search and cleared by performSearch, so the progress
     * dialog shows once per request. A search run from onStart after any earlier performSearch
     * therefore runs without the dialog.
     */
    public boolean showProgress;

    public LocationTracker locationTracker;

    @Override
    public void setupViews(Bundle savedInstanceState) {
        app.track();
        inflateLayoutWithTitleRes(R.layout.activity_alarm_object_search, R.string.title_alarmobjects);
        showProgress = true;

        locationTracker = ((SessionState) getApplication()).getLocationTracker();

        //setup list view
        resultList = (ListView) findViewById(R.id.alarmobjects);

        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Cursor cur = alarmObjectAdapter.getCursor();
                if (cur == null || cur.isClosed()) {
                    return;
                }
                if (cur.moveToPosition(position)) {
                    String groupType = cur.getString(cur.getColumnIndex("group_type"));
                    String groupRef = cur.getString(cur.getColumnIndex("group_ref"));
                    String ref = cur.getString(cur.getColumnIndex("ref"));
                    int alarmCount = cur.getInt(cur.getColumnIndex("alarm_count"));
                    cur.getLong(cur.getColumnIndex("_id"));

                    String proms = cur.getString(cur.getColumnIndex("proms"));
                    // lastPushId takes the first space-separated token of proms, so "a7 b2" gives
                    // "a7"; with null or empty proms the object ref is used instead.
                    if (proms != null && proms.length() > 0) {
                        PushStorage.lastPushId = proms.split(" ")[0];
                    } else {
                        PushStorage.lastPushId = ref;
                    }

                    //spawn our new activity with object details
                    Intent intent = new Intent(AlarmObjectSearchActivity.this, ObjectDetailNavigationActivity.class);
                    intent.putExtra("eu.quatelor.x_mobileapp.ui.object.detailpager.PARAM_EXTRA_AUTH_REF", groupRef);
                    intent.putExtra("eu.quatelor.x_mobileapp.ui.object.detailpager.PARAM_EXTRA_AUTH_TYPE", groupType);
                    intent.putExtra("eu.quatelor.x_mobileapp.ui.object.detailpager.PARAM_EXTRA_OBJECT_REF", ref);
                    intent.putExtra("eu.quatelor.x_mobileapp.ui.object.detailpager.PARAM_EXTRA_ALARM_COUNT", alarmCount);
                    AlarmObjectSearchActivity.this.startActivity(intent);
                }
            }
        });

        //prepare list data source
        objectRepository = new AlarmDatabase(this);
        objectRepository.open(); // open DB
        // On first setup a new adapter is built; if one already exists it is reattached and given
        // a fresh cursor. swapCursor does not close the cursor it replaces.
        if (alarmObjectAdapter == null) {
            Cursor cur = objectRepository.queryObjects();
            alarmObjectAdapter = new AlarmCursorAdapter(this, cur, false);
            resultList.setAdapter(alarmObjectAdapter);
        } else {
            resultList.setAdapter(alarmObjectAdapter);
            Cursor cur = objectRepository.queryObjects();
            alarmObjectAdapter.swapCursor(cur);
        }
        alarmObjectAdapter.notifyDataSetChanged();

        // prepare search suggestions
        searchView = (EmptySubmitSearchView) findViewById(R.id.search_view);
        searchView.setOnQueryTextListener(this);
        searchView.setOnSuggestionListener(this);

        // Suggestions start from an empty cursor that loadSearchHistory immediately replaces with
        // the stored terms.
        if (suggestionsAdapter == null) {
            MatrixCursor cur = new MatrixCursor(SUGGEST_COLUMNS);
            suggestionsAdapter = new SuggestionsAdapter(this, cur);
            loadSearchHistory(this);
        }
        // Replaces the activity as query listener with the same submit behavior.
        // EmptySubmitSearchView hooks its editor action to whichever listener was set last, so
        // Enter submits even an empty query.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                showProgress = true;
                performSearch(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        searchView.setSuggestionsAdapter(suggestionsAdapter);

        AutoCompleteTextView searchTextView = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);
        searchTextView.setThreshold(0);


        //prepare results count
        resultCounter = (TextView) findViewById(R.id.result_counter);

        XmobileApplication.appSettings.hideLoading();
        // The counter starts hidden, and nothing else in this class makes it visible.
        resultCounter.setVisibility(View.GONE);

        // prepare progress dialog
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        showProgress = true;
        performSearch(query);
        return true;
    }

    /**
     * Runs one search. Empty or blank text is still sent to the service as "", but only non-empty
     * terms go into the history, which is then reloaded so the new term appears among the
     * suggestions.
     */
    public final void performSearch(String query) {
        hideKeyboard();
        if (showProgress) {
            progressDialog.show();
            showProgress = false;
        }
        resultList.requestFocus();
        String s = query.trim();
        if (s.length() > 0) {
            SearchHistory.addTerm(this, s);
            loadSearchHistory(this);
        }
        // replace to show the correct query (in case of suggestions)
        if (s.length() > 0) {
            // Passing false puts the text in the field without submitting it again, so a clicked
            // suggestion shows in the box without starting a second search.
            searchView.setQuery(query, false);
        }
        PermissionIntentService.startSearchObjects(this, s);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // After unregistering, results that arrive while the activity is paused are not delivered
        // to onResult.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResult(ServiceObjectListResult result) {
        // dismiss the progress dialog
        progressDialog.dismiss();

        // A successful answer with no service objects is turned into a no_permission error with
        // code 500, so ServiceCallHandler shows it like any other failure.
        if (result.getCode() == AppRestBaseResult.RESULT_OK && result.serviceObjects.size() == 0) {
            ServiceCallHandler cc = new ServiceCallHandler(this);
            ServiceError serviceError = new ServiceError();
            serviceError.setErrorText(getString(R.string.no_permission));
            serviceError.setErrorString("");
            result.setError(serviceError);
            result.setCode(500);
            cc.handleError(this, result);
        } else if (result.getCode() != AppRestBaseResult.RESULT_OK) {
            new ServiceCallHandler(this).handleError(this, result);
        }

        // The list is reloaded from the database after every result, whether or not it was an
        // error; changeCursor closes the previous cursor.
        Cursor cur = objectRepository.queryObjects();
        alarmObjectAdapter.changeCursor(cur);
        XmobileApplication.appSettings.hideLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);

        // clear the object test state
        ObjectTestState2.getInstance().clear();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start reruns the search for the text still in the search view. An empty field first
        // clears the stored search state and then searches with "".
        XmobileApplication.appSettings.showLoading();
        objectRepository.open();
        String query = searchView.getQuery().toString().trim();

        if (query.length() > 0) {
            performSearch(query);
        } else {
            XmobileApplication.appSettings.clearSearch();
            String searchQuery = "";
            performSearch(searchQuery);
        }
        XmobileApplication.appSettings.endSearch();
    }

    @Override
    public void onDestroy() {
        // changeCursor(null) closes the adapter's cursor before the database it reads from is
        // closed.
        if (alarmObjectAdapter != null) {
            alarmObjectAdapter.changeCursor(null);
        }
        if (objectRepository != null) {
            objectRepository.close();
        }
        super.onDestroy();
    }

    @Override
    public boolean onSuggestionClick(int position) {
        // getItem returns the adapter's cursor moved to the clicked row. Returning true tells
        // SearchView the click was handled, so it skips its own suggestion handling.
        Cursor cur = (Cursor) suggestionsAdapter.getItem(position);
        String suggestionTxt = cur.getString(cur.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1));
        showProgress = true;
        performSearch(suggestionTxt);

        return true;
    }

    /**
     * Rebuilds the suggestion cursor from SearchHistory in reversed stored order. Each _id is the
     * current time in seconds followed by a 1-based index, so at 1000 s the third term gets
     * "10003". swapCursor leaves the old cursor open.
     */
    public final void loadSearchHistory(Context context) {
        ArrayList<String> searchHistory = SearchHistory.getTerms(context);
        Collections.reverse(searchHistory);
        Integer i = 1;
        MatrixCursor cur = new MatrixCursor(SUGGEST_COLUMNS);
        for (String s : searchHistory) {
            cur.addRow(new String[]{
                    new StringBuilder().append(Long.valueOf(System.currentTimeMillis() / 1000).toString()).append(i.toString()).toString(),
                    s
            });
            i++;
        }
        suggestionsAdapter.swapCursor(cur);
    }

    @Override
    public boolean onSuggestionSelect(int position) {
        return false;
    }
}
