/*
 * Lets the user request assistance for the object held in PushStorage.details. setupViews fetches
 * the supported services with an AlarmAssistTask, and createNextTask puts them in the list once
 * the task finishes. A tapped service goes through supportButtonClickHandler: an optional warning
 * dialog, then either the extra-text form or a countdown. The countdown is driven by
 * countdownRunnable on handler. When it runs out, sendAssistanceRequest attaches the best last
 * known location and sends an AlarmSolriRoTask, whose completion shows a confirmation dialog.
 * selectedService, countdownEnd and the view visibilities are shared state that these methods
 * switch between.
 */
package eu.quatelor.x_mobileapp.ui.object.assistance;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.rest.tasks.AlarmAssistTask;
import app.rest.tasks.AlarmSolriRoTask;
import app.rest.tasks.ResultListener;
import app.rest.tasks.RestTask;
import app.rest.tasks.ServiceCallHandler;
import app.rest.tasks.TaskFactory;
import app.apprest.result.ObjectSupportedServiceListResult;
import app.session.PushStorage;

import app.ui.base.BaseActivity;

import solriro.ui.AssistanceOptionOneListener;
import solriro.ui.AssistanceOptionTwoListener;
import solriro.ui.AssistanceOptionThreeListener;
import solriro.ui.AssistanceRequestSubmitListener;
import solriro.ui.DismissAndFinishListener;
import solriro.ui.SupportedServiceAdapter;

import eu.dorrivik.service2.model.ExtraText;
import eu.dorrivik.service2.model.ObjectSupportedService;
import eu.dorrivik.service2.model.ObjectSupportedServiceVO;
import eu.dorrivik.service2.model.Position;
import eu.dorrivik.service2.response.ServiceError;
import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.XmobileApplication;

import java.util.List;

public class SolriRoActivity extends BaseActivity implements AdapterView.OnItemClickListener,TaskFactory,ResultListener {


    public ListView servicesList;
    public Button callContactButton;
    public Button countdownButton;
    public Button cancelButton;
    public EditText extraTextField;
    public TextView extraTextLabel;
    public Button addExtraTextButton;
    public SupportedServiceAdapter adapter;
    public View extraTextContainer;
    public LocationManager locationManager;

    /**
     * services is the list the adapter shows and supportButtonClickHandler indexes by the tapped
     * view's tag; selectedService keeps the chosen entry for the extra-text form, the countdown
     * and the request.
     */
    public List<ObjectSupportedService> services;
    public ObjectSupportedService selectedService;

    /**
     * Wall-clock time in milliseconds at which the countdown ends; set by startCountdown and read
     * by countdownRunnable.
     */
    public long countdownEnd = 0;

    /**
     * Length of the countdown in seconds; 5 puts the end time 5000 ms ahead.
     */
    public int countdownSeconds = 5;

    /**
     * Created with the activity, so runnables posted to it run on the thread that constructed the
     * activity, its main thread.
     */
    public Handler handler = new Handler();
    /**
     * Taken from the launching intent's "alarmId" extra, null if absent, and passed as is to the
     * assistance request task.
     */
    public String alarmId = null;

    @Override
    public boolean isTitleBarEnabled() {
        return true;
    }

    @Override
    public void setupViews(Bundle savedInstanceState) {
        XmobileApplication.appSettings.isDebugBuild();
        String title = getResources().getString(R.string.label_ask_for_assistance);
        inflateLayoutWithTitle(R.layout.fragment_assistance,title);
        Intent i = getIntent();
        alarmId = i.getStringExtra("alarmId");
        servicesList = (ListView) findViewById(R.id.supported_services_list);
        servicesList.setDivider(null);
        servicesList.setDividerHeight(0);

        callContactButton = (Button)findViewById(R.id.button_call_contact);
        // Each option listener receives this activity so it can call back into its public methods.
        callContactButton.setOnClickListener(new AssistanceOptionOneListener(this));

        countdownButton = (Button)findViewById(R.id.button_countdown);
        countdownButton.setOnClickListener(new AssistanceOptionTwoListener(this));

        cancelButton  = (Button)findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(new AssistanceOptionThreeListener(this));

        extraTextField = (EditText) findViewById(R.id.extra_text);
        addExtraTextButton = (Button) findViewById(R.id.button_add_extra_text);
        addExtraTextButton.setOnClickListener(new AssistanceRequestSubmitListener(this));
        extraTextLabel = (TextView) findViewById(R.id.extra_text_label);

        extraTextContainer = findViewById(R.id.extra_text_container);
        // Only the services list and the call-contact button start out visible; the other views
        // are shown by showExtraTextInput or startCountdown.
        extraTextContainer.setVisibility(View.GONE);
        countdownButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        // If building or starting the lookup throws, for example because PushStorage.details or
        // its details is null, the exception is ignored and the list stays empty.
        try {
            String objectId = PushStorage.details.authType;
            String object_name = PushStorage.details.authRef;
            String object_reference = PushStorage.details.details.getReference();
            String command="assistance";
            AlarmAssistTask task = new AlarmAssistTask(objectId,object_name,object_reference,command);
            new ServiceCallHandler(this).execute(task,true);
        } catch (Exception e) {

        }


    }

    @Override
    public RestTask createNextTask(RestTask task) {
        boolean d = XmobileApplication.appSettings.isDebugBuild();
        if(d) {
            StringBuilder s = new StringBuilder();
            s.append("onActionDone ").append(task.getClass().toString());
            s.toString();
        }
        if(task instanceof AlarmAssistTask) {
            AlarmAssistTask task3 = (AlarmAssistTask) task;
            ObjectSupportedServiceListResult result = task3.getResult();
            // A null result or a null service list leaves the list without an adapter.
            if(result!=null) {
                List<ObjectSupportedService> sr = result.supportedServices;
                if(sr!=null) {
                    services = sr;
                    adapter = new SupportedServiceAdapter(this, services);
                    servicesList.setAdapter(adapter);
                    servicesList.setOnItemClickListener(this);
                }
            }
        }
        if(task instanceof AlarmSolriRoTask) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getResources().getString(R.string.alert_message_assistance_request_send));
            builder.setPositiveButton(android.R.string.ok, new DismissAndFinishListener(this));
            AlertDialog dialog = builder.create();
            dialog.show();
        }
        return null;
    }

    @Override
    public void onTaskResult(RestTask task) {
        ServiceError error = task.getFailure().getError();
        boolean d = XmobileApplication.appSettings.isDebugBuild();
        if(d) {
            StringBuilder s = new StringBuilder();
            s.append("onActionError ").append(error.getErrorString());
            s.append(" ").append(error.getErrorText());
            s.toString();
        }
        hideProgress();
        Toast.makeText(this, error.getErrorText(), Toast.LENGTH_LONG).show();
    }

    public final void startCallContactActivity() {
        Intent i = new Intent(this, SolriRoCallContactActivity.class);
        this.startActivity(i);
    }

    /**
     * Resets to the starting layout: the services list and the call-contact button are visible and
     * everything else is hidden.
     */
    public final void showServicesView() {
        extraTextContainer.setVisibility(View.GONE);
        countdownButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        servicesList.setVisibility(View.VISIBLE);
        callContactButton.setVisibility(View.VISIBLE);
    }

    /**
     * Needs selectedService with a non-null ExtraText; the service name, upper-cased, becomes the
     * submit button's text, and the field is cleared so text from an earlier service does not
     * carry over.
     */
    public final void showExtraTextInput() {
        extraTextContainer.setVisibility(View.VISIBLE);
        String buttonText = selectedService.getServiceName();
        addExtraTextButton.setText(buttonText.toUpperCase());
        countdownButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.VISIBLE);
        servicesList.setVisibility(View.GONE);
        callContactButton.setVisibility(View.GONE);
        ExtraText extraText = selectedService.getExtraText();
        extraTextLabel.setText(extraText.getLabel());
        extraTextField.setText("");
        extraTextField.setHint(extraText.getPlaceholder());
        extraTextField.requestFocus();
    }

    public final void startCountdown() {
        servicesList.setVisibility(View.GONE);
        callContactButton.setVisibility(View.GONE);
        extraTextContainer.setVisibility(View.GONE);
        countdownButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);

        // countdownSeconds*1000 is computed in int arithmetic, 5000 for the default, and then
        // added to the current time in milliseconds.
        countdownEnd = System.currentTimeMillis() + countdownSeconds*1000;
        // Posting with no delay runs the first label update on the next handler pass instead of
        // half a second later.
        handler.postDelayed(countdownRunnable, 0);
    }

    // Updates the countdown button twice a second and sends the request once the time is up
    public Runnable countdownRunnable = new Runnable() {
        public void run() {
            // With 4300 ms left, seconds is 4 and the label shows " 4", since %2d pads to two
            // characters; the % 60 keeps the value below 60.
            long millis = countdownEnd - System.currentTimeMillis();
            int seconds = (int) (millis / 1000) % 60 ;

            // Once the end time has passed, the request is sent and this runnable is not posted
            // again, which ends the loop.
            if(millis <= 0) {
                sendAssistanceRequest(SolriRoActivity.this);
            } else {
                try {
                    // Every %s in the label text is replaced; any failure while building or
                    // setting the label is ignored, so the countdown keeps ticking.
                    String buttonText = getString(R.string.label_assistance_countdown).replace("%s",String.format("%2d", seconds));
                    countdownButton.setText(buttonText.toUpperCase());
                } catch (Exception e) {}
                handler.postDelayed(this, 500);

            }
        }
    };




    /**
     * Removes any pending countdownRunnable, so no further tick or send happens; the visible views
     * are left as they are.
     */
    public final void stopCountdown() {
        handler.removeCallbacks(countdownRunnable);
    }


    /**
     * Stops the countdown and restores the services view first, so the screen resets even when no
     * service is selected, and then sends the request only if one is.
     */
    public static void sendAssistanceRequest(SolriRoActivity activity) {
        activity.stopCountdown();
        activity.showServicesView();
        if(activity.selectedService!=null) {

            activity.locationManager = (LocationManager) activity.getApplicationContext().getSystemService(LOCATION_SERVICE);
            // Only enabled providers are asked for a last known fix.
            List<String> providers = activity.locationManager.getProviders(true);
            Location loc = null;
            // Without the fine-location permission loc stays null, and the request goes out with a
            // null position.
            if (ContextCompat.checkSelfPermission(activity,
                    android.Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                for (String provider : providers) {
                    Location l = activity.locationManager.getLastKnownLocation(provider);
                    if (l == null)
                        continue;
                    // The fix with the smallest accuracy radius wins, so 12 m beats 40 m;
                    // providers without a fix are skipped.
                    if (loc == null || l.getAccuracy() < loc.getAccuracy()) {
                        loc = l;
                    }
                }
            }
            Position position = null;

            if (loc != null) {
                position = new Position();
                // Coordinates are sent as the default decimal string form of each double.
                String lat = loc.getLatitude() + "";
                String lon = loc.getLongitude() + "";
                position.setLat(lat);
                position.setLon(lon);
            }
            ObjectSupportedServiceVO b = new ObjectSupportedServiceVO();
            b.setServiceId(activity.selectedService.getServiceId());
            // The ExtraText object is taken from the selected service as is; this method does not
            // read extraTextField.
            b.setExtraText(activity.selectedService.getExtraText());
            // PushStorage.details must be set. Its authType, authRef and reference identify the object.
            AlarmSolriRoTask task = new AlarmSolriRoTask(PushStorage.details.authType, PushStorage.details.authRef, PushStorage.details.details.getReference(), activity.alarmId, b, position);
            new ServiceCallHandler(activity).execute(task, true);
        }
    }
    /**
     * Only stops the countdown; the countdown and cancel buttons stay visible until another call
     * changes the views.
     */
    public static void cancelCountdown(SolriRoActivity activity) {
        activity.stopCountdown();
    }

    public static void openCallContactScreen(SolriRoActivity activity) {
        activity.startCallContactActivity();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int position, long l) {
        Toast.makeText(this, "onItemClick " , Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPause() {
        // Leaving the screen cancels a running countdown and returns to the services view, so a
        // countdown never runs on while paused.
        super.onPause();
        stopCountdown();

        showServicesView();
    }

    @Override
    public void onDestroy() {
        // Removing callbacks before super keeps a pending tick from firing on a destroyed
        // activity.
        stopCountdown();
        super.onDestroy();
    }

    /**
     * Expects a view whose tag is the Integer index of a service in services; a missing tag or an
     * out-of-range index throws. The service is stored before any dialog appears and stays
     * selected even if the dialog is cancelled.
     */
    public void supportButtonClickHandler(View v) {
        final Integer id = (Integer) v.getTag();
        selectedService = services.get(id);
        String message = selectedService.getServiceText();
        // A non-empty service text is shown first as a warning, and only OK continues; with no
        // text the next step runs at once.
        if(message!=null && message.length()>0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.alert_title_assistance_warning));
            builder.setMessage(selectedService.getServiceText());
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (selectedService.getExtraText() != null) {
                        showExtraTextInput();
                    } else {
                        startCountdown();
                    }
                }
            });
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            // Services with extra text ask for it before sending; the others go straight to the
            // countdown.
            if (selectedService.getExtraText() != null) {
                showExtraTextInput();
            } else {
                startCountdown();
            }
        }
    }



}
