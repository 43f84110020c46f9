/*
 * Send button handler of the emergency screen. It stops the countdown so it cannot send a second
 * time, disables both buttons and sends the emergency right away through
 * EmergencyFragment.sendEmergency.
 */
package app.valviro.fragment;

import android.view.View;

public class EmergencySendClickListener implements View.OnClickListener
{
    public final EmergencyFragment fragment;

    public EmergencySendClickListener(final EmergencyFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v)
    {
        fragment.handler.removeCallbacks(fragment.countdownRunnable);
        fragment.sendButton.setEnabled(false);
        fragment.cancelButton.setEnabled(false);

        EmergencyFragment.sendEmergency(fragment);
    }
}
