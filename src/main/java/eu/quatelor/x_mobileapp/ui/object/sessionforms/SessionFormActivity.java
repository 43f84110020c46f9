/*
 * Lists the log lines of one session and lets the user open a line's details or add a new line.
 * The log line passed in as the model supplies the id used to fetch the session log and the
 * session number used when adding. onResume starts a SessionLogTask each time the screen comes to
 * the front; its result arrives in createNextTask, which refills the logLines list the adapter
 * shows, sorts it and refreshes the adapter and the empty-state text. Sorting uses an order number
 * taken from each line id when the settings ask for it, and timestamps otherwise.
 */
package eu.quatelor.x_mobileapp.ui.object.sessionforms;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.rest.tasks.RestTask;
import app.rest.tasks.ResultListener;
import app.rest.tasks.ServiceCallHandler;
import app.rest.tasks.SessionLogTask;
import app.rest.tasks.TaskFactory;
import app.session.PushStorage;
import app.ui.base.BaseActivity;
import app.ui.log.LogLineAdapter;
import app.ui.log.LogOrderComparator;

import eu.dorrivik.service2.model.LogLine;
import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.XmobileApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SessionFormActivity extends BaseActivity implements AdapterView.OnItemClickListener, TaskFactory, ResultListener {

    // if true, log lines are shown starting with the newest, if false lines are shown starting with the oldest.
    public boolean newestFirst;

    /**
     * The same list instance the adapter was built on; it is only cleared and refilled, never
     * replaced, so the adapter keeps showing current data.
     */
    public ArrayList<LogLine> logLines;
    public LogLineAdapter adapter;
    public ListView logListView;
    /**
     * The line passed in as the model; when it is null no log is loaded and the add menu item
     * falls through to the base handling.
     */
    public LogLine logLine;

    /**
     * Shown only when a load finishes with the adapter holding no rows.
     */
    public TextView noLogText;

    @Override
    public void setupViews(Bundle savedInstanceState) {

        if (model != null) {
            logLine = (LogLine) model;
        }

        XmobileApplication.appSettings.ensureSession();
        inflateLayoutWithTitle(R.layout.activity_svforms, getResources().getString(R.string.cl) + PushStorage.details.details.getReference());

        // Always true here. sortLines and createNextTask invert a local copy, so true leads to the
        // reverse step and a newest-first list.
        newestFirst = true;
        logListView = (ListView) findViewById(R.id.loglines);

        noLogText = (TextView) findViewById(R.id.no_log);
        noLogText.setVisibility(View.GONE);
        logLines = new ArrayList<>();

        adapter = new LogLineAdapter(this, logLines, true, false);
        logListView.setAdapter(adapter);
        logListView.setOnItemClickListener(this);

        // scroll to the last item from the list. If newestFirst==true, the last item is already at
        // the top (position 0).
        if (adapter.getCount() > 0 && !newestFirst) {
            logListView.setSelection(adapter.getCount() - 1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean res = super.onCreateOptionsMenu(menu);
        XmobileApplication.appSettings.prepareAddMenu();
        // Item id 876 is the value onOptionsItemSelected matches to open the add screen.
        menu.add(Menu.NONE, 876, Menu.NONE, R.string.label_add).setIcon(R.drawable.ic_add).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return res;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The position indexes logLines directly because the adapter was built on that same list.
        LogLine ll = logLines.get(position);

        // Lines without details are not clickable in effect; only lines with at least one detail
        // open the detail screen, which shows them as table rows.
        if (ll.getDetails() != null && ll.getDetails().size() != 0) {
            Intent i = new Intent(this, SessionFormDetailActivity.class);
            i.putExtra("model", ll);
            startActivity(i);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // menu item for adding a log line
        if (id == 876 && logLine != null) {
            // The extra keys are the ones SessionFormAddLogLineActivity reads from its intent and
            // saved state.
            Intent intent = new Intent(this, SessionFormAddLogLineActivity.class);
            intent.putExtra("SessionFormAddLogLineActivity.PARAM_EXTRA_SESSION", logLine.getSession());
            intent.putExtra("SessionFormAddLogLineActivity.PARAM_EXTRA_REFERENCE", PushStorage.details.details.getReference());
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume also runs when returning from the add screen, so a newly added line is fetched
        // with the rest.
        if (logLine != null) {
            String groupID = logLine.getId();

            RestTask task = new SessionLogTask(groupID);
            ServiceCallHandler sch = new ServiceCallHandler(this);
            sch.execute(task, true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Redraws the list from whatever logLines currently holds.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Sort the list of given log lines
     *
     * @param lines
     */
    public final void sortLines(ArrayList<LogLine> lines) {
        boolean newestFirst = this.newestFirst;
        newestFirst = !newestFirst;
        try {
            Collections.sort(lines, new Comparator<LogLine>() {

                @Override
                public int compare(LogLine obj1, LogLine obj2) {
                    // Ascending by timestamp: 30, 10, 20 becomes 10, 20, 30, which the reverse
                    // step below turns into 30, 20, 10 while newestFirst is true.
                    return obj1.getTimeStamp() < obj2.getTimeStamp() ? -1 : (obj1.getTimeStamp() == obj2.getTimeStamp() ? 0 : 1);
                }
            });
            if (!newestFirst) {
                Collections.reverse(lines);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onTaskResult(RestTask task) {
        // Only tracks the call; the list itself is updated in createNextTask.
        app.track();
    }

    @Override
    public RestTask createNextTask(RestTask task) {

        if (task instanceof SessionLogTask) {

            // On an empty result the previous rows are kept, a toast is shown and the empty-state
            // text appears only if the adapter still has nothing.
            if (((SessionLogTask) task).getResult().logLines.size() == 0) {
                Toast.makeText(this, R.string.no_new_log, Toast.LENGTH_SHORT).show();
                noLogText.setVisibility(adapter.getCount() > 0 ? View.GONE : View.VISIBLE);
                return null; // no data
            }

            List<LogLine> newLines = ((SessionLogTask) task).getResult().logLines;

            // Clearing before addAll keeps repeated resumes from duplicating lines.
            logLines.clear();

            logLines.addAll(newLines);

            ArrayList<LogLine> lines = this.logLines;

            boolean newestFirst = this.newestFirst;
            newestFirst = !newestFirst;

            if (XmobileApplication.appSettings.useLogIdOrder()) {

                try {
                    // the order is taken from the part of the id after the first dot
                    for (LogLine g : lines) {
                        String id = g.getId();
                        Integer index = id.indexOf(".");
                        if (index.intValue() != -1) {
                            // Example: id "abc.12" yields "12" and order 12; "a.b.3" yields "b.3",
                            // whose parse throws and sends the whole list to the timestamp sort in
                            // the catch below. Ids without a dot keep their previous order value.
                            String order = id.substring(index.intValue() + 1);
                            g.setOrder(Integer.parseInt(order));
                        }
                    }

                    Collections.sort(lines, new LogOrderComparator(this));
                    if (!newestFirst) {
                        Collections.reverse(lines);
                    }
                }

                catch (Exception e) {
                    // Any failure while reading orders or sorting by them falls back to sorting by
                    // timestamp.
                    sortLines(lines);
                }
            } else {
                sortLines(lines);
            }
            adapter.notifyDataSetChanged();

            // Refreshing the empty-state text after notifying keeps it in step with the rows just
            // loaded.
            noLogText.setVisibility(adapter.getCount() > 0 ? View.GONE : View.VISIBLE);

        }

        return null;
    }

}
