/*
 * Shows and edits the absence schedules of one contact, found by the server id held in the model's
 * note field. setupViews loads the contact from the local database, fills the name fields and,
 * when holidays are enabled, wires a swipe-to-delete list over a cursor from AbsentScheduleDao.
 * onResume and onDismiss query that cursor again and switch the empty-state layout. A delete runs
 * in a local transaction and then sends every remaining schedule to the server in a HolidayTask.
 * createNextTask chains a ContactDetailTask after it and refreshes the list when that returns.
 */
package eu.quatelor.x_mobileapp.ui.object.contact;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;

import app.apprest.result.HolidayResult;
import app.session.PushStorage;
import app.rest.tasks.ContactDetailTask;
import app.rest.tasks.HolidayTask;
import app.rest.tasks.RestTask;
import app.rest.tasks.ServiceCallHandler;
import app.rest.tasks.TaskFactory;
import app.ui.base.BaseActivity;
import app.welreto.ui.AbsentSchedulesAdapter;

import app.db.AbsentSchedule;
import app.db.AbsentScheduleDao;
import app.db.Contact;
import app.db.ContactDao;
import app.db.DatabaseHelper;

import eu.dorrivik.service2.model.HolidayInfo;
import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.ui.object.contact.schedule.AlarmObjectWelreToDetailsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter, DAO, cursor and empty-state layout are set in setupViews and onResume, and the
 * other methods use them without null checks. The add button, the add menu item and swipe deletion
 * therefore work only after both have run with holidays enabled.
 */
public class AlarmObjectNewAbsentSchedulesActivity extends BaseActivity implements TaskFactory, DialogInterface.OnDismissListener {
    public AbsentSchedulesAdapter adapter;
    public ServiceCallHandler taskRunner;
    public AbsentScheduleDao welreToDao;
    /**
     * Rows are read from this cursor by adapter position, so it must stay the same cursor the
     * adapter is showing; each refresh replaces both together.
     */
    public Cursor cursor;
    /**
     * Holds the contact's holiday result; its note field is used as the contact's server id, both
     * for the local lookup and for the server calls.
     */
    public HolidayResult model;
    public LinearLayout noAbsentLayout;

    @Override
    public void setupViews(Bundle savedInstanceState) {
        model = (HolidayResult) super.model;
        ContactDao contactDao = new ContactDao(this);
        String contactServerId = model.note;
        // Only the first matching row is used, so if a server id appears more than once, any later
        // rows are ignored.
        Cursor contactCursor = contactDao.database.query("contact", contactDao.allColumns, "contact_server_id = ? ", new String[]{contactServerId}, null, null, null);
        Contact contact;
        if (contactCursor.moveToFirst()) {
            contact = ContactDao.fromCursor(contactCursor);
        } else {
            contact = null;
        }
        // The cursor and the DAO are closed before any early return, so neither stays open when
        // the contact is missing.
        contactCursor.close();
        contactDao.close();
        // With no local contact the method returns before inflating the layout, and the screen
        // stays empty.
        if (contact == null) {
            return;
        }
        int layout = R.layout.activity_alarm_object_new_absent_schedules;
        inflateLayoutWithTitle(layout, contact.getDisplayName());
        this.welreToDao = new AbsentScheduleDao(this);
        ((TextView) findViewById(R.id.valFirstName)).setText(contact.firstName);
        ((TextView) findViewById(R.id.valLastName)).setText(contact.lastName);
        // With holidays disabled, the list, adapter, empty-state layout and add button are never
        // set up; onResume and onCreateOptionsMenu check the same flag to match.
        if (!PushStorage.details.isHolidayEnabled()) {
            return;
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.absent_listview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        this.adapter = new AbsentSchedulesAdapter(null);
        if (PushStorage.details.isHolidayEnabled()) {
            // Rows call back through this host: a delete request opens the confirmation dialog and
            // a tap opens the detail screen for that schedule id.
            this.adapter.host = new Host() {
                @Override
                public void deleteItem(int position) {
                    AlarmObjectNewAbsentSchedulesActivity.this.showDeleteConfirm(position);
                }

                @Override
                public void gotoDetails(long scheduleId) {
                    AlarmObjectNewAbsentSchedulesActivity.this.openScheduleDetails(scheduleId);
                }
            };
            SwipeCallback swipeCallback = new SwipeCallback(this.adapter);
            ItemTouchHelper touchHelper = new ItemTouchHelper(swipeCallback);
            // Attach the touch helper to the list, detaching it from any previous list first
            touchHelper.attachToRecyclerView(recyclerView);
        }
        recyclerView.setAdapter(this.adapter);
        this.noAbsentLayout = (LinearLayout) findViewById(R.id.no_absent_layout);
        ((Button) findViewById(R.id.add_new_absent_schedule)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An id of -1 is what the add actions pass, as opposed to the id of a stored
                // schedule.
                AlarmObjectNewAbsentSchedulesActivity.this.openScheduleDetails(-1);
            }
        });
        ViewGroup editContainerButtons = (ViewGroup) findViewById(R.id.editContainerButtons);
    }

    /**
     * The position indexes the current cursor. On OK, the schedule at that row is deleted locally,
     * the cursor is queried again and handed to the adapter, and then the full remaining list is
     * pushed to the server.
     */
    public final void showDeleteConfirm(final int position) {
        new AlertDialog.Builder(this).setTitle("Verwijder afwezigheid").setMessage("Weet u het zeker?").setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int normalPosition = position;
                dialog.dismiss();
                // The cursor must be moved to the row before fromCursor reads it; otherwise the
                // wrong schedule's id would be deleted.
                AlarmObjectNewAbsentSchedulesActivity.this.cursor.moveToPosition(normalPosition);
                AbsentSchedule schedule = AbsentScheduleDao.fromCursor(AlarmObjectNewAbsentSchedulesActivity.this.cursor);
                long scheduleId = schedule.id;
                DatabaseHelper databaseHelper = AlarmObjectNewAbsentSchedulesActivity.this.welreToDao.helper;
                // The delete runs inside the helper's transaction and is committed only if
                // setTransactionSuccessful is reached; endTransaction in finally closes the
                // transaction even when delete throws.
                databaseHelper.database.beginTransaction();
                try {
                    AlarmObjectNewAbsentSchedulesActivity.this.welreToDao.delete(scheduleId);
                    databaseHelper.database.setTransactionSuccessful();
                } finally {
                    databaseHelper.database.endTransaction();
                }
                // The old cursor no longer reflects the deleted row, so a new one is queried
                // before the adapter is notified.
                AlarmObjectNewAbsentSchedulesActivity.this.cursor = AlarmObjectNewAbsentSchedulesActivity.this.welreToDao.getCursor();
                AlarmObjectNewAbsentSchedulesActivity.this.adapter.changeCursor(AlarmObjectNewAbsentSchedulesActivity.this.cursor);
                // Runs after the local delete, so the list sent to the server no longer holds the
                // removed schedule.
                AlarmObjectNewAbsentSchedulesActivity.this.reloadSchedules();
            }
        }).setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // On cancel nothing is deleted, and the swiped row is drawn again.
                AlarmObjectNewAbsentSchedulesActivity.this.adapter.notifyItemChanged(position);
            }
        }).show();
    }

    /**
     * The holiday result is passed along as well, so the detail screen gets the same contact
     * context.
     */
    public final void openScheduleDetails(long scheduleId) {
        Intent intent = new Intent(this, AlarmObjectWelreToDetailsActivity.class);
        intent.putExtra("schedule_id", scheduleId);
        intent.putExtra("list_extras", this.model);
        startActivity(intent);
    }

    @Override
    public int getMenuResId() {
        return R.menu.add;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean res = super.onCreateOptionsMenu(menu);
        // The add item is removed rather than hidden when holidays are disabled, which matches the
        // add actions that setupViews leaves unwired.
        if (!PushStorage.details.isHolidayEnabled()) {
            menu.removeItem(R.id.itemAdd);
        }
        return res;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.itemAdd) {
            return super.onOptionsItemSelected(item);
        }
        openScheduleDetails(-1);
        return true;
    }

    @Override
    public RestTask<HolidayResult> createNextTask(RestTask restTask) {
        if (restTask instanceof HolidayTask) {
            return new ContactDetailTask(this.model.note);
        }
        if (restTask instanceof ContactDetailTask) {
            RestTask detailTask = (ContactDetailTask) restTask;
            super.model = detailTask.getResult();
            this.model = (HolidayResult) detailTask.getResult();
            this.cursor = this.welreToDao.getCursor();
            // A null cursor counts as empty: the no-absences layout is shown, and it is hidden
            // otherwise.
            if (this.cursor == null || this.cursor.getCount() == 0) {
                this.noAbsentLayout.setVisibility(0);
            } else {
                this.noAbsentLayout.setVisibility(8);
            }
            this.adapter.changeCursor(this.cursor);
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!PushStorage.details.isHolidayEnabled()) {
            return;
        }
        // A new handler is made on every resume, and onPause detaches it; reloadSchedules relies
        // on one having been made here.
        this.taskRunner = new ServiceCallHandler(this);
        this.cursor = this.welreToDao.getCursor();
        if (this.cursor == null || this.cursor.getCount() == 0) {
            this.noAbsentLayout.setVisibility(0);
        } else {
            this.noAbsentLayout.setVisibility(8);
        }
        this.adapter.changeCursor(this.cursor);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.taskRunner != null) {
            this.taskRunner.detach();
        }
    }

    /**
     * Schedules are read through a short-lived DAO that is closed at once, and each is mapped to a
     * HolidayInfo with its server id, start date and end date. The whole list, not only the
     * change, is sent in one HolidayTask for the contact in model.note.
     */
    public final void reloadSchedules() {
        AbsentScheduleDao welreToDao = new AbsentScheduleDao(this);
        List<AbsentSchedule> reload = welreToDao.getAll();
        welreToDao.close();
        ArrayList<HolidayInfo> transferList = new ArrayList<>();
        for (AbsentSchedule schedule : reload) {
            HolidayInfo ho = new HolidayInfo();
            ho.setId(schedule.getServerId());
            ho.setStartDate(schedule.startDate);
            ho.setEndDate(schedule.endDate);
            transferList.add(ho);
        }
        this.taskRunner.execute(new HolidayTask(this.model.note, transferList), true);
    }

    /**
     * Queries the cursor again and updates the empty state and the adapter, the same refresh that
     * onResume does.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.cursor = this.welreToDao.getCursor();
        if (this.cursor == null || this.cursor.getCount() == 0) {
            this.noAbsentLayout.setVisibility(0);
        } else {
            this.noAbsentLayout.setVisibility(8);
        }
        this.adapter.changeCursor(this.cursor);
    }

    public class SwipeCallback extends ItemTouchHelper.Callback {
        public SwipeCallback(AbsentSchedulesAdapter adapter) {
            // The adapter is stored in the activity's field, which onSwiped reads to reach the
            // host.
            AlarmObjectNewAbsentSchedulesActivity.this.adapter = adapter;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Dragging to reorder is refused, so only swipes have an effect.
            return false;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Swipe to the left, in idle and in swipe state
            return 1028;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // A swipe does not delete straight away; it asks the host, which opens the
            // confirmation dialog for that adapter position.
            AlarmObjectNewAbsentSchedulesActivity.this.adapter.host.deleteItem(viewHolder.getAdapterPosition());
        }
    }

    /**
     * The adapter's host: rows reach this screen, and its cursor, through it.
     */
    public abstract class Host implements AbsentSchedulesAdapter.AdapterHost {
        public final AlarmObjectNewAbsentSchedulesActivity activity = AlarmObjectNewAbsentSchedulesActivity.this;
    }
}
