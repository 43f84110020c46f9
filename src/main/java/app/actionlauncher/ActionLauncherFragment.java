package app.actionlauncher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.session.PushStorage;
import app.ui.BaseFragment;

import eu.quatelor.sas.installer.R;

import h.a.a.c_2;

import java.util.ArrayList;

/**
 * Shows only the actions the current alarm object supports, always in this order: overtime, test,
 * contacts.
 */
public class ActionLauncherFragment extends BaseFragment {

    public ArrayList<ActionItem> actionItems;
    public ListView listView;

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
    }

    /**
     * Exact, case-sensitive match against the alarm object's function names.
     * PushStorage.details.alarmObject must be set before the view is built.
     */
    public final boolean hasFunction(String functionNameParam) {
        for (String function: PushStorage.details.alarmObject.getFunctions()) {
            if (functionNameParam.equals(function))
                return true;
        }
        return false;
    }

    @Override
    public void q0() {
        super.q0();
        hideProgress();
        c_2.b().d(this);
    }

    @Override
    public void v0() {
        super.v0();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Z = inflater.inflate(R.layout.fragment_action_launcher, container, false);

        listView = (ListView)Z.findViewById(R.id.action_list);
        ArrayList<ActionItem> itms = new ArrayList<>();
        if (hasFunction("Overtime")) {
            ActionItem item = new ActionItem();
            item.type = ActionType.OVERTIME;
            item.title = c(R.string.function_overtime);
            String cat = c(R.string.function_setup);
            item.iconRes = R.drawable.function_overtime;
            itms.add(item);
        }
        if (hasFunction("Teststate")) {
            ActionItem item = new ActionItem();
            item.type = ActionType.TEST;
            item.title = c(R.string.function_test);
            String cat = c(R.string.function_setup);
            item.iconRes = R.drawable.function_test;
            itms.add(item);
        }
        // Either the view or the edit function adds one contacts item, never two.
        if (hasFunction("Contactlist-view") || hasFunction("Contactlist-edit")) {
            ActionItem item = new ActionItem();
            item.type = ActionType.CONTACTS;
            item.title = c(R.string.function_contacts);
            String cat = c(R.string.function_setup);
            item.iconRes = R.drawable.function_contacts;
            itms.add(item);
        }
        // The adapter and the click listener share this one list, so tap positions match rows.
        this.actionItems = itms;
        ActionLauncherAdapter adapter = new ActionLauncherAdapter(i(), actionItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ActionItemClickListener(this));
        return Z;
    }
}
