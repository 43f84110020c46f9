/*
 * Chooses the department whose server the app talks to, then passes control to the login screen.
 * Without provider info, the screen goes straight to login. A saved department is applied without
 * showing the list unless the change_endpoint extra asks for a change. Otherwise the department
 * list is loaded if needed and shown, with the previously stored department id preselected.
 * applyDepartment writes the endpoint into the app settings and installs a fresh REST config, so
 * it has to run before any service call that needs the new server.
 */
package eu.quatelor.x_mobileapp.ui.general.departments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.localization.ProviderInfo;
import app.department.adapter.DepartmentAdapter;
import app.util.DepartmentStore;

import eu.dorrivik.service2.AppRestConfig;
import eu.dorrivik.service2.AppRestService;
import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.XmobileApplication;
import eu.quatelor.x_mobileapp.ui.account.login.LoginActivity;

import java.util.List;

public class DepartmentSelectorActivity extends AppCompatActivity {
    /**
     * A single listener instance is created with the activity and handed to each adapter built in
     * onCreate.
     */
    public final DepartmentAdapter.DepartmentSelectionListener departmentListener = new DepartmentListener(this);

    /**
     * The list's receiver of a pick; the adapter reads the screen from it.
     */
    public static class DepartmentListener implements DepartmentAdapter.DepartmentSelectionListener {
        /**
         * Held so that the listener can reach the screen that owns the list.
         */
        public final DepartmentSelectorActivity activity;

        public DepartmentListener(DepartmentSelectorActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * A static route into applyDepartment for code that holds the activity but not an instance
     * method reference.
     */
    public static void setSelectedDepartment(DepartmentSelectorActivity activity, ProviderInfo department) {
        activity.applyDepartment(department);
    }

    /**
     * Provider info is taken from the saved department, while the endpoint comes from the
     * argument. The REST config is the endpoint with the stored server setting over it.
     */
    public final void applyDepartment(ProviderInfo department){
        XmobileApplication.appSettings.department = DepartmentStore.getSavedDepartment(this);
        XmobileApplication.appSettings.setEndpoint(department.endpoint);

        // Auto-login and accept-all-certificates are both set to false, so each switch of
        // department starts without an automatic login.
        AppRestConfig config = new AppRestConfig.Builder()
                .setAppType(XmobileApplication.appSettings.getServerConfig().AppType)
                .setEndPoint(XmobileApplication.appSettings.getServerConfig().ServerURL)
                .setAutoLogin(false)
                .setAcceptAllCertificates(false)
                .build();
        AppRestService.setConfig(this, config);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_department_selector);
        // Without provider info no list is shown; the user goes to login, and finish() removes
        // this screen from the back stack.
        if(!XmobileApplication.appSettings.hasProviderInfo()){
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        Intent intent = getIntent();
        // Defaults to false, so a plain launch with a saved department skips the list.
        boolean changeEndpoint = intent.getBooleanExtra("change_endpoint", false);
        if(DepartmentStore.getSavedDepartment(this)!=null && !changeEndpoint){
            // The saved department is read again on this line; applyDepartment reads it a third
            // time for the provider info.
            applyDepartment(DepartmentStore.getSavedDepartment(this));

            Intent intentLogin = new Intent(this, LoginActivity.class);
            startActivity(intentLogin);
            finish();
            return;
        }

        // The department list is loaded only once and is shared through the static DepartmentStore
        // field.
        if(DepartmentStore.departments==null) DepartmentStore.loadDepartments(this);

        List<ProviderInfo> departments = DepartmentStore.departments;

        // If loading produced no list, the screen goes to login instead of showing an empty
        // selector.
        if(departments==null){
            Intent newIntent = new Intent(this, LoginActivity.class);
            startActivity(newIntent);
            finish();
            return;
        }

        RecyclerView departmentRecycler = (RecyclerView)findViewById(R.id.department_selector);
        departmentRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        departmentRecycler.setItemAnimator(new DefaultItemAnimator());
        DepartmentAdapter departmentAdapter = new DepartmentAdapter(departments);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Holds the id of the department chosen before; null means nothing is preselected.
        String dep = prefs.getString("eu.quatelor.x_mobileapp.department", null);

        if(dep!=null){
            int index = 0;
            // Linear search by id; the first match wins. For example, with ids A, B, C and a
            // stored B, selectedPosition becomes 1.
            for(ProviderInfo prov: departmentAdapter.departments){
                if(prov.id.equals(dep)) {
                    int oldSelection = departmentAdapter.selectedPosition;
                    departmentAdapter.selectedPosition = index;
                    // Both the old and new positions are refreshed so the old row loses its
                    // highlight and the new row gains it.
                    departmentAdapter.notifyItemChanged(oldSelection);
                    departmentAdapter.notifyItemChanged(departmentAdapter.selectedPosition);
                    break;
                }
                index++;
            }
        }

        // The listener is set before the adapter is attached to the RecyclerView.
        departmentAdapter.listener = departmentListener;

        departmentRecycler.setAdapter(departmentAdapter);
    }
}
