/*
 * Turns a tap on a launcher row into starting one of three activities, chosen by the tapped item's
 * type. It reads the fragment's actionItems list directly, so the click position must index that
 * same list, which the fragment also hands to the adapter. When actionItems is null, a tap only
 * clears focus.
 */
package app.actionlauncher;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import eu.quatelor.x_mobileapp.XmobileApplication;
import eu.quatelor.x_mobileapp.ui.object.contact.AlarmObjectContactsOldStyleFragmentActivity;
import eu.quatelor.x_mobileapp.ui.object.contact.ContactsOverviewFragmentActivity;
import eu.quatelor.x_mobileapp.ui.object.schedule.AlarmObjectSchedulesFragmentActivity;
import eu.quatelor.x_mobileapp.ui.object.test.AlarmObjectTestFragmentActivity;

public class ActionItemClickListener implements AdapterView.OnItemClickListener {

    public final ActionLauncherFragment oFragment;

    public ActionItemClickListener(ActionLauncherFragment fragment) {
        this.oFragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        oFragment.listView.clearFocus();
        if (oFragment.actionItems != null) {
            // The position comes straight from the list view and is used as an index into the
            // shared list without a bounds check.
            ActionItem item = oFragment.actionItems.get(position);
            if (item.type == ActionType.OVERTIME) {
                oFragment.startActivity(new Intent(oFragment.getActivity(), AlarmObjectSchedulesFragmentActivity.class));
            }
            else if (item.type == ActionType.TEST) {
                oFragment.startActivity(new Intent(oFragment.getActivity(), AlarmObjectTestFragmentActivity.class));
            }
            else if (item.type == ActionType.CONTACTS) {
                // The overview flag wins. Otherwise the old-style flag picks the old-style screen,
                // and with neither flag set the overview screen is still opened.
                if (XmobileApplication.appSettings.useContactsOverview()) {
                    oFragment.startActivity(new Intent(oFragment.getActivity(), ContactsOverviewFragmentActivity.class));
                }
                else {
                    oFragment.startActivity(new Intent(oFragment.getActivity(), XmobileApplication.appSettings.useOldStyleContacts() ? AlarmObjectContactsOldStyleFragmentActivity.class : ContactsOverviewFragmentActivity.class));
                }
            }
        }
    }
}
