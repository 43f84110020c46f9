/*
 * Cancel button handler of the emergency screen. It removes the pending countdown so no emergency
 * is sent, shows the cancelled message and re-enables both buttons. The send button keeps its last
 * countdown text.
 */
package app.valviro.fragment;

import android.view.View;

import eu.quatelor.sas.installer.R;

public class EmergencyCancelClickListener implements View.OnClickListener
{
    public final EmergencyFragment fragment;

    public EmergencyCancelClickListener(final EmergencyFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v)
    {
        fragment.handler.removeCallbacks(fragment.countdownRunnable);
        fragment.feedbackText.setText(fragment.getString(R.string.emergency_cancelled));
        fragment.feedbackText.setVisibility(View.VISIBLE);
        fragment.sendButton.setEnabled(true);
        fragment.cancelButton.setEnabled(true);
    }
}
