/*
 * Lets the user edit an alarm object's name, address, postal code and city. setupViews takes the
 * details from the starting intent's "PARAM_ALARM_OBJECT_DETAILS" extra and fills the four edit
 * fields with them. On save, saveDetails checks that every field is filled, writes the values back
 * into that same details object and runs an AlarmObjectEditTask through a ServiceCallHandler.
 * Because the activity is the TaskFactory, finished tasks come back to createNextTask, which
 * either shows the error text in a dialog or closes the screen.
 */
package eu.quatelor.x_mobileapp.ui.object.detail;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.apprest.result.AppRestResultContainer;
import app.apprest.result.WrappedResult;
import app.rest.tasks.AlarmObjectEditTask;
import app.rest.tasks.AlarmObjectReloadTask;
import app.rest.tasks.RestTask;
import app.rest.tasks.ServiceCallHandler;
import app.rest.tasks.TaskFactory;
import app.ui.base.BaseActivity;
import app.alarm.details.AlarmEditClickListener;

import app.util.EditTextReader;

import eu.dorrivik.service2.model.AlarmObjectDetails;
import eu.dorrivik.service2.response.AppRestBaseResult;
import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.XmobileApplication;

/**
 * Implementing TaskFactory lets the ServiceCallHandler built in saveDetails pass each finished
 * task back to createNextTask.
 */
public class AlarmObjectEditDetailsActivity extends BaseActivity implements TaskFactory{
	
	/**
	 * This is the object from the intent extra; saveDetails changes it in place and sends that
	 * same object to the server.
	 */
	private AlarmObjectDetails alarmObjectDetails;
	private EditText nameField;
	private EditText addressField;
	private EditText postalCodeField;
	private EditText cityField;
	private Button saveButton;
	private Button cancelButton;
	private Button exitButton;


	@Override
	public void setupViews(Bundle savedInstanceState) {
		app.track();
		inflateLayoutWithTitleRes(R.layout.activity_edit_client,R.string.title_edit_client);
		alarmObjectDetails = getIntent().getParcelableExtra("PARAM_ALARM_OBJECT_DETAILS");
		// With no extra, setupViews returns before any view is looked up, so the fields and
		// buttons stay null and no listeners are attached.
		if(alarmObjectDetails == null){
			return ;
		}
		String name = alarmObjectDetails.getName();

		nameField = (EditText) findViewById(R.id.client_name);
		nameField.setText(alarmObjectDetails.getName());
		addressField = (EditText) findViewById(R.id.client_address);
		addressField.setText(alarmObjectDetails.getAddress());
		postalCodeField = (EditText) findViewById(R.id.client_postalcode);
		postalCodeField.setText(alarmObjectDetails.getPostalCode());
		cityField = (EditText) findViewById(R.id.client_city);
		cityField.setText(alarmObjectDetails.getCity());

		saveButton = (Button) findViewById(R.id.button_save);
		// Each button may be missing from the layout, so a listener is attached only when
		// findViewById returns a view.
		if (saveButton != null) {
			saveButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					saveDetails();
				}
			});
		}

		cancelButton = (Button) findViewById(R.id.button_cancel);
		if (cancelButton != null) {
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}

		// The exit button is never shown on this screen; when the layout has one,
		// XmobileApplication.appSettings is also cleared.
		exitButton = (Button) findViewById(R.id.button_exit);
		if (exitButton != null) {
			XmobileApplication.appSettings.clear();

			exitButton.setVisibility(View.GONE);
		}
	}


	@Override
	public boolean allowsBackNavigation() {
		return true;
	}

	private void saveDetails() {
		Boolean inputVerified = true;
		String nameString = EditTextReader.getText(nameField);
		String addressString = EditTextReader.getText(addressField);
		String postalCodeString = EditTextReader.getText(postalCodeField);
		String cityString = EditTextReader.getText(cityField);
		// One empty field is enough to block the save. For example, a filled name, address and
		// postal code with an empty city shows the required-fields dialog, and no task is started.
		if (nameString.length() == 0 || addressString.length() == 0 || postalCodeString.length() == 0 || cityString.length() == 0) {
			inputVerified = false;
			//Create an alert dialog
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setMessage(this.getResources().getString(R.string.all_fields_are_required));
			alertDialog.setPositiveButton(android.R.string.ok, new AlarmEditClickListener(this));
			alertDialog.create().show();

		}

		if (!inputVerified) {
			return;
		}

		nameString = EditTextReader.getText(nameField);
		addressString = EditTextReader.getText(addressField);
		postalCodeString = EditTextReader.getText(postalCodeField);
		cityString = EditTextReader.getText(cityField);
		alarmObjectDetails.setName(nameString);
		alarmObjectDetails.setAddress(addressString);
		alarmObjectDetails.setPostalCode(postalCodeString);
		alarmObjectDetails.setCity(cityString);

		// The outcome of this edit is handled in createNextTask through its AlarmObjectEditTask
		// branch.
		RestTask alarmObjectEditTask = new AlarmObjectEditTask(this, alarmObjectDetails);
		ServiceCallHandler serviceCallHandler = new ServiceCallHandler(this);
		serviceCallHandler.execute(alarmObjectEditTask, false);
	}

	@Override
	public RestTask createNextTask(RestTask callingTask) {
		// For a failed edit the activity stays open and shows the server's error text. A
		// successful edit finishes the activity without setting a result.
		if (callingTask instanceof AlarmObjectEditTask) {
			AlarmObjectEditTask task = (AlarmObjectEditTask) callingTask;
			AppRestBaseResult edited = (WrappedResult) task.getResult();

			// if something went wrong, show an alert dialog
			if (edited.getError() != null) {

				//Create an alert dialog
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
				alertDialog.setMessage(edited.getError().getErrorText());
				alertDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				alertDialog.create().show();
			} else {
				finish();
			}
		}

		// A successful reload sets RESULT_OK with an empty intent before finishing, so the caller
		// can tell that it succeeded.
		if (callingTask instanceof AlarmObjectReloadTask) {
			AlarmObjectReloadTask task = (AlarmObjectReloadTask) callingTask;
			AppRestResultContainer edited = (AppRestResultContainer) task.getResult();

			// if something went wrong, show an alert dialog
			if (edited.getError() != null) {

				//Create an alert dialog
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
				alertDialog.setMessage(edited.getError().getErrorText());
				alertDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				alertDialog.create().show();
			} else {
				setResult(RESULT_OK, new Intent());
				finish();
			}
		}

		// Both branches end here, so this factory never returns a follow-up task.
		return null;
	}


}
