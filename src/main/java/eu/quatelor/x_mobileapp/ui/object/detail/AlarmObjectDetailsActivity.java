/*
 * Builds the detail screen for the object held in PushStorage.details. setupViews inserts a header
 * bound to the object details, then fills a list with one FunctionItem for each function id the
 * object reports, in a fixed order. A row tap maps the item id to a RestTask and hands it to
 * ServiceCallHandler. Its completion comes back through createNextTask, which stores any
 * StoredResultAction result in ResultStore and opens the screen for that action. The alarms screen
 * is opened for a result, and onActivityResult uses the returned code to swap the alarm icon,
 * while later starts of the screen reload the details and rebind the header.
 */
package eu.quatelor.x_mobileapp.ui.object.detail;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.alarm.details.AlarmDetailsBinder;
import app.apprest.result.AlarmDetailsResult;
import app.db.AlarmDatabase;
import app.rest.tasks.ObjectDetailTask;
import app.rest.tasks.PermissionTask;
import app.rest.tasks.RestTask;
import app.rest.tasks.ServiceCallHandler;
import app.rest.tasks.TaskFactory;
import app.session.PushStorage;
import core.mobile.app.action.CamerasAction;
import core.mobile.app.action.ContactsAction;
import core.mobile.app.action.ContactsOverviewAction;
import core.mobile.app.action.LogLinesAction;
import core.mobile.app.action.OvertimeAction;
import core.mobile.app.action.StoredResultAction;
import core.mobile.app.action.TestStateAction;
import core.mobile.app.action.ViewStatesAction;
import app.ui.base.BaseActivity;
import core.mobile.app.util.FunctionItem;
import core.mobile.app.util.ResultStore;

import eu.dorrivik.service2.model.AlarmObjectDetails;
import eu.dorrivik.service2.model.Position;
import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.XmobileApplication;
import eu.quatelor.x_mobileapp.ui.account.login.LoginActivity;
import eu.quatelor.x_mobileapp.ui.object.alarm.AlarmObjectAlarmsActivity;
import eu.quatelor.x_mobileapp.ui.object.contact.AlarmObjectContactsActivity;
import eu.quatelor.x_mobileapp.ui.object.contact.AlarmObjectContactsOldStyleActivity;
import eu.quatelor.x_mobileapp.ui.object.contact.ContactsOverviewActivity;
import eu.quatelor.x_mobileapp.ui.object.log.AlarmObjectLogActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for the session's alarm object: a header plus the list of functions enabled for it.
 * Tapping a function runs an action, and createNextTask opens the matching screen once that action
 * finishes.
 */
public class AlarmObjectDetailsActivity extends BaseActivity implements TaskFactory {

    /**
     * setupViews resets this to false, so the first onStart afterwards only sets it, and each
     * later onStart sends an ObjectDetailTask to reload the object.
     */
    public boolean started = false;
    /**
     * Set by setupViews and cleared by the next onStart, so onFunctionsLoaded runs once per setup
     * rather than on every start.
     */
    public boolean needsLoad = false;

    public ListView listView;
    /**
     * Function rows in display order; the adapter, the click listener and onActivityResult all use
     * this same list, so a list position maps straight to an item.
     */
    public List<FunctionItem> functions;
    /**
     * The model cast in setupViews, replaced by fresh details when an ObjectDetailTask completes;
     * onStart reads its reference for the reload.
     */
    public AlarmObjectDetails alarmObject;

	/**
	 * Binder for the header row; createNextTask swaps in new details and rebinds it when an
	 * ObjectDetailTask returns them.
	 */
	public AlarmDetailsBinder header;

    @Override
    public void setupViews(Bundle b) {

        // Without a model nothing is built: no header, no list, and functions stays unset.
        Parcelable o = model;
        if (o == null) {
            return;
        }

        started = false;
        alarmObject = (AlarmObjectDetails) o;

		XmobileApplication.appSettings.isObjectImageEnabled();
		// The title is the cl string followed by the object reference.
		ViewGroup vg = inflateLayoutWithTitle(R.layout.alarmobjectdetails,
                getResources().getString(R.string.cl) + PushStorage.details.details.getReference());
		header = new AlarmDetailsBinder(this, PushStorage.details.details);
        // Inflated with attachToRoot false and then added at index 0, so the header sits above
        // every other child of the layout.
        header.container = (ViewGroup) header.activity.getLayoutInflater().inflate(R.layout.alarmobjectheader, vg, false);
		vg.addView(header.container, 0);
		Button editButton = (Button) header.container.findViewById(R.id.editButton);
		ImageView picview = (ImageView) header.container.findViewById(R.id.picview);
		XmobileApplication.appSettings.getGroupSettings();
		picview.setVisibility(View.VISIBLE);
		editButton.setVisibility(View.GONE);
		// Bind runs only after header.container is assigned, the same condition createNextTask checks
		// before rebinding.
		header.bindDetails();


        functions = new ArrayList<>();

        XmobileApplication.appSettings.changeSettingsNames();
        // The state icon turns active when emailRequired or smsEnabled is set; the close and open
        // flags both read smsEnabled.
        boolean testEnabledByUser = PushStorage.details.emailRequired;
        boolean closeEnabledByUser = PushStorage.details.smsEnabled;
        boolean openEnabledByUser = PushStorage.details.smsEnabled;

        if (isFunctionEnabled("ViewStates")) {
            addFunction("ViewStates", R.string.function_state,
                    (testEnabledByUser || closeEnabledByUser || openEnabledByUser)
                            ? R.drawable.function_state_active : R.drawable.function_state);

        }

        if (isFunctionEnabled("CancelAlarm")) {
            // Any non-zero alarmCount shows the alarm icon. The row is registered under the id
            // Alarms, which the click listener and onActivityResult match on, while the function
            // that enables it is CancelAlarm.
            boolean isAlarmPending = PushStorage.details.alarmCount != 0;
            addFunction("Alarms", R.string.function_alarms,
                    isAlarmPending ? R.drawable.zone_alarm : R.drawable.function_alarms);
        }

        // Contacts
        if (isFunctionEnabled("Contactlist-view") || isFunctionEnabled("Contactlist-edit")) {
            // Either the view or the edit function is enough to list Contacts; which contacts
            // screen opens is decided when the row is tapped.
            addFunction("Contacts", R.string.function_contacts, R.drawable.function_contacts);
        }

        // Overtime
        if (isFunctionEnabled("Overtime")) {
            addFunction("Overtime", R.string.function_overtime, R.drawable.function_overtime);
        }

        // test Enabled
        if (isFunctionEnabled("Teststate")) {
            addFunction("Teststate", R.string.function_test, R.drawable.function_test);
        }

        if (isFunctionEnabled("LogLines")) {
            addFunction("LogLines", R.string.function_log, R.drawable.function_log);
        }

        // customizeFunctions receives the list after every built-in item has been added and before
        // the size check below.
        XmobileApplication.appSettings.customizeFunctions(functions);
        this.functions = functions;
        // Clears any stored result before this screen's actions can store a new one in
        // createNextTask.
        ResultStore.put(null);

        needsLoad = true;

        // Init functions list.
		listView = (ListView) findViewById(R.id.listView);

        // With no functions, no adapter or click listener is set, so listView.getAdapter() stays
        // null; createNextTask checks for that.
        if (functions.size() == 0) {
			listView.setVisibility(View.GONE);
            findViewById(R.id.no_functions).setVisibility(View.VISIBLE);
        } else {
            // Each row shows the item's label and icon resources. Because rows reread iconResId on
            // every getView, onActivityResult only has to change the field and invalidate the
            // views.
            ArrayAdapter<FunctionItem> adapter = new ArrayAdapter<FunctionItem>(this,
                    R.layout.function_row, functions) {

                @Override
				public View getView(int position, View convertView, ViewGroup parent) {
                    FunctionRowHolder holder;
                    View rowView = convertView;
                    // reuse views
                    FunctionItem f = getItem(position);
                    // A holder is built only for a freshly inflated row; a recycled row already
                    // carries its holder as the tag from its previous bind.
                    if (rowView == null) {
                        LayoutInflater inflater = LayoutInflater.from(getContext());
                        rowView = inflater.inflate(R.layout.function_row, parent, false);
                        holder = new FunctionRowHolder(rowView);
                    } else {
                        holder = (FunctionRowHolder) rowView.getTag();
                    }
                    if (f == null) {
                        return rowView;
                    }

                    holder.text.setText(getResources().getString(f.labelResId));
                    holder.icon.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(getContext(), f.iconResId));

                    rowView.setTag(holder);
                    return rowView;
                }

                public class FunctionRowHolder {

                    public TextView text;
                    public ImageView icon;

                    public FunctionRowHolder(View v) {
                        text = (TextView) v.findViewById(R.id.function_row_text_view);
                        icon = (ImageView) v.findViewById(R.id.function_row_image_view);
                    }

                }
            };
            // Assign adapter to ListView
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes functions directly, which matches the adapter because
                    // both use the same list.
                    String functionName = functions.get(position).getId();
                    RestTask action = null;
                    // An id with no branch leaves action null, so tapping it does nothing.
                    if ("Cameras".equals(functionName)) {
                        action = new CamerasAction();
                    } else if ("Overtime".equals(functionName)) {
                        // Overtime needs the session auth reference, the auth type and the object
                        // reference.
                        action = new OvertimeAction(PushStorage.details.authRef, PushStorage.details.authType,
                                PushStorage.details.details.getReference());
                    } else if ("ViewStates".equals(functionName)) {
                        action = new ViewStatesAction();
                    } else if ("LogLines".equals(functionName)) {
                        action = new LogLinesAction(null, false);
                    } else if ("Teststate".equals(functionName)) {
                        action = new TestStateAction();
                    } else if ("Alarms".equals(functionName)) {
                        action = new PermissionTask();
                    } else if ("Contacts".equals(functionName)) {
                        // App settings choose the overview action or the plain contacts action;
                        // createNextTask opens the screen that matches the chosen type.
                        action = XmobileApplication.appSettings.useContactsOverview() ? new ContactsOverviewAction() : new ContactsAction();
                    }
                    if (action != null) {
                        // The log action is not run here; the log screen opens straight away and
                        // issues its own LogLinesAction calls.
                        if (action instanceof LogLinesAction) {
                            startActivity(new Intent(AlarmObjectDetailsActivity.this, AlarmObjectLogActivity.class));
						} else
							new ServiceCallHandler(AlarmObjectDetailsActivity.this).execute(action, true);
                    }

                }

            });
        }

    }

    public final boolean isFunctionEnabled(String id) {
        // Exact, case-sensitive match against the function ids listed for this object; an empty
        // list disables every function.
        for (String function : PushStorage.details.details.getFunctions()) {
            if (id.equals(function)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 61765 is the request code createNextTask uses to open the alarms screen. Result 1 restores
        // the normal icon and 2 shows the alarm icon. Any other code changes nothing and is not
        // passed on.
        if (requestCode == 61765) {
            for (FunctionItem function : functions) {
                if ("Alarms".equals(function.id)) {
                    int drawableId = -1;
                    switch (resultCode) {
                        case 1:
                            drawableId = R.drawable.function_alarms;
                            break;
                        case 2:
                            drawableId = R.drawable.zone_alarm;
                            break;
                    }
                    if (drawableId != -1) {
                        function.iconResId = drawableId;
                        // invalidateViews makes the visible rows call getView again, so they pick
                        // up the new iconResId.
                        this.listView.invalidateViews();
                        // The same code becomes this screen's result for whatever started it.
                        setResult(resultCode);
                    }
                }
            }
        }
        // A request with code 100 that comes back with RESULT_OK also closes this screen; any
        // other result keeps it open.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super runs first, so the normal back handling has already been requested before the
        // object count is checked.
        super.onBackPressed();

        // Any exception from the database or from starting login is caught and dropped, leaving
        // only the back navigation done by super.
        try {
            // Counts the stored objects; the cursor and the database are closed in finally even
            // when the query throws.
            AlarmDatabase aBS = new AlarmDatabase(this);
            aBS.open();
            Cursor c = null;
            int count;
            try {
                c = aBS.queryObjects();
                count = c.getCount();
            } finally {
                if (c != null) {
                    c.close();
                }
                aBS.close();
            }
            // When queryObjects returns exactly one row, the task is cleared and login starts. Logout
            // is requested unless the user chose to stay logged in.
            if (count == 1) {
                // In demo mode the logout extra is false, otherwise it is true.
                boolean doLogout = !PushStorage.details.demoMode;

                // NEW_TASK together with CLEAR_TASK removes this task's screens, so login becomes
                // the only one.
                startActivity(new Intent(AlarmObjectDetailsActivity.this, LoginActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .putExtra("param_extra_logout", doLogout));
                finish();
            }
        } catch (Exception ex) {
        }

    }

    @Override
    public void onStart() {
        super.onStart();

        // onScreenStarted runs on every start, before the one-time step and the reload below.
        XmobileApplication.appSettings.onScreenStarted();
        if (needsLoad) {
            XmobileApplication.appSettings.onFunctionsLoaded();
            needsLoad = false;
        }
        // Example: setupViews leaves started false and the first onStart turns it true. Coming
        // back from the alarms or contacts screen starts this screen again, which sends an
        // ObjectDetailTask with the current alarm count and no position.
        if (started) {
            String authType = PushStorage.details.authType,
                    authRef = PushStorage.details.authRef,
                    reference = alarmObject.getReference();
            int alarmCount = PushStorage.details.alarmCount;
			ObjectDetailTask action = new ObjectDetailTask(authType, authRef,
                    reference, alarmCount, (Position) null);
            new ServiceCallHandler(this).execute(action, true);
		} else {
            started = true;
        }
    }

    @Override
    public RestTask createNextTask(RestTask action) {
        // These are independent ifs, not else-if, so an action of several matching types is
        // handled by each branch. The stored result is saved before any screen is opened.
        if (action instanceof StoredResultAction) {
			ResultStore.put(((StoredResultAction) action).getResult());
        }
        if (action instanceof PermissionTask) {
            Intent i = new Intent(AlarmObjectDetailsActivity.this, AlarmObjectAlarmsActivity.class);
            // The alarms screen gets the alarmOverview from the permission result and reports back
            // under code 61765.
            i.putExtra("model", ((PermissionTask) action).getResult().alarmOverview);
            startActivityForResult(i, 61765);
        }
        if (action instanceof ContactsAction) {
            // App settings pick the old-style or the current contacts screen; both receive the
            // contacts result as the model extra.
            Intent i = new Intent(AlarmObjectDetailsActivity.this,
                    XmobileApplication.appSettings.useOldStyleContacts()
							? AlarmObjectContactsOldStyleActivity.class
                            : AlarmObjectContactsActivity.class);
            i.putExtra("model", ((ContactsAction) action).getResult());
            startActivity(i);
        }
        if (action instanceof ContactsOverviewAction) {
            Intent i = new Intent(AlarmObjectDetailsActivity.this, ContactsOverviewActivity.class);
            i.putExtra("model", ((ContactsOverviewAction) action).getResult());
            startActivity(i);
        }
        if (action instanceof LogLinesAction) {
            startActivity(new Intent(AlarmObjectDetailsActivity.this, AlarmObjectLogActivity.class));
		}
        if (action instanceof ObjectDetailTask) {

            // The adapter is null when the function list was empty, and the refresh is then
            // skipped.
            ArrayAdapter adapter = (ArrayAdapter) this.listView.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // A null alarmDetails keeps the previous object and leaves the header as it was.
            AlarmObjectDetails alarmObject = ((AlarmDetailsResult) action.getResult()).alarmDetails;
            if (alarmObject != null) {
                this.alarmObject = alarmObject;
                if (header != null) {
                    header.details = this.alarmObject;
                    if (header.container != null) {
                        header.bindDetails();
                    }
                }
            }
		}
		// Always returns null; each branch only starts a screen or updates this one.
		return null;
	}

	/**
	 * Items appear in the order of these calls. The id is what the click listener and
	 * onActivityResult match on, while the label and icon are resource ids.
	 */
	public final void addFunction(String id, int label, int iconResId) {
        FunctionItem function = new FunctionItem();
        function.id = id;
        function.labelResId = label;
        function.iconResId = iconResId;

        functions.add(function);
    }
}
