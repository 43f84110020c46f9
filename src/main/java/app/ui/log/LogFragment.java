/*
 * Shows a scrollable, sortable list of log lines that are fetched in batches through
 * LogIntentService and come back as LogLineBatchResult events on EventBus. onResume registers for
 * those events and starts the first load while the list is empty. onResult passes successful
 * batches to appendLines, which skips lines whose id is already present, re-sorts with sortLines
 * and repositions the list. Pull-to-refresh requests lines anchored on the top row, while stopping
 * at the bottom requests lines anchored on the last row in the opposite direction. The newestFirst
 * flag, persisted under "SortNewOnTop", drives the sort, the request direction and the menu icon,
 * and the atTop and atBottom flags set in onScroll steer both paging and repositioning.
 */
package app.ui.log;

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

import app.apprest.result.LogLineBatchResult;
import app.list.ListSortMode;
import app.session.PushStorage;
import app.ui.base.BaseFragment;

import eu.dorrivik.service2.response.AppRestBaseResult;
import eu.dorrivik.service2.model.LogLine;
import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.XmobileApplication;
import eu.quatelor.x_mobileapp.services.apprest.LogIntentService;
import eu.quatelor.x_mobileapp.ui.object.sessionforms.SessionFormActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The fragment is its own scroll listener, which enables refresh and triggers paging, and its own
 * item click listener, which opens line details.
 */
public class LogFragment extends BaseFragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener
{
    public TextView emptyView;
    public SharedPreferences preferences;

    public ListView listView;
    /**
     * The same list object is handed to logAdapter in onCreateView; appendLines and sortLines
     * change it in place and then call notifyDataSetChanged.
     */
    public ArrayList<LogLine> logLines;
    public LogLineAdapter logAdapter;

    public SwipeRefreshLayout refreshLayout;

    // Пункт меню "Сортировка" / "Sorting"
    public MenuItem sortMenuItem;

    /**
     * True when the newest lines sit at index 0. It is read from preferences in onCreateView and
     * flipped by the sort menu item.
     */
    public boolean newestFirst;
    /**
     * Set on every onScroll callback. Both flags stay false until the first callback arrives.
     */
    public boolean atTop;
    public boolean atBottom;

    /**
     * Lifecycle. OnCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);
    }

    /**
     * Lifecycle. Resuming.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        // Register for result events
        EventBus.getDefault().register(this);

        // Only a resume with an empty list starts a load; lines already loaded are kept, and
        // further lines come from refresh or paging.
        if( (logLines == null) || (logLines.size() == 0) )
        {
            showProgress();
            loadLogs(null, newestFirst);
        }
    }

    /**
     * Lifecycle. Pause.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here pairs with the register call in onResume. EventBus throws if the same
        // subscriber is registered twice, so the two calls must stay balanced.
        EventBus.getDefault().unregister(this);
        dismissProgress();
    }

    @Override
    public void onStart() 
    {
        super.onStart();
        // logAdapter is built in onCreateView, which runs before onStart, so it exists by this
        // point.
        logAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    /**
     * Layout inflating. Lifecycle.
     */
    @Override
    public View onCreateView( LayoutInflater inflater,
                            ViewGroup container,
                            Bundle savedInstanceState )
    {
        rootView = inflater.inflate(R.layout.alarmobjectlog, container, false );

        setHasOptionsMenu(true);

        XmobileApplication.appSettings.getTitle();
        String clientID = getResources().getString(R.string.cl) + PushStorage.details.details.getReference();

        // A stored "SortNewOnTop" value takes precedence once the user has toggled sorting. Until
        // then the default is true only for the DefaultNewOnTop and FixedNewOnTop placement modes;
        // every other mode starts oldest first.
        preferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(getActivity());
        // При первом запуске, сортировка берется из настроек,
        // повторно - из преференсов.
        newestFirst = preferences.getBoolean("SortNewOnTop",
                (XmobileApplication.appSettings.getNewItemPlacement() == ListSortMode.DefaultNewOnTop
                        || XmobileApplication.appSettings.getNewItemPlacement() == ListSortMode.FixedNewOnTop));

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeContainer);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh()
            {
                // Refresh anchors on the id at index 0, the top row, and uses the current
                // direction. A null id is sent when the list is empty, as in the first load.
                if( logAdapter.getCount() == 0 )
                    loadLogs(null, newestFirst);
                else
                    loadLogs(logLines.get(0).getId(), newestFirst);
            }
        });

        listView = (ListView) rootView.findViewById(R.id.loglines);
        emptyView = (TextView) rootView.findViewById(R.id.no_log);
        emptyView.setVisibility(View.GONE);

        logLines = new ArrayList<LogLine>();
        logAdapter = new LogLineAdapter(getActivity(), logLines, true, true);
        listView.setAdapter(logAdapter);

        if( (logAdapter.getCount() > 0) && !newestFirst )
            listView.setSelection(logAdapter.getCount() - 1);

        // In demo mode no scroll listener is attached, so atTop and atBottom stay false, no paging
        // happens and scrolling never toggles the refresh layout.
        if( !PushStorage.details.demoMode)
            listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);

        return rootView;
    }

    /**
     * User clicked log list item.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
    {
        // position is used directly as an index into logLines.
        LogLine rcLine = logLines.get(position);

        // Lines without details open nothing. Other lines are passed whole as the "model" extra,
        // which requires LogLine to be Parcelable or Serializable.
        if( (rcLine.getDetails() == null) || (rcLine.getDetails().size() == 0) )
            return;

        Intent intent = new Intent(getActivity(), SessionFormActivity.class);
        intent.putExtra("model", rcLine);
        startActivity(intent);
    }


    /**
     * Load log batch
     */
    public final void loadLogs(String logLineID, boolean newestFirst)
    {
        // The request runs in LogIntentService and its answer arrives later as a
        // LogLineBatchResult event, so this returns at once. The direction argument is "forward"
        // when the flag is true and "back" otherwise.
        LogIntentService.startGetObjectSessionForms(getActivity(),
                70,
                logLineID,
                (newestFirst)
                        ? "forward"
                        : "back"
        );
    }

    /**
     * Merge a received batch of log lines into the list.
     */
    public void appendLines( LogLineBatchResult batchResult )
    {
        refreshLayout.setRefreshing(false);

        List<LogLine> batch = batchResult.logLines;

        // An empty or missing batch only shows a toast. The empty label appears when the list
        // still holds nothing, for example when the first load returns no lines.
        if( (batch == null) || (batch.size() == 0) )
        {
            Toast.makeText(getActivity(), R.string.no_new_log, Toast.LENGTH_SHORT).show();
            emptyView.setVisibility(((logAdapter.getCount()) > 0) ? View.GONE : View.VISIBLE);
            return;
        }

        // Counts every received line, including those later skipped as duplicates; it is used only
        // to choose the scroll position.
        int newestLineNumber = batchResult.logLines.size();

        // Each new id is compared with every line already in the list, so merging n lines into m
        // existing ones costs up to n*m comparisons. Ids repeated inside one batch are also kept
        // only once, because each added line is checked against by the next.
        for( LogLine newLine : batchResult.logLines )
        {
            String id = newLine.getId();

            boolean hasLine = false;

            for( LogLine existingLine : logLines )
            {
                if( existingLine.getId().equals(id) )
                {
                    hasLine = true;
                    break;
                }
            }

            if( !hasLine )
                logLines.add(newLine);
        }

        // Sorting after the merge puts new lines in their ordered place, whichever end of the list
        // the batch belongs to.
        sortLines(logLines);
        logAdapter.notifyDataSetChanged();

        // В зависимости от порядка сортировки логов позицию списка
        // принудительно оставляем в видимой области в соответствии
        // с порядком - новые сверху или новые снизу
        if( atTop && newestFirst)
        {
            // With newest first and the view at the top, stay on row 0 so the freshly merged
            // newest lines are visible.
            listView.setSelection(0);
        }
        else
        if( logAdapter.getCount() > 0 )
        {
            // With oldest first at the top, row newestLineNumber-1 is selected; a batch of 20
            // selects row 19. Away from the top, the list jumps to count minus batch size; 120
            // lines after a batch of 20 selects row 100.
            if( atTop )
            {
                listView.setSelection(newestLineNumber-1);
            }
            else
            {
                listView.setSelection(logAdapter.getCount() - newestLineNumber);
            }
        }

        emptyView.setVisibility(((logAdapter.getCount()) > 0) ? View.GONE : View.VISIBLE);
    }

    /**
     * Log loading result
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResult( LogLineBatchResult result )
    {
        // The progress dialog and refresh spinner are cleared even for a failed result. A failure
        // leaves the list unchanged and shows no message.
        dismissProgress();
        refreshLayout.setRefreshing(false);

        if(result.getCode() != AppRestBaseResult.RESULT_OK)
            return;

        appendLines(result);   // Process received log lines batch
    }

    /**
     * Need to pull to refresh?
     */
    @Override
    public void onScroll( AbsListView view,
                          int firstVisibleItem,
                          int visibleItemCount,
                          int totalItemCount )
    {
        if( listView == null )
        {
            refreshLayout.setEnabled(false);
            return;
        }

        int itemID = listView.getSelectedItemPosition();
        int lastVisibleItem = firstVisibleItem + visibleItemCount;

        // atBottom holds when the last visible index reaches the total; for example, first row 40
        // with 10 visible rows out of 50.
        atTop = (firstVisibleItem==0);
        atBottom = (lastVisibleItem==totalItemCount);

        // Refresh is enabled only when row 0 is first and its top edge is not scrolled above the
        // list, so a pull over a partly hidden top row scrolls instead of refreshing. An empty
        // list counts as top 0, so refresh stays enabled.
        int topRowVerticalPosition = (listView.getChildCount()==0)
            ? 0
            : listView.getChildAt(0).getTop();

        refreshLayout.setEnabled( (firstVisibleItem==0) && (topRowVerticalPosition >= 0) );
    }

    /**
     * Load the next batch when scrolling stopped at the bottom of the list.
     */
    @Override
    public void onScrollStateChanged( AbsListView view,
                                      int scrollState )
    {
        // Acts once per scroll that comes to rest, not on every frame of a fling.
        if( AbsListView.OnScrollListener.SCROLL_STATE_IDLE != scrollState )
            return;

        boolean needLoadLogLines = false;

        // A list short enough to fit on screen is both at the top and at the bottom, so it never
        // pages from here; refresh covers that case.
        if( !atTop )
        {
            if (atBottom) {
                needLoadLogLines = true;
            }
        }

        if( !needLoadLogLines )
            return;

        // Paging uses the opposite direction from refresh and anchors on the last row. With
        // newestFirst the bottom holds the oldest lines, and the request uses "back".
        boolean sortOrder = !newestFirst;

        if( logAdapter.getCount() == 0 )
            loadLogs(null, sortOrder);
        else
            loadLogs(logLines.get(logAdapter.getCount()-1).getId(), sortOrder);
    }


    /**
     * Create menu for FragmentActivity referred to this Fragment
     */
    @Override
    public void onCreateOptionsMenu( Menu menu,
                            MenuInflater inflater )
    {
        // Item id 1 is the one onOptionsItemSelected handles as the sort toggle.
        sortMenuItem = menu.add(0, 1, 0, getString(R.string.menu_about));

        // Решаем как отображать: на экране или в меню, когда пользователь щелкнул на маленький треугольник (actionbutton)
        sortMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        // Выбираем нужную картинку (направление сортировки)
        sortMenuItem.setIcon(newestFirst ? R.drawable.ic_sort_up : R.drawable.ic_sort_down);
    }

    /**
     * Items menu belongs to FragmentActivity referred to this Fragment.
     * User clicking a menu item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if( id == 1 )
        {
            // Toggling flips the flag, stores it for the next onCreateView, re-sorts the lines
            // already loaded without a new request, and jumps to the end where the newest lines
            // now sit.
            newestFirst = !newestFirst;
            sortMenuItem.setIcon(newestFirst ? R.drawable.ic_sort_up : R.drawable.ic_sort_down);

            // Rewrite last use order
            SharedPreferences.Editor prefs = preferences.edit();
            prefs.putBoolean("SortNewOnTop", newestFirst);
            // apply writes to disk in the background; the new value can be read from preferences
            // immediately.
            prefs.apply();

            // Resort RC log before begin showing
            sortLines(logLines);

            logAdapter.notifyDataSetChanged();

            if( newestFirst )
            {
                listView.setSelection(0);
            }
            else
            {
                if(logAdapter.getCount() > 0)
                    listView.setSelection(logAdapter.getCount() - 1);
            }

            return true;
        }

        // Returning false leaves item ids other than 1 to other handlers.
        return false;
    }

    /**
     * Sort log lines according to the chosen order.
     */
    public final void sortLines(ArrayList<LogLine> logLines )
    {
        // sortOrder is true when the oldest line should come first. Each sort runs ascending and
        // is reversed only for newestFirst.
        boolean sortOrder = !newestFirst;

        // With id ordering, the part of each id after its first dot is parsed as the line's order;
        // an id "a.42" gets order 42. Ids without a dot keep whatever order they already had.
        if( XmobileApplication.appSettings.useLogIdOrder() )
        {
            // Пытаемся сортировать по содержимому поля id
            try
            {
                Integer pointIndex;
                int convertedID;

                for( LogLine line : logLines )
                {
                    String id = line.getId();

                    pointIndex = id.indexOf(".");

                    if( pointIndex == -1 )
                        continue;

                    // A suffix that is not an integer throws, which sends the whole pass to the
                    // timestamp sort in the catch block. Orders already set on earlier lines stay
                    // set.
                    convertedID = Integer.parseInt(id.substring(pointIndex + 1));
                    line.setOrder(convertedID);
                }

                Collections.sort(logLines, new Comparator<LogLine>() {

                    @Override
                    public int compare( LogLine x,
                                        LogLine y )
                    {
                        if( x.getOrder() < y.getOrder() )
                            return -1;

                        if( x.getOrder() == y.getOrder() )
                            return 0;

                        return 1;
                    }
                });

                if( !sortOrder )
                    Collections.reverse(logLines);
            }
            catch(Exception e)
            {
                sortOrder = !newestFirst;

                try
                {
                    // If the timestamp sort throws too, the list keeps its current order and no
                    // error is reported.
                    Collections.sort(logLines, new LogTimestampComparator(this));

                    if( !sortOrder )
                        Collections.reverse(logLines);
                }
                catch(Exception ex)
                {
                }
            }
        }
        else
        {
            // Without id ordering, lines are ordered by timestamp alone.
            try
            {
                Collections.sort(logLines, new LogTimestampComparator(this));

                if( !sortOrder )
                    Collections.reverse(logLines);
            }
            catch(Exception ex)
            {
            }
        }
    }
}
