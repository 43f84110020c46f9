/*
 * Shows one contact's absence periods from a local table, lets the user add, change and delete
 * them, and sends the whole set to the server on save. setupViews builds the screen from the
 * HolidayResult in model and the contact's rows in the local database. Each edit made through
 * showDatePicker or the context menu closes the adapter cursor, changes the table inside a
 * transaction and swaps in a fresh cursor. Any edit slides up the save/cancel bar; save runs a
 * HolidayTask through presenter, and createNextTask chains a ContactDetailTask whose result
 * refreshes contactInfo and reloads the list. Dates are held as whole seconds since the epoch
 * throughout.
 */
package eu.quatelor.x_mobileapp.ui.object.contact.schedule;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import app.db.ContactDao;
import app.db.Contact;
import app.db.ContactPhone2;
import app.db.DatabaseHelper;
import app.db.AbsentScheduleDao;
import app.db.AbsentSchedule;
import app.db.AbsenceDeleter;
import app.rest.tasks.ServiceCallHandler;
import app.rest.tasks.ContactDetailTask;
import app.rest.tasks.TaskFactory;
import app.rest.tasks.HolidayTask;
import app.rest.tasks.RestTask;
import app.session.PushStorage;
import app.apprest.result.HolidayResult;
import app.ui.base.BaseActivity;
import app.welreto.ui.WelreToCursorAdapter;

import eu.dorrivik.service2.model.ContactMember;
import eu.dorrivik.service2.model.HolidayInfo;
import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.XmobileApplication;
import eu.quatelor.x_mobileapp.ui.object.contact.EditContactActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Acts as its own TaskFactory, so the ServiceCallHandler asks it which task follows each finished
 * one.
 */
public class AlarmObjectAbsentSchedulesActivity
		extends BaseActivity
		implements AdapterView.OnItemClickListener, TaskFactory {

	/**
	 * Opened in setupViews and reused by every write, so it stays null when setupViews finishes
	 * the activity early.
	 */
	public AbsentScheduleDao database;
	public WelreToCursorAdapter scheduleAdapter;
	/**
	 * Exists only between onResume and onPause; requestHolidaySave calls execute on it, so a save
	 * must happen while the activity is resumed.
	 */
	public ServiceCallHandler presenter;
	public ListView listView;
	public ViewGroup editContainer;
	/**
	 * Its note field is the contact id used for the local contact query, the save task and the
	 * edit screen.
	 */
	public HolidayResult contactInfo;
	public ContactMember contactMember;

	/**
	 * Set when the context menu opens and read when its remove item is chosen, so it refers to the
	 * row that was long-pressed.
	 */
	public long selectedScheduleId;
	/**
	 * Mirrors whether the save/cancel bar is shown, so setButtonsVisible can ignore repeated calls
	 * without replaying the animation.
	 */
	public boolean buttonsVisible = false;
	public ListView phoneListView;
	public PhoneNumberAdapter phoneAdapter;

	// Once the holidays are saved, the contact details are fetched again and the list is reloaded
	@Override
	public RestTask createNextTask(RestTask lastTask) {
		if (lastTask instanceof HolidayTask) {
			return new ContactDetailTask(contactInfo.note);
		} else if (lastTask instanceof ContactDetailTask) {
			ContactDetailTask task = (ContactDetailTask) lastTask;
			// Both model and contactInfo take the fresh result, so a later save or reload works
			// from the server's current holidays.
			model = task.getResult();
			contactInfo = task.getResult();
			reloadSchedules();
		}

		// Null ends the chain; it is returned after the detail fetch and for any other task type.
		return null;
	}


	/**
	 * Lists the contact's phone numbers, with a heading on the first row only, worded singular or
	 * plural by list size; two numbers give the plural heading on row 0 and no heading on row 1.
	 */
	public class PhoneNumberAdapter extends ArrayAdapter<ContactPhone2> {

		public final Activity activity;
		public final List<ContactPhone2> phones;

		public PhoneNumberAdapter(Activity activity, List<ContactPhone2> phones) {
			super(activity, R.layout.contact_phone_row, phones);

			this.activity = activity;
			this.phones = phones;
		}

		@Override
		public View getView(int position,View view,ViewGroup parent) {
			LayoutInflater inflater = activity.getLayoutInflater();
			View rowView = inflater.inflate(R.layout.contact_phone_row, null, true);
			TextView phoneTextView = rowView.findViewById(R.id.phoneTextView);
			TextView descriptionTitle = rowView.findViewById(R.id.descriptionTitle);

			ContactPhone2 phone = phones.get(position);
			phoneTextView.setText(phone.number);

			if (position == 0) {
				descriptionTitle.setVisibility(View.VISIBLE);

				if (phones.size() > 1) {
					descriptionTitle.setText(R.string.contact_phone_numbers);
				} else {
					descriptionTitle.setText(R.string.contact_phone_number);
				}

			} else {
				// A fresh row is inflated on each call, so the heading visibility is set on every
				// row rather than inherited.
				descriptionTitle.setVisibility(View.GONE);
			}


			return rowView;
		}
	}


	@Override
	public void setupViews(Bundle savedInstanceState) {
		// The screen is built only when this result and its note are present; otherwise the
		// activity finishes at the end of this method.
		contactInfo = (HolidayResult) model;

		// Saved instance state takes precedence over the launch intent, so the contact member
		// survives recreation; it is later passed on to the edit screen.
		if (savedInstanceState != null && savedInstanceState.containsKey("contactMember")) {
			contactMember  = savedInstanceState.getParcelable("contactMember");
		} else {
			Intent intent  = getIntent();
			if (intent != null) {
				Bundle b = intent.getExtras();
				if (b != null) {
					contactMember = b.getParcelable("contactMember");
				}
			}
		}


		if (contactInfo != null && contactInfo.note != null) {
			XmobileApplication.appSettings.checkSession();

			inflateLayoutWithTitle(R.layout.activity_alarm_object_absent_schedules, getResources().getString(R.string.cl) + PushStorage.details.details.getReference());
			database = new AbsentScheduleDao(this);
			Cursor scheduleCursor = database.getCursor();

			ContactDao contactDao = new ContactDao(this);
			// The contact is looked up by the note id and built from the first result row, and the
			// cursor is closed once the Contact object exists.
			Cursor cursor = contactDao.queryByIds(new String[]{contactInfo.note });
			cursor.moveToFirst();
			Contact contact = ContactDao.fromCursor(cursor);
			cursor.close();

			TextView contactName = findViewById(R.id.contactName);
			phoneListView = findViewById(R.id.phoneListView);

			if (XmobileApplication.appSettings.showContactPhones()) {
				String contactId = contact.serverId;

				// Phone rows are matched on the contact's server id, not the note id, and are read
				// by column position, so the order of contactDao.projection must match indexes 0
				// to 6.
				Cursor cur = contactDao.database.query("contact_phones",
						contactDao.projection,
						"phone_contact_id = ? ",
						new String[] { contactId },
						null, null, null, null);

				List<ContactPhone2> list = new ArrayList<>();

				while(cur.moveToNext()) {
					ContactPhone2 tmpContactPhone = new ContactPhone2();
					long id = cur.getLong(0);
					tmpContactPhone.type = cur.getString(1);
					tmpContactPhone.label = cur.getString(2);
					tmpContactPhone.number = cur.getString(3);
					tmpContactPhone.setCategory(cur.getString(4));
					tmpContactPhone.description = cur.getString(5);
					tmpContactPhone.position = cur.getInt(6);
					list.add(tmpContactPhone);
				}
				cur.close();

				phoneAdapter = new PhoneNumberAdapter(this, list);
				phoneListView.setAdapter(phoneAdapter);
				phoneListView.setVisibility(View.VISIBLE);

				// Tapping a phone row passes its position to dialPhone, which indexes the same
				// list held by phoneAdapter.
				phoneListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						dialPhone(position);
					}
				});
			}
			contactDao.close();

			contactName.setText(contact.getDisplayName());


			scheduleAdapter = new WelreToCursorAdapter(this, scheduleCursor);
			listView = findViewById(R.id.listView);
			listView.setAdapter(scheduleAdapter);

			final ImageButton addButton = findViewById(R.id.addButton);
			TextView subText = findViewById(R.id.subText);

			// Adding, editing and deleting are wired only when the contact list is editable;
			// otherwise the add button is hidden and rows react to neither taps nor long presses.
			if (PushStorage.details.isContactListEditable()) {
				addButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A new period defaults to now until the same time tomorrow, in seconds; a
						// start of 1,700,000,000 gives an end of 1,700,086,400 on a day without a
						// clock change, and position -1 marks it as a new row.
						Calendar startCal = new GregorianCalendar();

						Calendar cal = Calendar.getInstance();
						Date todayDate = cal.getTime();

						startCal.setTime(todayDate);
						final int startDate = (int)(startCal.getTimeInMillis() /1000);

						startCal.add(Calendar.DAY_OF_YEAR, 1);
						final int endDate = (int)(startCal.getTimeInMillis() /1000);

						showDatePicker(-1, startDate, endDate, true);
					}
				});

				listView.setOnItemClickListener(this);
				registerForContextMenu(listView);
			} else {
				addButton.setVisibility(View.GONE);
			}


			// The hint text is hidden only when there is nothing to show and nothing can be added.
			if ((scheduleAdapter.getCount() == 0) && (!PushStorage.details.isContactListEditable())) {
				subText.setVisibility(View.GONE);
			}

			Button sendButton = findViewById(R.id.saveButton);
			sendButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlarmObjectAbsentSchedulesActivity.this.requestHolidaySave();
				}
			});

			Button cancelButton = findViewById(R.id.cancelButton);
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cancel takes the same reload path that follows a successful save, which also
					// hides the save/cancel bar.
					AlarmObjectAbsentSchedulesActivity.this.reloadSchedules();
				}
			});

			editContainer = findViewById(R.id.editContainer);

			// In read-only mode both the edit area and the schedule list are hidden, whatever the
			// editable setting says.
			if (XmobileApplication.appSettings.isReadOnly()) {
				editContainer.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
			}



		} else {
			this.finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean handled = super.onCreateOptionsMenu(menu);

		androidx.core.view.MenuCompat.setGroupDividerEnabled(menu, true);

		MenuItem itemEditContact = menu.findItem(R.id.itemEditContact);
		XmobileApplication.appSettings.canEditContacts();
		if (itemEditContact != null) {
			// The edit-contact item is hidden here in every case, so the itemEditContact branch
			// below runs only if the item is made visible elsewhere.
			itemEditContact.setVisible(false);
		}

		return handled;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {
			case R.id.itemEditContact:
				Intent intent = new Intent(this, EditContactActivity.class);
				intent.putExtra("eu.quatelor.x_mobileapp.activities.contact.CONTACT_ID", contactInfo.note);
				intent.putExtra("eu.quatelor.x_mobileapp.activities.contact.PARAM_CONTACT_MEMBER", contactMember);
				startActivity(intent);
				return true;
		}

		return false;

	}

	/**
	 * Picks a period with two dialogs: with start true it shows the start date and, once a day is
	 * set, reopens itself with start false to pick the end, and the end pick writes the row.
	 * listPosition is the adapter position of the row being edited, or -1 for a new row.
	 */
	public void showDatePicker(final int listPosition, final long startDate, final long endDate, boolean start) {
		final String title;
		long date;
		if (start) {
			title = "Kies begindatum";
			date = startDate;
		} else {
			title = "Kies einddatum";
			date = endDate;
		}

		// Seconds become milliseconds for the Calendar that seeds the dialog's year, month and
		// day.
		Long datePickerDate = date * 1000;
		Calendar datePickerDateCal = Calendar.getInstance();
		datePickerDateCal.setTimeInMillis(datePickerDate);

		final boolean start2 = start;

		//date picker dialog
		DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// Returns early when the picker view is not on screen, so a callback fired without
				// a visible dialog changes nothing.
				if (!view.isShown()) {
					return;
				}

				// Only year, month and day are replaced, so the picked date keeps the current time
				// of day, and the stored seconds carry that time.
				Calendar cal = Calendar.getInstance();
				cal.set(Calendar.YEAR, year);
				cal.set(Calendar.MONTH, monthOfYear);
				cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);

				if (start2) {
					int newStartDate = (int)((cal.getTimeInMillis() / 1000));

					// An end before the new start is pulled up to the start: a start picked on the
					// 10th with a stored end on the 5th reopens the end dialog at the 10th.
					if (endDate < newStartDate) {
						showDatePicker(listPosition, newStartDate, newStartDate, false);
					} else {
						showDatePicker(listPosition, newStartDate, endDate, false);
					}

				} else {
					long scheduleId = -1;
					if (listPosition >= 0) {
						// The row id is read through the adapter before its cursor is closed
						// below.
						Cursor existingCur = (Cursor)scheduleAdapter.getItem(listPosition);
						AbsentSchedule existingSchedule = AbsentScheduleDao.fromCursor(existingCur);
						scheduleId = existingSchedule.id;
					}

					// The adapter's cursor is closed before the table is written, and a new cursor
					// from getCursor is swapped in afterwards.
					scheduleAdapter.getCursor().close();
					int newEndDate = (int) ((cal.getTimeInMillis() / 1000));
					DatabaseHelper helper = database.helper;
					helper.database.beginTransaction();
					try {
						if (scheduleId >= 0) {
							database.update(scheduleId, startDate, newEndDate);
						} else {
							// A new row has no server id, and requestHolidaySave later sends it
							// with that null id.
							AbsentSchedule schedule = new AbsentSchedule();
							schedule.serverId = null;
							schedule.startDate = startDate;
							schedule.endDate = newEndDate;
							database.insert(schedule);
						}
						// Without setTransactionSuccessful, the endTransaction in finally rolls
						// the write back, so an exception in update or insert leaves the table
						// unchanged.
						helper.database.setTransactionSuccessful();
					} finally {
						helper.database.endTransaction();
					}
					scheduleAdapter.swapCursor(database.getCursor());
					scheduleAdapter.notifyDataSetChanged();
					// The change stays local until the save button sends the table.
					showButtons();
				}
			}
		}, datePickerDateCal.get(Calendar.YEAR), datePickerDateCal.get(Calendar.MONTH), datePickerDateCal.get(Calendar.DAY_OF_MONTH));

		datePickerDialog.setTitle(title);

		// For the start pick, the earliest selectable day is the stored start with hour and minute
		// set to zero when that start lies in the past; otherwise it is the current moment.
		if (start) {
			Calendar startDateCal = Calendar.getInstance();
			startDateCal.setTimeInMillis(startDate * 1000);

			// Holds the current time, not a time tomorrow.
			long tomorrowMillis = Calendar.getInstance().getTimeInMillis();

			if (startDateCal.getTimeInMillis() < tomorrowMillis) {
				startDateCal.set(Calendar.HOUR_OF_DAY, 0);
				startDateCal.set(Calendar.MINUTE, 0);
				datePickerDialog.getDatePicker().setMinDate(startDateCal.getTimeInMillis());
			} else {
				datePickerDialog.getDatePicker().setMinDate(Calendar.getInstance().getTimeInMillis());
			}
		} else {
			Calendar endDateCal = Calendar.getInstance();
			// The end pick cannot go earlier than the chosen start.
			endDateCal.setTimeInMillis(startDate * 1000);
			datePickerDialog.getDatePicker().setMinDate(endDateCal.getTimeInMillis());
		}

		datePickerDialog.show();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// Only the schedule list is registered for a context menu, so other views add no items.
		if (v.getId() == R.id.listView) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
			Cursor itemCursor = (Cursor)listView.getItemAtPosition(info.position);

			AbsentSchedule schedule = AbsentScheduleDao.fromCursor(itemCursor);
			// Kept for onContextItemSelected, because the selected menu item is not read for a row
			// position there.
			selectedScheduleId = schedule.id;

			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.menu_context_contact, menu);

			menu.setHeaderTitle("Wissen");
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {
			case R.id.remove:
				// Deleting follows the same close, transact and swap sequence as an edit, and
				// stays local until saved.
				scheduleAdapter.getCursor().close();
				DatabaseHelper helper = database.helper;
				helper.database.beginTransaction();
				try {
					database.delete(selectedScheduleId);
					helper.database.setTransactionSuccessful();
				} finally {
					helper.database.endTransaction();
				}
				scheduleAdapter.swapCursor(database.getCursor());
				scheduleAdapter.notifyDataSetChanged();
				showButtons();
				return true;
		}

		// Items other than remove go to the base activity.
		return super.onContextItemSelected(item);
	}




	@Override
	public void onPause() {
		super.onPause();
		// Disconnect from Presenter Handler
		if (presenter != null) {
			presenter.detach();
			presenter = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Initializes "presenter" link to a ServiceCallHandler
		if (presenter == null) {
			// A handler is created on resume when none exists, pairing with the detach in onPause.
			presenter = new ServiceCallHandler(this);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// Position i is passed on as listPosition, so the later end pick updates this row instead
		// of inserting one.
		Cursor itemCursor = (Cursor)scheduleAdapter.getItem(i);
		AbsentSchedule schedule = AbsentScheduleDao.fromCursor(itemCursor);
		showDatePicker(i, schedule.startDate, schedule.endDate, true);
	}

	/**
	 * Slides the bar up when shown and down when hidden; a call with the current state does
	 * nothing.
	 */
	public final void setButtonsVisible(boolean visible) {
		if (visible == buttonsVisible) {
			return;
		}

		buttonsVisible = visible;
		ViewGroup editContainerButtons = findViewById(R.id.editContainerButtons);

		if (buttonsVisible) {
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
			editContainerButtons.startAnimation(animation);
			editContainerButtons.setVisibility(View.VISIBLE);
		} else {
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.bottom_down);
			editContainerButtons.startAnimation(animation);
			editContainerButtons.setVisibility(View.GONE);
		}
	}

	public final void showButtons() {
		setButtonsVisible(true);
	}

	private void reloadSchedules() {
		scheduleAdapter.getCursor().close();
		// AbsenceDeleter receives the holidays from the latest contactInfo, and the list then
		// shows whatever getCursor returns afterwards.
		new AbsenceDeleter(this).delete(contactInfo.holidays);
		scheduleAdapter.swapCursor(database.getCursor());
		scheduleAdapter.notifyDataSetChanged();
		setButtonsVisible(false);
	}

	private void requestHolidaySave() {
		// A separate DAO reads every local row, so all schedules are sent, including unchanged
		// ones, each with its server id or null.
		AbsentScheduleDao dao = new AbsentScheduleDao(this);
		List<AbsentSchedule> schedules = dao.getAll();
		dao.close();

		ArrayList<HolidayInfo> holidays = new ArrayList<>();

		for (AbsentSchedule schedule : schedules) {
			HolidayInfo holiday = new HolidayInfo();
			holiday.setId(schedule.getServerId());
			holiday.setStartDate(schedule.startDate);
			holiday.setEndDate(schedule.endDate);

			holidays.add(holiday);
		}

		HolidayTask task = new HolidayTask(contactInfo.note, holidays);
		// The task runs through presenter, and createNextTask takes over when it completes.
		presenter.execute(task, true);
	}

	private void dialPhone(int index) {
		// Dialling happens only outside demo mode and when the app lock is enabled; otherwise a
		// tap does nothing.
		if (!PushStorage.details.demoMode && ((XmobileApplication) getApplicationContext()).isLockEnabled()) {
			boolean permissionGranted = androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_DENIED;

			// Without CALL_PHONE the permission is requested on API 23 and later with request code
			// 1, and this tap ends without dialling, so the user must tap again after granting.
			if (!permissionGranted) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					permissionGranted = androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_DENIED;
					if (!permissionGranted) {
						androidx.core.app.ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.CALL_PHONE}, 1);
					}
				}
				return;
			}

			ContactPhone2 phone = phoneAdapter.phones.get(index);
			String number = phone.number;

			// ACTION_DIAL opens the dialer with the number filled in through a tel URI, leaving
			// the call itself to the user.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));
			startActivity(intent);
		}
	}

}
