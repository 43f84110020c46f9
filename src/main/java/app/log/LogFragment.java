/*
 * Shows a paged log list. Requests go to LogIntentService, and results come back as LogLineResult
 * events on the main thread. Each result is merged into logLines by id, sorted, and shown through
 * LogAdapter. The newestFirst flag comes from the "SortNewOnTop" preference, with a fallback from
 * app settings, and sets both the sort direction and the paging direction requested at each end.
 * The fragment must be registered on EventBus to receive results; it registers in onResume and
 * unregisters in onPause.
 */
package app.log;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.apprest.result.LogLineResult;
import app.list.ListSortMode;
import app.session.PushStorage;
import app.ui.base.BaseFragment;

import eu.dorrivik.service2.response.AppRestBaseResult;
import eu.dorrivik.service2.model.LogLine;
import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.XmobileApplication;
import eu.quatelor.x_mobileapp.services.apprest.LogIntentService;
import eu.quatelor.x_mobileapp.ui.object.log.AlarmObjectLogDetailActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class LogFragment extends BaseFragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    public ListView listView;
    public TextView emptyView;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * The same instance is passed to the adapter. Merging and sorting change it in place, so
     * notifyDataSetChanged picks up the changes.
     */
    public ArrayList<LogLine> logLines;

    public LogAdapter adapter;
    /**
     * Both flags are set in onScroll and read in onScrollStateChanged and onResult to decide what
     * to fetch and where to scroll.
     */
    public boolean atTop;
    public boolean atBottom;
    public boolean newestFirst;
    public MenuItem sortMenuItem;
    public SharedPreferences prefs;

    /**
     * The first line serves as the anchor id, in newestFirst's direction. An empty list asks with
     * no anchor.
     */
    public final void requestLatestLogs() {
        if(adapter.getCount() == 0) {
            requestLogs(null, newestFirst);
        }
        else {
            LogLine llTop = logLines.get(0);
            requestLogs(llTop.getId(), newestFirst);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Id 1 is the sort item added in onCreateOptionsMenu. Toggling stores the choice under
        // "SortNewOnTop", re-sorts in place and scrolls to the newest end.
        if (item.getItemId() == 1) {
            newestFirst = !newestFirst;
            sortMenuItem.setIcon(newestFirst ? R.drawable.ic_sort_up : R.drawable.ic_sort_down);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean("SortNewOnTop", newestFirst);
            edit.apply();
            sortLogs(logLines);
            adapter.notifyDataSetChanged();
            if (newestFirst) {
                listView.setSelection(0);
            }
            else {
                // Guarded so that an empty list never selects position -1.
                if (adapter.getCount() > 0)
                    listView.setSelection(adapter.getCount() - 1);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The position indexes logLines directly, matching the adapter's list. Lines without
        // details open nothing.
        LogLine ll = logLines.get(i);
        if(ll.getDetails() != null && ll.getDetails().size() != 0) {
            Intent intent = new Intent(getActivity(), AlarmObjectLogDetailActivity.class);
            // The line itself travels as the "model" extra, which putExtra accepts only for
            // parcelable or serializable values.
            intent.putExtra("model", ll);
            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResult(LogLineResult result) {
        // Set to true and never changed, so an OK result with no lines always shows the no-new-log
        // toast.
        boolean newItems = true;
        dismissProgress();
        swipeRefresh.setRefreshing(false);
        // Results with any other code change nothing beyond hiding progress and the refresh indicator.
        if(result.getCode() == AppRestBaseResult.RESULT_OK) {
            int cnt = result.logLines.size();
            if (cnt == 0) {
                // The empty text appears only when the list already shown is also empty.
                emptyView.setVisibility(adapter.getCount() > 0 ? View.GONE : View.VISIBLE);
                if (newItems) {
                    Toast toast = Toast.makeText(getActivity(), R.string.no_new_log, Toast.LENGTH_SHORT);
                    toast.show();
                }
            } else {
                // Add only lines whose id is not yet in the list
                for(LogLine ll : result.logLines) {
                    String llId = ll.getId();
                    boolean exists = false;
                    // Accepted lines are appended as the loop runs, so an id repeated within one
                    // result is caught too.
                    for(LogLine llExist : logLines) {
                        if(llExist.getId().equals(llId)) {
                            exists = true;
                            break;
                        }
                    }

                    if(!exists) {
                        logLines.add(ll);
                    }
                }

                // Sorting after the merge puts every new line in its place, whichever end it was
                // fetched for.
                sortLogs(logLines);
                adapter.notifyDataSetChanged();
                // cnt counts every returned line, including ones skipped as duplicates. Example:
                // with 50 lines shown and 20 arriving while not at the top, the count becomes 70
                // and the selection goes to 70 − 20 = 50. At the top with oldest first, it goes to
                // 20 − 1 = 19.
                if(atTop && newestFirst) {
                    listView.setSelection(0);
                }
                else {
                    if(adapter.getCount() > 0) {
                        if(atTop) {
                            listView.setSelection(cnt - 1);
                        }
                        else {
                            listView.setSelection(adapter.getCount() - cnt);
                        }
                    }
                }

                // Updated on every successful result, whether or not lines came back.
                emptyView.setVisibility(adapter.getCount() > 0 ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Without a list view, swipe refresh is turned off and the edge flags keep their previous
        // values.
        if(listView == null) {
            swipeRefresh.setEnabled(false);
            return;
        }
        int selected = listView.getSelectedItemPosition();
        int lastItem = firstVisibleItem + visibleItemCount;
        // Example: first visible 0 sets atTop; first visible 40 with 10 visible out of 50 sets
        // atBottom. A short list that fits on screen sets both.
        atTop = firstVisibleItem == 0;
        atBottom = lastItem == totalItemCount;
        int topRowVerticalPosition = (listView == null || listView.getChildCount() == 0) ?
                0 : listView.getChildAt(0).getTop();
        // Pulling to refresh works only when row 0 is visible and its top is not scrolled above
        // the list's edge.
        swipeRefresh.setEnabled(firstVisibleItem == 0 && topRowVerticalPosition >= 0);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // 0 matches AbsListView's idle scroll state, so fetching happens only once scrolling
        // stops.
        int SCROLL_STATE_IDLE = 0;
        if(scrollState != SCROLL_STATE_IDLE) {
            return;
        }

        // atTop is checked first, so a list that fits on one screen, with both flags set, fetches
        // only at the top.
        if(atTop) {
            requestLatestLogs();
        }
        else if(atBottom) {
            // The bottom asks in the direction opposite to the top, so toggling newestFirst swaps
            // which end loads newer lines.
            boolean flipDate = !newestFirst;
            if(adapter.getCount() == 0) {
                requestLogs(null, flipDate);
            }
            else {
                // The last shown line is the anchor for fetching past the bottom.
                LogLine llBottom = logLines.get(adapter.getCount() - 1);
                requestLogs(llBottom.getId(), flipDate);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        dismissProgress();
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        // Logs load automatically only when the list is empty. Returning to the fragment with
        // lines already shown keeps them without a request.
        if(logLines == null || logLines.size() == 0) {
            showProgress();
            requestLogs(null, newestFirst);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Redraws the rows each time the fragment becomes visible again.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.alarmobjectlog, container, false);
        setHasOptionsMenu(true);
        XmobileApplication.appSettings.getTitle();
        String title = getResources().getString(R.string.cl) + PushStorage.details.details.getReference();
        prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(getActivity());
        // A saved choice always wins. Without one, newest-on-top is the default only for the two
        // NewOnTop placement modes.
        newestFirst = prefs.getBoolean("SortNewOnTop", XmobileApplication.appSettings.getNewItemPlacement() == ListSortMode.DefaultNewOnTop || XmobileApplication.appSettings.getNewItemPlacement() == ListSortMode.FixedNewOnTop);

        swipeRefresh = (SwipeRefreshLayout)rootView.findViewById(R.id.swipeContainer);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestLatestLogs();
            }
        });

        listView = (ListView)rootView.findViewById(R.id.loglines);
        emptyView = (TextView)rootView.findViewById(R.id.no_log);
        emptyView.setVisibility(View.GONE);
        logLines = new ArrayList<>();
        adapter = new LogAdapter(getActivity(), logLines);
        listView.setAdapter(adapter);

        if(adapter.getCount() > 0) {
            if(!newestFirst) {
                listView.setSelection(adapter.getCount() - 1);
            }
        }

        // In demo mode no scroll listener is attached, so edge paging and onScroll's control of
        // swipe refresh never run.
        if (!PushStorage.details.demoMode) {
            listView.setOnScrollListener(this);
        }

        listView.setOnItemClickListener(this);
        return rootView;
    }

    /**
     * Passing true for reverse sends "forward" and false sends "back". A null id requests without
     * an anchor.
     */
    public final void requestLogs(String id, boolean reverse) {
        if(id != null) {
            LogIntentService.startGetLog(getActivity(), 70, id, reverse ? "forward" : "back");
        }
        else {
            LogIntentService.startGetLog(getActivity(), 70, null, reverse ? "forward" : "back");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // When the order cannot be changed, no item is added, so sortMenuItem stays null and the
        // id-1 branch in onOptionsItemSelected is never reached.
        if (!XmobileApplication.appSettings.canChangeSortOrder()) {
            return;
        }
        sortMenuItem = menu.add(Menu.NONE, 1, Menu.NONE, getString(R.string.menu_about));
        sortMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        sortMenuItem.setIcon(newestFirst ? R.drawable.ic_sort_up : R.drawable.ic_sort_down);
    }

    /**
     * Sorts the list in place in ascending order, then reverses it when the newest lines go first.
     */
    public final void sortLogs(ArrayList<LogLine> logLines) {
        boolean sortAsc = !newestFirst;
        // With id order on, the text after the first dot of each id is parsed as that line's
        // order. For example, "abc.17" gives 17, and ids without a dot leave their order
        // unchanged.
        if(XmobileApplication.appSettings.useLogIdOrder()) {
            try {
                // The order number is the part of the id after the first dot
                for(LogLine logLine : logLines) {
                    String id = logLine.getId();
                    Integer pos = id.indexOf(".");
                    if(pos != -1) {
                        int order = Integer.parseInt(id.substring(pos+1));
                        logLine.setOrder(order);
                    }
                }
                Collections.sort(logLines, new Comparator() {
                    @Override
                    public int compare(Object obj1, Object obj2) {
                        LogLine ev1 = (LogLine) obj1;
                        LogLine ev2 = (LogLine) obj2;
                        return ev1.getOrder() < ev2.getOrder() ? -1 : (ev1.getOrder() == ev2.getOrder() ? 0 : 1);
                    }
                });
                if (!sortAsc) {
                    Collections.reverse(logLines);
                }
            } catch (Exception exBool) {
                // Gives the same direction as the id path. Example: stamps 5, 9, 7 sort to 5, 7,
                // 9, and with newestFirst they are reversed to 9, 7, 5.
                boolean reverseSort = !newestFirst;
                try {
                    Collections.sort(logLines, new LogTimeComparator(this));
                    if (!reverseSort) {
                        Collections.reverse(logLines);
                    }
                } catch (Exception e2) {
                }
            }
        }
        else {
            boolean reverseSort = !newestFirst;
            try {
                Collections.sort(logLines, new LogTimeComparator(this));
                if (!reverseSort) {
                    Collections.reverse(logLines);
                }
            } catch (Exception e3) {
            }
        }
    }
}
