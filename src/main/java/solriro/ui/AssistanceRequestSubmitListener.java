package solriro.ui;

import android.app.AlertDialog;
import android.view.View;

import eu.quatelor.x_mobileapp.ui.object.assistance.SolriRoActivity;

/**
 * Requires the extra text when the selected service marks it mandatory, then stores the text and
 * starts the countdown.
 */
public class AssistanceRequestSubmitListener implements View.OnClickListener {
    public final SolriRoActivity activity;

    public AssistanceRequestSubmitListener(SolriRoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String extraText = activity.extraTextField.getText().toString();
        boolean proceed = true;
        // Eerst wordt gecontroleerd of het invoerveld verplicht is en of de gebruiker een tekst heeft
        // ingevoerd. Zo niet, dan wordt er een alert weergegeven en stopt de rest van de click methode.

        if (activity.selectedService.getExtraText() != null && activity.selectedService.getExtraText().getMandatory()) {
            // Only empty input blocks the request; text of spaces only counts as filled in.
            if (extraText == null || extraText.length() == 0) {
                proceed = false;  // reden voor de assistentie aanvraag is niet ingevoerd

                // toon een bericht dat de reden verplicht is
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Error");
                builder.setMessage("De reden voor de assistentie aanvraag is verplicht.");
                builder.setPositiveButton(android.R.string.ok, new ReasonRequiredDialogListener(activity));
                builder.create().show();
            }
        }
        // The countdown starts whenever validation passes; the text is stored only if the service
        // has an extra-text field.
        if (proceed) {
            // Bewaar de ingevoerde tekst.
            if(activity.selectedService.getExtraText() != null) {
                activity.selectedService.getExtraText().setText(extraText);
            }
            activity.startCountdown();
        }
    }
}
