/*
 * Emergency screen that sends the first Emergency-type user action after a countdown unless the
 * user cancels it. onResume resets the controls, starts a countdown of countdownSeconds when such
 * an action exists, and registers for UserActionManager callbacks. countdownRunnable redraws the
 * remaining time on the send button every half second and calls sendEmergency at the deadline. The
 * send and cancel click listeners act directly on the shared handler, the buttons and
 * countdownRunnable. Save and fetch callbacks refresh the controls and close the progress dialog;
 * a successful save confirms and plays the alarm, and a failed one re-enables the buttons and
 * toasts the server text.
 */
package app.valviro.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.apprest.result.UserActionsResult;
import app.apprest.result.UserActionsResultContainer;
import app.util.UserActionManager;

import eu.dorrivik.service2.model.UserActionVO;
import eu.dorrivik.service2.response.AppRestResult;
import eu.quatelor.sas.installer.R;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class EmergencyFragment
    extends Fragment
    implements UserActionManager.ActionListener
{
    public View rootView;
    public TextView notSetUpText;
    public UserActionManager valviRoManager;
    public Button sendButton;
    public Button cancelButton;
    public TextView feedbackText;

    /**
     * The first Emergency action found by refreshControls; sendEmergency sends nothing while it is
     * null.
     */
    public UserActionVO pendingAction;
    /**
     * True from each onResume until refreshControls plays the alarm once and clears it.
     */
    public boolean alertPending;
    public ProgressDialog progressDialog;

    /**
     * Absolute deadline in epoch milliseconds, set in onResume.
     */
    public long deadline = 0;
    /**
     * Countdown length in seconds. onResume turns it into the deadline; for example, 10 gives now
     * plus 10000 ms.
     */
    public int countdownSeconds = 10;
    /**
     * Created with the constructing thread's looper, so the countdown runs on that thread and
     * removeCallbacks on this handler stops it.
     */
    public Handler handler = new Handler();
    public Runnable countdownRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // When getActivity() returns null, the countdown stops without reposting and without sending.
            if (EmergencyFragment.this.getActivity() != null)
            {
                long delta = EmergencyFragment.this.deadline - System.currentTimeMillis();

                // Integer division truncates. For example, a delta of 9400 gives 9 seconds, shown
                // as 0:09, and a delta of 700 shows 0:00 until the next run finds delta at or
                // below zero.
                int secondsLeft = (int) (delta / 1000);
                int minutes = secondsLeft / 60;
                int seconds = secondsLeft % 60;

                if (delta <= 0)
                {
                    // Clears any queued run of the countdown before sending, so the countdown ends
                    // here.
                    handler.removeCallbacks(countdownRunnable);
                    EmergencyFragment.sendEmergency(EmergencyFragment.this);
                }
                else
                {
                    String message =
                        EmergencyFragment.this.getString(R.string.emergency_call_after)
                        + " "
                        + String.format("%d:%02d", minutes, seconds)
                        + " "
                        + EmergencyFragment.this.getString(R.string.emergency_seconds);

                    sendButton.setText(message);
                    // Reposting every 500 ms keeps the shown time at most about half a second
                    // behind the deadline. The loop ends only by sending, by a removeCallbacks
                    // call, or by getActivity() returning null.
                    handler.postDelayed(this, 500);
                }
            }
        }
    };

    public void dismissProgress()
    {
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }
    }

    public final void playAlarm()
    {
        // Uses the device's default notification sound, not an alarm tone, and vibrates for 200
        // ms.
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if (getActivity() != null)
        {
            Ringtone ringtone = RingtoneManager.getRingtone(getActivity(), alarmSound);
            ringtone.play();
            Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(200);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        valviRoManager = UserActionManager.getInstance();
    }

    @Override
    public void onSaved(UserActionsResultContainer result)
    {
        // Passing alertPending plays the alarm here only if the pending alert set by onResume was
        // not yet used.
        refreshControls(alertPending);
        dismissProgress();

        // Only an HTTP 200 whose body result is absent or not flagged NOK counts as sent. After a
        // success the buttons stay disabled until the next onResume.
        if (result.getCode() == HttpURLConnection.HTTP_OK)
        {
            AppRestResult appRestResult = result.appRestResult;
            if (appRestResult == null || !appRestResult.getIsNOK())
            {
                feedbackText.setText(getString(R.string.emergency_sent));
                feedbackText.setVisibility(View.VISIBLE);
                playAlarm();
            }
        }
    }

    public void showProgress(String message)
    {
        if (progressDialog == null)
        {
            // Built once on first use and then reused, tied to the activity current at that time.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false); // Prevents cancellation using 'Back' button.
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * Shows the controls only when an Emergency action exists, and keeps the first one as
     * pendingAction. The parameter hides the field. Clearing the field makes the alarm play once
     * for each onResume run.
     */
    public final void refreshControls(boolean alertPending)
    {
        View controls = rootView.findViewById(R.id.controls_container);
        // pendingAction is refreshed on every call, so a later send uses the current first
        // Emergency action.
        ArrayList<UserActionVO> actions = valviRoManager.getActionsOfType(UserActionManager.ActionType.Emergency);

        if (actions.size() > 0)
        {
            // Take the first action of this type.
            pendingAction = actions.get(0);

            notSetUpText.setVisibility(View.GONE);
            controls.setVisibility(View.VISIBLE);

            if (alertPending)
            {
                playAlarm();
                this.alertPending = false;
            }
        }
        else
        {
            // pendingAction keeps its earlier value when no Emergency action exists.
            notSetUpText.setVisibility(View.VISIBLE);
            controls.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        valviRoManager.removeListener(this);
        // Stopping the countdown here means no emergency is sent while paused; onResume starts a
        // new full countdown.
        handler.removeCallbacks(countdownRunnable);
        dismissProgress();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Controls are reset only when the activity has a window, but the listener is registered
        // either way.
        if (getActivity() != null && getActivity().getWindow() != null)
        {
            feedbackText.setVisibility(View.GONE);
            sendButton.setEnabled(true);
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setEnabled(true);

            this.alertPending = true;

            if (valviRoManager.getActionsOfType(UserActionManager.ActionType.Emergency).size() > 0)
            {
                deadline = System.currentTimeMillis() + (countdownSeconds * 1000);
                // A zero delay runs the first tick on the next turn of the message loop, so the
                // send button shows the remaining time straight away.
                handler.postDelayed(countdownRunnable, 0);
            }
            // This runs after the countdown is posted. When an Emergency action exists it sets
            // pendingAction before the deadline and plays the alarm once.
            refreshControls(alertPending);
        }

        valviRoManager.addListener(this);
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_emergency, container, false);

        notSetUpText = rootView.findViewById(R.id.monitor_not_set_up);

        sendButton = rootView.findViewById(R.id.emergency_button);
        sendButton.setOnClickListener(new EmergencySendClickListener(this));

        cancelButton = rootView.findViewById(R.id.emergency_cancel_button);
        cancelButton.setOnClickListener(new EmergencyCancelClickListener(this));

        feedbackText = rootView.findViewById(R.id.feedback_text);

        View controls = rootView.findViewById(R.id.controls_container);
        controls.setVisibility(View.GONE);

        return rootView;
    }

    public static void sendEmergency(EmergencyFragment fragment)
    {
        if (fragment.getActivity() != null)
        {
            // The buttons stay disabled and cancel stays hidden until onSaveFailed or the next
            // onResume restores them.
            fragment.cancelButton.setEnabled(false);
            fragment.cancelButton.setVisibility(View.GONE);
            fragment.sendButton.setEnabled(false);
            fragment.showProgress(null);

            if (fragment.pendingAction != null)
            {
                // Emergency actions are sent without a time value.
                fragment.valviRoManager.sendAction(fragment.getContext(), fragment.pendingAction, null);
            }
        }
    }

    @Override
    public void onActionsLoaded(List<UserActionVO> actions)
    {
        refreshControls(alertPending);
        dismissProgress();
    }

    @Override
    public void onFetchFailed(UserActionsResult result)
    {
        refreshControls(alertPending);
        dismissProgress();
    }

    @Override
    public void onSaveFailed(UserActionsResultContainer result)
    {
        refreshControls(alertPending);
        dismissProgress();
        sendButton.setEnabled(true);
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setEnabled(true);

        // Only a non-null error text is shown, and the progress dialog is already closed at this
        // point.
        String serverMessage = result.getError().getErrorText();

        if (serverMessage != null)
        {
            Toast.makeText(getActivity(), serverMessage, Toast.LENGTH_LONG).show();
        }
    }
}
