/*
 * Fills the name, address and city text views of a header view group from an alarm object details
 * record. Callers build it with the details, set container, then call bindDetails. Until both are
 * set, binding does nothing.
 */
package app.alarm.details;

import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.base.BaseActivity;

import eu.dorrivik.service2.model.AlarmObjectDetails;
import eu.quatelor.sas.installer.R;

/**
 * Binds alarm object details into a header view
 */
public class AlarmDetailsBinder {

    public BaseActivity activity;
    public ViewGroup container;
    //Data allocated before bindDetails() call
    public AlarmObjectDetails details;

    public AlarmDetailsBinder(
            BaseActivity myAlarmObjectDetailsActivity,
            AlarmObjectDetails details) {
        activity = myAlarmObjectDetailsActivity;
        this.details = details;
    }

    /**
     * Binds data to existing container
     */
    public final void bindDetails() {
        if (details == null || container == null) {
            return;
        }

        ((TextView) container.findViewById(R.id.name))
                .setText(details.getName());

        // A null address leaves the address view untouched, so it keeps whatever text it showed
        // before.
        if (details.getAddress() != null) {
            ((TextView) container.findViewById(R.id.address))
                    .setText(details.getAddress());
        }

        // The city view is only written when a city exists, and then gets the postal code in front
        // when there is one.
        if (details.getCity() != null) {
            String city = details.getCity();
            if (details.getPostalCode() != null &&
                    details.getPostalCode().length() > 0) {
                //Insert a space after the first four characters of a six character postal code
                if (details.getPostalCode().length() == 6) {
                    // This rewrites the postal code in the shared details object. For example,
                    // "1234AB" becomes "1234 AB". A later bind then sees seven characters and does
                    // not split it again.
                    details.setPostalCode(details.getPostalCode().substring(0, 4) + " " + details.getPostalCode().substring(4));
                }
                city = details.getPostalCode() + " " + city;
            }

            ((TextView) container.findViewById(R.id.city)).setText(city);
        }
    }
}
