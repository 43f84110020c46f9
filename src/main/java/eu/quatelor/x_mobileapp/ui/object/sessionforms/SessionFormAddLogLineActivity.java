/*
 * A form for adding a log line to a session: the user either picks one of the predefined texts or
 * types custom text, and Save sends it with the session number, the object reference and the last
 * known position. onCreate seeds the choice list, reads session and reference from saved state or
 * intent extras, wires the buttons and starts a LogTask to load the predefined texts behind a
 * progress dialog. Results come back through onTaskResult and createNextTask: a LogTask result
 * rebuilds the choice list, while a LogTask2 result either shows the server's NotInRange message
 * and keeps the form open, or shows a success toast and closes it. Index 0 of logTexts is always
 * the custom-text entry, and selectedIndex 0 means custom text.
 */
package eu.quatelor.x_mobileapp.ui.object.sessionforms;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import b.u.AppHelpers;

import app.settings.SessionState;
import app.apprest.result.BaseRestResultContainer;
import app.util.LocationTracker;
import app.rest.tasks.LogTask;
import app.rest.tasks.LogTask2;
import app.rest.tasks.RestTask;
import app.rest.tasks.ResultListener;
import app.rest.tasks.ServiceCallHandler;
import app.rest.tasks.TaskFactory;
import app.session.PushStorage;

import eu.dorrivik.service2.model.ObjectLogTextVO;
import eu.dorrivik.service2.model.Position;
import eu.dorrivik.service2.response.AppRestResult;
import eu.dorrivik.service2.response.GetObjectTextsResponse;
import eu.quatelor.sas.installer.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SessionFormAddLogLineActivity extends AppCompatActivity implements TaskFactory, ResultListener {

    /**
     * Read from saved state first, then from the intent extras when it or the reference is still
     * null; written back in onSaveInstanceState under the same key.
     */
    public String sessionNumber;
    public String reference;
    /**
     * Assigned at the end of onCreate, before any button can be clicked; Save reads its last
     * location.
     */
    public LocationTracker locationProvider;

    public ProgressDialog progressDialog;

    public Button saveButton;
    public EditText selectionText;
    public EditText customText;
    /**
     * Index into logTexts chosen in the selection dialog; the default 0 means the form starts in
     * custom-text mode.
     */
    public int selectedIndex = 0;
    /**
     * Choice list shown in the selection dialog; loadLogTexts is the only place that rebuilds it,
     * always with the custom entry first.
     */
    public ArrayList<String> logTexts = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_svforms_add_logline);

        setTitle("");

        selectionText = (EditText) findViewById(R.id.logline_selection_text);
        customText = (EditText) findViewById(R.id.logline_custom_text);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));

        // Seeds the list with just the custom entry so the selection dialog works before the
        // server texts arrive.
        loadLogTexts(null);

        //
        // determine data to send with the report
        //
        if (savedInstanceState != null) {
            sessionNumber = savedInstanceState.getString("SessionFormAddLogLineActivity.PARAM_EXTRA_SESSION");
            reference = savedInstanceState.getString("SessionFormAddLogLineActivity.PARAM_EXTRA_REFERENCE");
        }

        // If either value is missing both are overwritten from the extras, and a missing extra
        // gives null.
        if (sessionNumber == null || reference == null) {
            Intent intent = getIntent();

            if (intent != null) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    sessionNumber = extras.getString("SessionFormAddLogLineActivity.PARAM_EXTRA_SESSION");
                    reference = extras.getString("SessionFormAddLogLineActivity.PARAM_EXTRA_REFERENCE");
                }
            }
        }

        // InputMethodManager service to show keyboard
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(customText, InputMethodManager.SHOW_IMPLICIT);
        }
        // The custom field gets focus because the form starts with selectedIndex 0.
        customText.requestFocus();

        saveButton = (Button) findViewById(R.id.saveButton);
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                hideKeyboard(SessionFormAddLogLineActivity.this);
                selectionText.clearFocus();
                selectionText.setFocusableInTouchMode(true);
                customText.clearFocus();
                customText.setFocusableInTouchMode(true);

                CharSequence error = null;
                boolean showError = false;

                // Example: selectedIndex 0 with custom text "   " trims to length 0, so an error
                // toast is shown and nothing is sent; with selectedIndex 2 the check is skipped
                // even if the custom field is empty.
                if (selectedIndex == 0 && customText.getText().toString().trim().length() == 0) {
                    error = getResources().getText(R.string.svform_add_logline_error).toString();
                    showError = true;
                }

                if (showError) {
                    Toast toast = Toast.makeText(SessionFormAddLogLineActivity.this, error, Toast.LENGTH_LONG);
                    toast.show();
                } else {
                    // Custom text is sent as typed, untrimmed; otherwise the chosen entry is sent,
                    // so index 2 is the second server text because index 0 is the custom entry.
                    String logText = selectedIndex == 0 ? customText.getText().toString() : logTexts.get(selectedIndex);

                    // Save stays disabled until a result arrives; both onTaskResult and createNextTask
                    // enable it again.
                    saveButton.setEnabled(false);
                    progressDialog.setMessage(null);
                    progressDialog.show();

                    // Without a known location the log line is sent with no position; latitude and
                    // longitude go as decimal strings built by concatenation.
                    Location location = locationProvider.lastLocation;
                    Position position = null;
                    if (location != null) {
                        position = new Position();
                        position.setLat("" + location.getLatitude()); //$NON-NLS-1$
                        position.setLon("" + location.getLongitude()); //$NON-NLS-1$
                    }

                    if (sessionNumber == null || sessionNumber.length() == 0) {

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss"); //$NON-NLS-1$
                        AppHelpers.showMessageDialog(SessionFormAddLogLineActivity.this, "Error",
                                String.format("Geen sessie nummer.\n\n %s", sdf.format(new Date()))); //$NON-NLS-1$
                    }

                    // The reference sent is the field restored from state or extras. PushStorage
                    // is used only when neither supplied one.
                    String reference = SessionFormAddLogLineActivity.this.reference != null
                            ? SessionFormAddLogLineActivity.this.reference
                            : PushStorage.details.details.getReference();
                    // The send starts a LogTask2; its result arrives in onTaskResult and
                    // createNextTask, which end the busy state.
                    RestTask task = new LogTask2(reference, sessionNumber, logText, null, position);
                    ServiceCallHandler sch = new ServiceCallHandler(SessionFormAddLogLineActivity.this);
                    sch.execute(task, false);
                }
            }
        });

        Button cancelButton = (Button) findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                hideKeyboard(SessionFormAddLogLineActivity.this);
                // Cancel closes the form without sending anything.
                finish();
            }
        });

        ImageButton txtSelectButton = (ImageButton) findViewById(R.id.logline_select_button);
        txtSelectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                hideKeyboard(SessionFormAddLogLineActivity.this);
                showTextSelectionDialog();
            }
        });
        txtSelectButton.setVisibility(View.VISIBLE);

        // The application object is cast to SessionState, which supplies the shared location
        // tracker.
        SessionState state = (SessionState) getApplication();
        locationProvider = state.getLocationTracker();

        // Loads the predefined log texts. The progress dialog shown below is dismissed when the
        // result reaches createNextTask.
        RestTask logTask = new LogTask();
        // This LogTask result is the one createNextTask passes to loadLogTexts.
        ServiceCallHandler sch = new ServiceCallHandler(this);
        sch.execute(logTask, false);

        progressDialog.show();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {

        try {

            // The keys match the intent extras, so the restore step in onCreate reads the same
            // names from either source.
            bundle.putString("SessionFormAddLogLineActivity.PARAM_EXTRA_SESSION", sessionNumber);
            bundle.putString("SessionFormAddLogLineActivity.PARAM_EXTRA_REFERENCE", reference);

        } catch (Exception e) {
        }

        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onTaskResult(RestTask task) {

        // Both result callbacks re-enable Save and dismiss the dialog, so the busy state ends on
        // whichever path runs.
        saveButton.setEnabled(true);
        progressDialog.dismiss();

        if (task instanceof LogTask2) {

            BaseRestResultContainer container = ((LogTask2) task).getResult();

            if (container != null) {
                AppRestResult result = container.appRestResult;

                // The result code is compared ignoring case; a message dialog appears only for
                // NotInRange with non-null result text.
                if (result != null && result.getResultCode() != null && container.appRestResult.getResultCode().equalsIgnoreCase("NotInRange")) {
                    String error = container.appRestResult.getResultText();

                    if (error != null) {
                        AppHelpers.showMessageDialog(SessionFormAddLogLineActivity.this, "Error", error);
                    }
                }
            }
        }
    }

    @Override
    public RestTask createNextTask(RestTask task) {

        saveButton.setEnabled(true);
        progressDialog.dismiss();

        if (task instanceof LogTask) {
            // The server texts replace the list after the custom entry; texts that are null are
            // skipped.
            loadLogTexts(((LogTask) task).getResult().objectTexts);
            return null;
        }

        if (task instanceof LogTask2) {

            BaseRestResultContainer container = ((LogTask2) task).getResult();

            // A null container or missing result counts as success, so the toast is shown and the
            // form closes.
            boolean showOK = true;

            if (container != null) {
                AppRestResult result = container.appRestResult;

                if (result != null && result.getResultCode() != null && container.appRestResult.getResultCode().equalsIgnoreCase("NotInRange")) {
                    String error = container.appRestResult.getResultText();

                    if (error != null) {
                        AppHelpers.showMessageDialog(SessionFormAddLogLineActivity.this, "Error", error);
                    }
                    // On NotInRange the form stays open with the entered text so the user can send
                    // again.
                    showOK = false;
                }
            }

            if (showOK) {

                Toast toast = Toast.makeText(SessionFormAddLogLineActivity.this,
                                             getResources().getText(R.string.svform_add_logline_success).toString(), Toast.LENGTH_LONG);
                toast.show();

                // Closing returns to the screen that started this form.
                finish();
            }
        }

        return null;
    }

    public final void loadLogTexts(GetObjectTextsResponse response) {

        logTexts.clear();
        logTexts.add(getString(R.string.svform_text_add_custom_logline));

        // With a null response or null text list only the custom entry remains, so selectedIndex 0
        // is the only choice.
        if (response != null && response.getLogTexts() != null) {
            for (ObjectLogTextVO t : response.getLogTexts()) {
                if (t.getText() != null) {
                    logTexts.add(t.getText());
                }
            }
        }

    }

    public final void showTextSelectionDialog() {
        hideKeyboard(this);
        String dialogTitle = getResources().getText(R.string.spinner_label_select).toString();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(dialogTitle);

        // The dialog gets a snapshot array; texts loaded while it is open do not appear in it.
        CharSequence[] items = new CharSequence[logTexts.size()];
        logTexts.toArray(items);

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                selectedIndex = which;

                // Any choice clears the custom text and shows the chosen entry's text in the
                // selection field.
                customText.setText("");
                selectionText.setText(logTexts.get(which));
                if (selectedIndex == 0) {
                    customText.setVisibility(View.VISIBLE);

                    customText.requestFocus();

                    // show the keyboard for the custom text
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        // SHOW_FORCED opens the keyboard for the custom field once the custom
                        // entry is picked from the dialog.
                        imm.showSoftInput(customText, InputMethodManager.SHOW_FORCED);
                    }

                } else {
                    // A predefined choice hides the custom field, so only the selected text is
                    // sent.
                    customText.setVisibility(View.GONE);
                }
            }
        };

        builder.setItems(items, dialogClickListener);

        Dialog dialog = builder.create();
        dialog.show();
    }

    public static void hideKeyboard(AppCompatActivity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        // check if no view has focus:
        View v = activity.getCurrentFocus();
        // When nothing has focus, a new View is created so there is still an object to ask for a
        // window token.
        if (v == null)
            v = new View(activity);

        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
