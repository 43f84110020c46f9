/*
 * Builds the launcher list from the functions granted in the stored session details. Each function
 * check adds at most one ActionItem, in the fixed order overtime, test, contacts. The resulting
 * list is stored in actionItems and passed to ActionLauncherAdapter for display.
 * ActionItemClickListener reads that same field on a tap, so the adapter and the listener share
 * one list instance.
 */
package app.actionlauncher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.session.PushStorage;
import app.ui.base.BaseFragment;

import eu.quatelor.sas.installer.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class ActionLauncherFragment extends BaseFragment {

    public ArrayList<ActionItem> actionItems;
    public ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Exact, case-sensitive match against each granted name. An empty function list yields false,
     * and the list is read again on every call.
     */
    public final boolean hasFunction(String functionNameParam) {
        for (String function: PushStorage.details.details.getFunctions()) {
            if (functionNameParam.equals(function))
                return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        dismissProgress();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_action_launcher, container, false);

        listView = (ListView)rootView.findViewById(R.id.action_list);
        ArrayList<ActionItem> itms = new ArrayList<>();
        // Each granted function adds exactly one row. With none granted the list stays empty and
        // no rows are shown.
        if (hasFunction("Overtime")) {
            ActionItem item = new ActionItem();
            item.type = ActionType.OVERTIME;
            item.title = getString(R.string.function_overtime);
            String cat = getString(R.string.function_setup);
            item.iconRes = R.drawable.function_overtime;
            itms.add(item);
        }
        if (hasFunction("Teststate")) {
            ActionItem item = new ActionItem();
            item.type = ActionType.TEST;
            item.title = getString(R.string.function_test);
            String cat = getString(R.string.function_setup);
            item.iconRes = R.drawable.function_test;
            itms.add(item);
        }
        // Contacts appears once when either the view function or the edit function is granted.
        if (hasFunction("Contactlist-view") || hasFunction("Contactlist-edit")) {
            ActionItem item = new ActionItem();
            item.type = ActionType.CONTACTS;
            item.title = getString(R.string.function_contacts);
            String cat = getString(R.string.function_setup);
            item.iconRes = R.drawable.function_contacts;
            itms.add(item);
        }
        // Assigned before the listener is attached, because the listener indexes this field by
        // click position.
        this.actionItems = itms;
        // The adapter receives the same instance, so the row at a given position and the item the
        // listener looks up always match.
        ActionLauncherAdapter adapter = new ActionLauncherAdapter(getActivity(), actionItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ActionItemClickListener(this));
        return rootView;
    }
}
