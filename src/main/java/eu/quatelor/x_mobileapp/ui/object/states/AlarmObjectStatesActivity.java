/*
 * Shows the object's states from an ObjectStateResult model in two vertical RecyclerViews: the
 * other states in the zone list, and the open/close states, sorted, in the section list. Each
 * adapter gets its own empty-list text resource. After the settings' checkClientZones call, the
 * client zone list and its header are hidden.
 */
package eu.quatelor.x_mobileapp.ui.object.states;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.apprest.result.ObjectStateResult;
import app.session.PushStorage;
import app.ui.base.BaseActivity;
import app.common.core.ui.lists.states.StatesAdapter;

import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.XmobileApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AlarmObjectStatesActivity extends BaseActivity {
	
	public ObjectStateResult states;
	
	public AlarmObjectStatesActivity() {
		new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
	}

	@Override
	public void setupViews(Bundle savedInstanceState) {
		XmobileApplication.appSettings.isLoggingEnabled();
		// Without a model nothing is inflated and no list is set up.
		if ( model == null)
			return;
		
		states = (ObjectStateResult)model;
		
		inflateLayoutWithTitle(R.layout.alarmobjectstates,
				"CL" + PushStorage.details.details.getReference());

		RecyclerView detectedView = ((RecyclerView)findViewById(R.id.zoneList));
		LinearLayoutManager llm = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false);
		detectedView.setLayoutManager(llm);
		
		StatesAdapter detectedAdapter = new StatesAdapter(states.otherStates(), false);
		detectedAdapter.emptyTextResId = R.string.no_zone_states;
		
		detectedView.setAdapter(detectedAdapter);
		
		RecyclerView secView = findViewById(R.id.sectionList);
		// A LayoutManager can be attached to only one RecyclerView, so the section list gets a new
		// one.
		llm = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false);
		secView.setLayoutManager(llm);
		
		StatesAdapter secAdapter = new StatesAdapter(states.sortedOpenCloseStates(), true);
		secAdapter.emptyTextResId = R.string.no_open_close_states;
		
		secView.setAdapter(secAdapter);
		// If a view lookup or checkClientZones throws, the exception is swallowed and the
		// remaining hide calls are skipped, so the client zone views can stay visible.
		try {
			RecyclerView clientZones = findViewById(R.id.clientZonesList);
			TextView clientZonesHeader = findViewById(R.id.clientZonesListHeader);
			XmobileApplication.appSettings.checkClientZones();
			clientZonesHeader.setVisibility(View.GONE);
			clientZones.setVisibility(View.GONE);
		} catch ( Exception e) {
			// ignore
		}
	}
}
