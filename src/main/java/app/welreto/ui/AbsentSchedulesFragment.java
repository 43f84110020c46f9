/*
 * A fragment that lists locally stored absence periods and lets the user add, edit and delete
 * them, then saves them to the server. Dates come from two chained date pickers, begin then end,
 * and each change is written to the local database in a transaction. After each change the
 * adapter's old cursor is closed and a new cursor is swapped in, and the fragment enters edit
 * mode, which shows Save and Cancel buttons. Save sends all stored periods as a HolidayTask, and
 * createNextTask follows it with a ContactDetailTask whose result replaces holidayResult and
 * reloads the list. Cancel only reloads the list.
 */
package app.welreto.ui;

import android.app.DatePickerDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentActivity;

import app.rest.tasks.ContactDetailTask;
import app.rest.tasks.HolidayTask;
import app.rest.tasks.RestTask;
import app.rest.tasks.ServiceCallHandler;
import app.rest.tasks.TaskFactory;
import app.apprest.result.HolidayResult;
import app.session.PushStorage;

import app.db.AbsentSchedule;
import app.db.AbsentScheduleDao;
import app.db.DatabaseHelper;
import app.db.AbsenceDeleter;

import eu.dorrivik.service2.model.ContactMember;
import eu.dorrivik.service2.model.HolidayInfo;
import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.XmobileApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class AbsentSchedulesFragment extends Fragment implements AdapterView.OnItemClickListener,
	TaskFactory {

	public ListView listView;
	/**
	 * Set when the context menu opens, then read when its remove item is picked.
	 */
	public long selectedId;
	public WelreToCursorAdapter adapter;
	public AbsentScheduleDao dataSource;
	public boolean editMode = false;
	public ServiceCallHandler presenter;

	/**
	 * Server state passed in as an argument; its note identifies the holiday data in both REST
	 * tasks.
	 */
	public HolidayResult holidayResult;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (getArguments() != null) {
			ContactMember member = getArguments().getParcelable("ContactMember");
			holidayResult = getArguments().getParcelable("GetObjectContactHolidayInfosResult");
		}
		// Without a result and its note nothing can be saved, so the host activity is closed and
		// no view is created.
		if (holidayResult == null || holidayResult.note == null) {
			getActivity().finish();
			return null;
		}
		View v = inflater.inflate(R.layout.activity_alarm_object_absent_schedules, container, false);
		dataSource = new AbsentScheduleDao(getActivity());
		Cursor cursor = dataSource.getCursor();
		adapter = new WelreToCursorAdapter(getActivity(), cursor);
		listView = (ListView) v.findViewById(R.id.listView);
		listView.setAdapter(adapter);

		ImageButton addButton = (ImageButton) v.findViewById(R.id.addButton);

		final TextView subText = (TextView) v.findViewById(R.id.subText);
		// Adding, editing and deleting are wired up only when the contact list is editable;
		// otherwise the list is read only.
		if (PushStorage.details.isContactListEditable()) {
			if (!XmobileApplication.appSettings.isPinSet()) {
				XmobileApplication.appSettings.setPin();
			}
			addButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Calendar now = new GregorianCalendar();
					now.setTime(Calendar.getInstance().getTime());
					// Start is now and end is 24 hours later, both in epoch seconds; row -1 marks
					// a new record rather than an existing row.
					int nowSinceEpoch = (int) (now.getTimeInMillis() / 1000);
					now.add(Calendar.DAY_OF_YEAR, 1);
					int tomorrow = (int) (now.getTimeInMillis() / 1000);
					showDatePicker(-1, (long) nowSinceEpoch, (long) tomorrow, true);
				}
			});

			listView.setOnItemClickListener(this);
			registerForContextMenu(listView);
		} else {
			addButton.setVisibility(View.GONE);
		}

		// The hint text is hidden only when the list is both empty and read only.
		if (adapter.getCount() == 0 && !PushStorage.details.isContactListEditable()) {
			subText.setVisibility(View.GONE);
		}


		Button saveButton = (Button) v.findViewById(R.id.saveButton);
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveAbsentSchedules(AbsentSchedulesFragment.this);
			}
		});
		Button cancelButton = (Button) v.findViewById(R.id.cancelButton);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelEdit(AbsentSchedulesFragment.this);
			}
		});

		return v;
	}

	/**
	 * Shows one picker. With first true it picks the begin date and then opens a second picker for
	 * the end date. The second picker writes the period to the database, updating row's record or
	 * inserting a new one when row is negative. Dates are in epoch seconds.
	 */
	public void showDatePicker(int row, long beginDate, long endDate, final boolean first) {
		String prompt = first ? "Kies begindatum" : "Kies einddatum";
		Long initialDate;
		if (first) {
			initialDate = beginDate * 1000;
		} else {
			initialDate = endDate * 1000;
		}
		final Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(initialDate);
		final int row_ = row;
		final long beginDate_ = beginDate;
		final long endDate_ = endDate;
		DatePickerDialog dateDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				// The handler does nothing if the picker is no longer on screen.
				if (view.isShown()) {
					// Only the date fields are set, so the time of day is the current time:
					// picking 5 March at 14:20 gives 5 March 14:20.
					Calendar picked = Calendar.getInstance();
					picked.set(Calendar.YEAR, year);
					picked.set(Calendar.MONTH, month);
					picked.set(Calendar.DATE, day);
					if (first) {
						int from = (int) (picked.getTimeInMillis() / 1000);
						// If the new start is after the old end, the end picker starts at the
						// start date, so the end can't come before it.
						if (endDate_ < from) {
							// If from is after until, then we show the datepicker again for the "to" value.
							// to is set to from, so now the user must pick a bigger value.
							showDatePicker(row_, (long) from, (long) from, false);
						} else {
							// Select date for "to" value.
							showDatePicker(row_, (long) from, endDate_, false);
						}
					} else {
						long dbId = -1;
						if (row_ >= 0) {
							// The database id is read from the list row before the cursor is
							// closed below.
							AbsentSchedule a = AbsentScheduleDao.fromCursor((Cursor) adapter.getItem(row_));
							dbId = a.id;
						}
						// The old cursor is closed before the write; swapCursor later does not
						// close it.
						adapter.getCursor().close();
						int to = (int) (picked.getTimeInMillis() / 1000);
						DatabaseHelper dbHelper = dataSource.helper;
						dbHelper.database.beginTransaction();
						try {
							if (dbId >= 0) {
								dataSource.update(dbId, beginDate_, to);
							} else {
								AbsentSchedule a = new AbsentSchedule();
								// A null server id marks a period the server does not know yet; it
								// goes out that way when saved.
								a.serverId = null;
								a.startDate = beginDate_;
								a.endDate = to;
								dataSource.insert(a);
							}
							dbHelper.database.setTransactionSuccessful();
						} finally {
							dbHelper.database.endTransaction();
						}
						adapter.swapCursor(dataSource.getCursor());
						adapter.notifyDataSetChanged();
						enterEditMode();
					}
				}
			}
		}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
		dateDialog.setTitle(prompt);

		if (first) {
			// Only allow for picking dates in the future for from date
			cal.setTimeInMillis(beginDate * 1000);
			Calendar now = Calendar.getInstance();
			if (cal.getTimeInMillis() < now.getTimeInMillis()) {
				cal.set(Calendar.HOUR_OF_DAY, 0);
				cal.set(Calendar.MINUTE, 0);
				final long startOfToday = cal.getTimeInMillis();
				dateDialog.getDatePicker().setMinDate(startOfToday);
			} else {
				dateDialog.getDatePicker().setMinDate(Calendar.getInstance().getTimeInMillis());
			}
		} else {
			// Do not allow for picking dates before from.
			Calendar fromTime = Calendar.getInstance();
			fromTime.setTimeInMillis(beginDate * 1000);
			// The end picker cannot go earlier than the chosen begin.
			dateDialog.getDatePicker().setMinDate(fromTime.getTimeInMillis());
		}

		dateDialog.show();
	}

	/**
	 * Shows or hides the Save and Cancel bar with a slide animation, based on editMode.
	 */
	public final void updateEditButtons() {
		ViewGroup group = (ViewGroup) requireView().findViewById(R.id.editContainerButtons);
		if (editMode) {
			group.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_up));
			group.setVisibility(View.VISIBLE);
		} else {
			group.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_down));
			group.setVisibility(View.GONE);
		}
	}

	public final void enterEditMode() {
		// Running this twice would play the slide-up animation again, so it runs only on the first
		// change.
		if (true != editMode) {
			editMode = true;
			updateEditButtons();
		}
	}

	/**
	 * Sends every stored period to the server, whether changed or not, together with its server
	 * id, then leaves edit mode. The server reply is not waited for here.
	 */
	public static void saveAbsentSchedules(AbsentSchedulesFragment af) {
		List<AbsentSchedule> absences;
		// Read the stored absent schedules from the db
		FragmentActivity ctx = af.getActivity();
		AbsentScheduleDao source = new AbsentScheduleDao(ctx);
		absences = source.getAll();
		source.close();
		ArrayList<HolidayInfo> holidays = new ArrayList<>();
		for (AbsentSchedule absence : absences) {
			HolidayInfo holiday = new HolidayInfo();
			holiday.setId(absence.getServerId());
			holiday.setStartDate(absence.startDate);
			holiday.setEndDate(absence.endDate);
			holidays.add(holiday);
		}
		// The second argument is passed through to ServiceCallHandler.execute.
		af.presenter.execute(new HolidayTask(af.holidayResult.note, holidays), true);
		// Set edit mode to false (but before an update, so that the update button animates into non-visibility)
		af.editMode = false;
		af.updateEditButtons();
	}

	public static void cancelEdit(AbsentSchedulesFragment af) {
		af.refreshList();
	}

	/**
	 * Closes the current cursor and passes the server's holiday list from holidayResult to
	 * AbsenceDeleter. It then loads a fresh cursor and leaves edit mode. Cancel calls it, and so
	 * does createNextTask once a ContactDetailTask has finished.
	 */
	public final void refreshList() {
		adapter.getCursor().close();
		AbsenceDeleter deleter = new AbsenceDeleter(getActivity());
		deleter.delete(holidayResult.holidays);
		// Get the current db state into the view
		adapter.swapCursor(dataSource.getCursor());
		adapter.notifyDataSetChanged();
		if (editMode) {
			editMode = false;
			updateEditButtons();
		}
		// Runs even when editMode was already false, so the hide animation plays again.
		updateEditButtons();
	}

	@Override
	public void onCreateContextMenu(android.view.ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		if (v.getId() == R.id.listView) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			// The cursor is moved to the long-pressed row so that its record id can be read.
			Cursor c = (Cursor) listView.getItemAtPosition(info.position);
			AbsentSchedule a = AbsentScheduleDao.fromCursor(c);
			selectedId = a.id;
			MenuInflater inflater = getActivity().getMenuInflater();
			inflater.inflate(R.menu.menu_context_contact, menu);
			menu.setHeaderTitle("Wissen");
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.remove) {
			// The same order as in the date picker: close the cursor, change the database in a
			// transaction, then swap in a new cursor.
			adapter.getCursor().close();
			DatabaseHelper dbHelper = dataSource.helper;
			dbHelper.database.beginTransaction();
			try {
				dataSource.delete(selectedId);
				dbHelper.database.setTransactionSuccessful();
			} finally {
				dbHelper.database.endTransaction();
			}
			// Get a fresh cursor that reflects the db state
			adapter.swapCursor(dataSource.getCursor());
			adapter.notifyDataSetChanged();
			enterEditMode();
			return true;
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Editing opens at the begin picker with the row's stored dates.
		AbsentSchedule a = AbsentScheduleDao.fromCursor((Cursor) adapter.getItem(position));
		showDatePicker(position, a.startDate, a.endDate, true);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The handler is dropped after detaching; the other override below creates one when none
		// exists.
		if (presenter != null) {
			// presenter is null between onPause and onResume, so saving is possible only while the
			// fragment is resumed.
			presenter.detach();
			presenter = null;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// dataSource is closed after its cursor, not before.
		if (adapter != null && adapter.getCursor() != null) adapter.getCursor().close();
		if (dataSource != null) dataSource.close();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (presenter == null) {
			presenter = new ServiceCallHandler(getActivity());
		}
	}

	@Override
	public RestTask createNextTask(RestTask result) {
		if (result instanceof HolidayTask) {
			return new ContactDetailTask(holidayResult.note);
		} else if (result instanceof ContactDetailTask) {
			holidayResult = ((ContactDetailTask) result).getResult();
			refreshList();
		}
		return null;
	}

}
