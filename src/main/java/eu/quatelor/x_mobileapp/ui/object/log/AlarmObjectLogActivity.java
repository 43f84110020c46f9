/*
 * Shows the object's log lines in a list that pages in more lines from the service and can be
 * sorted newest first or oldest first. setupViews reads the sort order, wires up the list and asks
 * for the first page with a LogLinesAction through ServiceCallHandler. createNextTask merges each
 * returned page into logLines, dropping ids already held, then sorts and moves the selection.
 * onScroll records whether the list is at its top or bottom, and onScrollStateChanged uses that
 * when scrolling stops at the bottom to request lines after the last row's id. Rows show a day
 * header wherever the date changes, and tapping a line that has details opens its detail screen.
 */
package eu.quatelor.x_mobileapp.ui.object.log;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.rest.tasks.RestTask;
import app.rest.tasks.TaskFactory;
import app.rest.tasks.ServiceCallHandler;
import app.rest.tasks.ResultListener;
import core.mobile.app.action.LogLinesAction;
import app.session.PushStorage;
import app.list.ListSortMode;
import app.ui.base.BaseActivity;
import app.log.LogTimeComparator;

import eu.dorrivik.service2.model.LogLine;
import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.XmobileApplication;
import eu.quatelor.x_mobileapp.services.apprest.LogIntentService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AlarmObjectLogActivity extends BaseActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, TaskFactory, ResultListener {

    /**
     * Backing list shared with the adapter; lines are added and sorted in place, so
     * notifyDataSetChanged is enough to show the changes.
     */
    public ArrayList<LogLine> logLines;

    public ListView listView;
    public TextView emptyView;
    public LogAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    /**
     * True shows the newest lines first; it sets the sort direction, the menu icon and the
     * direction of later page requests.
     */
    public boolean newestFirst;

    public SharedPreferences prefs;

    public MenuItem sortMenuItem;
    /**
     * Set by onScroll and read by onScrollStateChanged and createNextTask to decide on paging and
     * on where to scroll after a load.
     */
    public boolean atTop, atBottom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setupViews(Bundle b) {
		XmobileApplication.appSettings.isLoggingEnabled();

		inflateLayoutWithTitle(R.layout.alarmobjectlog,
                getResources().getString(R.string.cl) + PushStorage.details.details.getReference());
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Sorting...
        boolean newestFirst = XmobileApplication.appSettings.getNewItemPlacement() == ListSortMode.DefaultNewOnTop
                || XmobileApplication.appSettings.getNewItemPlacement() == ListSortMode.FixedNewOnTop;
        this.newestFirst = prefs.getBoolean("SortNewOnTop", newestFirst);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
            }
        });

        listView = (ListView) findViewById(R.id.loglines);
        emptyView = (TextView) findViewById(R.id.no_log);
        emptyView.setVisibility(View.GONE);

        logLines = new ArrayList<>();
        adapter = new LogAdapter(this, logLines);
        listView.setAdapter(adapter);

        if ((adapter.getCount() > 0) && !this.newestFirst)
            listView.setSelection(adapter.getCount() - 1);
        // In demo mode no scroll listener is set, so neither paging nor the pull-to-refresh
        // enabling in onScroll takes place.
        if (!PushStorage.details.demoMode)
            listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);

        // The first request has no anchor id.
        loadLogs(null, this.newestFirst);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean ret = super.onCreateOptionsMenu(menu);
        // The sort item gets id 1, which onOptionsItemSelected handles, and is added only when the
        // settings allow changing the order.
        if (XmobileApplication.appSettings.canChangeSortOrder()) {
            sortMenuItem = menu.add(Menu.NONE, 1, Menu.NONE, getString(R.string.menu_about));
            sortMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            sortMenuItem.setIcon(newestFirst ? R.drawable.ic_sort_up : R.drawable.ic_sort_down);
        }
        return ret;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case 1:
                // Toggling flips the order, saves it under SortNewOnTop for later visits and
                // re-sorts the held lines in place. It then scrolls to the newest end: row 0 when
                // newest first, the last row otherwise.
                newestFirst = !newestFirst;
                sortMenuItem.setIcon(newestFirst ? R.drawable.ic_sort_up : R.drawable.ic_sort_down);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("SortNewOnTop", newestFirst);
                editor.apply();
                sortLogs(logLines);
                adapter.notifyDataSetChanged();

                if (newestFirst)
                    listView.setSelection(0);
                else if (adapter.getCount() > 0)
                    listView.setSelection(adapter.getCount() - 1);

                return true;

            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (listView == null) {
            refreshLayout.setEnabled(false);
            return;
        }
        int selectedItem = listView.getSelectedItemPosition();

        // Example: first 10, visible 5, total 15 gives 15, so atBottom is true; a first index of 0
        // sets atTop.
        int visibleLastIndex = firstVisibleItem + visibleItemCount;
        atTop = firstVisibleItem == 0;
        atBottom = visibleLastIndex == totalItemCount;

        int top;
        // With no child views the list counts as scrolled to the very top.
        if (listView.getChildCount() == 0)
            top = 0;
        else
            top = listView.getChildAt(0).getTop();

        // Pull-to-refresh is allowed only when row 0 is visible and its top edge has not scrolled
        // above the list.
        refreshLayout.setEnabled(firstVisibleItem == 0 && top >= 0);
        if (XmobileApplication.appSettings.isLoggingEnabled()) {
            String.format("firstVisibleItem=%d, visibleItemCount=%d, totalItemCount=%d selectedItem=%d",
                    firstVisibleItem, visibleItemCount, totalItemCount, selectedItem);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        if (XmobileApplication.appSettings.isLoggingEnabled()) {
            String.format("scrollState=%d", scrollState);
        }
        // Paging happens only at idle, at the bottom and not at the top, so a list that fits on
        // screen, being at both ends, never asks for more.
        if (scrollState == 0) {
            // SCROLL_STATE_IDLE
            // Isto é o disparo de LOAD para + items.
            if (atTop || !atBottom)
                return;
            // The anchor is the id of the last row shown, and the direction follows the current
            // order, with oldest first meaning ascending; an empty list asks again without an
            // anchor.
            boolean ascending = !newestFirst;
            if (adapter.getCount() == 0)
                loadLogs(null, ascending);
            else {
                LogLine logLine = logLines.get(adapter.getCount() - 1);
                String lastId = logLine.getId();
                loadLogs(lastId, ascending);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Lines with null or empty details do nothing on tap; any other line is passed whole as
        // the model extra.
        LogLine line = logLines.get(position);
        if (line.getDetails() == null || line.getDetails().size() == 0)
            return;

        Intent intent = new Intent(this, AlarmObjectLogDetailActivity.class);
        intent.putExtra("model", line);
        startActivity(intent);
    }

    /**
     * Adapter over the same list as logLines, which it reads through its lines field.
     */
    public class LogAdapter extends ArrayAdapter<LogLine> {

        public final Activity activity;
        public final List<LogLine> lines;
        public SimpleDateFormat dateFormatter;
        public SimpleDateFormat timeFormatter;

        public LogAdapter(Activity current, List<LogLine> logLines) {
            super(current, R.layout.logline_date_row, logLines);
            activity = current;
            lines = logLines;
            // Both formats use the device locale; getView also compares day-format strings to
            // decide where a new day starts.
            dateFormatter = new SimpleDateFormat("EE dd MMM yyyy", Locale.getDefault());
            timeFormatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            LayoutInflater layoutInflater = activity.getLayoutInflater();
            View row = view;
            // A recycled row is reused, and each view in it that getView touches is set again
            // below.
            if (view == null) {
                row = layoutInflater.inflate(R.layout.logline_date_row, parent, false);
            }

            LogLine rowItem = lines.get(position);
            // Timestamps are seconds since the epoch and multiplying by 1000 gives milliseconds,
            // so 90 becomes 90000 ms.
            Date lineDate = new Date(rowItem.getTimeStamp() * 1000L);
            TextView textViewLogTime = (TextView) row.findViewById(R.id.logTime);
            textViewLogTime.setText(timeFormatter.format(lineDate));
            TextView txtTitle = (TextView) row.findViewById(R.id.logText);
            txtTitle.setText(rowItem.getLogText());
            TextView desc = (TextView) row.findViewById(R.id.logDesc);
            // The desc view is set only when the layout has one, and a null source hides it.
            if (desc != null) {
                String descText = rowItem.getSource();
                if (descText != null) {
                    desc.setText(descText);
                    desc.setVisibility(View.VISIBLE);
                } else {
                    desc.setVisibility(View.GONE);
                }
            }
            View more = row.findViewById(R.id.imageMore);
            // The more arrow shows only for lines with details, which are the same lines that
            // onItemClick opens.
            boolean hasMore = !(rowItem.getDetails() == null || rowItem.getDetails().size() == 0);
            more.setVisibility(hasMore ? View.VISIBLE : View.GONE);

            TextView today = (TextView) row.findViewById(R.id.logDate);
            // Hidden first, because a recycled row may still show the day header from its previous
            // position.
            today.setVisibility(View.GONE);

            String dayStr = dateFormatter.format(lineDate);
            // The header shows on row 0 and on any row whose formatted day differs from the row
            // above. For example, rows stamped 23:50 and 00:10 of the next day put a header on the
            // second row.
            LogLine lastLine = null;
            if (position > 0 && lines.size() > position - 1)
                lastLine = lines.get(position - 1);
            if (lastLine != null) {
                Date last = new Date(lastLine.getTimeStamp() * 1000L);
                String lastDateStr = dateFormatter.format(last);
                if (!dayStr.equals(lastDateStr)) {
                    today.setText(dayStr);
                    today.setVisibility(View.VISIBLE);
                }
            } else {
                today.setText(dayStr);
                today.setVisibility(View.VISIBLE);
            }


            return row;
        }

    }

    /**
     * beforeOrAfter is the anchor id, or null for the start; the result comes back through
     * createNextTask.
     */
    public final void loadLogs(String beforeOrAfter, boolean ascending) {
        LogLinesAction action = new LogLinesAction(beforeOrAfter, ascending);
        new ServiceCallHandler(this).execute(action, true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Redraws the rows each time the screen starts again.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onTaskResult(RestTask action) {
        XmobileApplication.appSettings.isLoggingEnabled();
    }

    @Override
    public RestTask createNextTask(RestTask action) {
        // The refresh indicator is stopped on every completion, including ones that bring no
        // lines.
        refreshLayout.setRefreshing(false);
        if (action instanceof LogLinesAction) {
            LogLinesAction logAction = (LogLinesAction) action;
            int newLines = logAction.getResult().logLines.size();
            if (XmobileApplication.appSettings.isLoggingEnabled()) {
                String.format("onActionDone, %d records retrieved", newLines);
            }

            // An empty page only shows a toast; the list, the selection and the empty view stay
            // unchanged.
            if (newLines == 0) {
                Toast.makeText(this, R.string.no_new_log, Toast.LENGTH_SHORT).show();
                return null;
            }

            // Each returned line is added unless a held line, including one added earlier in this
            // loop, has the same id. The work grows with held lines times returned lines.
            for (LogLine line : logAction.getResult().logLines) {
                String id = line.getId();
                boolean present = false;
                for (LogLine localLine : logLines) {
                    if (localLine.getId().equals(id)) {
                        present = true;
                        break;
                    }
                }
                if (!present)
                    logLines.add(line);
            }

            // sort
            sortLogs(logLines);

            adapter.notifyDataSetChanged();

            // newLines counts every returned line, duplicates included. At the top with newest
            // first, the list goes to row 0; at the top otherwise, to row newLines - 1; elsewhere
            // to count - newLines, so 50 rows after 20 arrived selects row 30.
            if (atTop && newestFirst)
                listView.setSelection(0);
            else if (adapter.getCount() > 0) {
                if (atTop)
                    listView.setSelection(newLines - 1);
                else
                    listView.setSelection(adapter.getCount() - newLines);
            }

            emptyView.setVisibility(adapter.getCount() > 0 ? View.GONE : View.VISIBLE);
        }
		return null;
	}

    /**
     * Sorts in place in the direction set by newestFirst, reversing the ascending sort when the
     * newest lines go first.
     */
    public final void sortLogs(ArrayList<LogLine> logLines) {
        final boolean ascending = !newestFirst;
        if (XmobileApplication.appSettings.useLogIdOrder()) {
            try {
                for (LogLine logline : logLines) {
                    // With id order, the integer after the first dot becomes the order, so id a.42
                    // gives 42; ids without a dot keep their previous order.
                    String order = logline.getId();
                    Integer indexOf = order.indexOf(".");
                    if (indexOf != -1)
                        logline.setOrder(Integer.parseInt(order.substring(indexOf + 1)));
                }
                // Sorts by that order ascending; equal orders keep their relative positions, since
                // Collections.sort is stable.
                Collections.sort(logLines, new Comparator() {
                    @Override
                    public int compare(Object obj1, Object obj2) {
                        LogLine a = (LogLine) obj1;
                        LogLine b = (LogLine) obj2;
                        int i1 = a.getOrder();
                        int i2 = b.getOrder();
                        return i1 < i2 ? -1 : i1 == i2 ? 0 : 1;
                    }
                });
                if (!ascending)
                    Collections.reverse(logLines);
            } catch (Exception ex) {
                // Any exception in the id path, such as a suffix like b.3 from id a.b.3 or a null
                // id, falls back to sorting by time. An exception there is caught and the sort
                // stops.
                final boolean ascending2 = !newestFirst;
                try {
                    Collections.sort(logLines, new LogTimeComparator(null));
                    if (!ascending2)
                        Collections.reverse(logLines);
                } catch (Exception ex2) {
                }
            }
        } else {
            // Without id order, the time comparator decides, with the same reversal for newest
            // first.
            final boolean ascending2 = !newestFirst;
            try {
                Collections.sort(logLines, new LogTimeComparator(null));
                if (!ascending2)
                    Collections.reverse(logLines);
            } catch (Exception ex) {
            }
        }
    }
}
