/*
 * RestTask that hands the device and alarm-group test states and the period to
 * ObjectTestIntentService, passing null as the last argument. It then waits on the EventBus for a
 * SetObjectTestStateResult. That result is stored with setResult and passed on with
 * dispatchResult. The host must be set through execute before any result can be dispatched.
 */
package xapp.core.base.request;

import app.apprest.result.SetObjectTestStateResult;
import app.rest.tasks.RestTask;
import app.rest.tasks.ServiceCallHandler;
import eu.dorrivik.service2.model.ObjectTestState;
import eu.quatelor.x_mobileapp.services.apprest.ObjectTestIntentService;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * Sends the chosen test states of the devices and alarm groups for the given period (no position).
 */
public class SetObjectTestRequest extends RestTask<SetObjectTestStateResult> {
    public ArrayList<ObjectTestState> devices;
    public ArrayList<ObjectTestState> alarmGroups;
    public int time;

    public SetObjectTestRequest(ArrayList<ObjectTestState> devices, ArrayList<ObjectTestState> alarmGroups, int time) {
        this.devices = devices;
        this.alarmGroups = alarmGroups;
        this.time = time;
    }

    @Override
    public void execute(ServiceCallHandler host) {
        this.host = host;
        // Registers only when enabled; otherwise EventBus never calls onResult, although the
        // service call below is still started.
        if (enabled) {
            EventBus.getDefault().register(this);
        }
        // Started after registration, so a reply cannot reach the bus before this subscriber is in
        // place.
        ObjectTestIntentService.startSetObjectTestState(getContext(), devices, alarmGroups, time, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResult(SetObjectTestStateResult result) {
        setResult(result);
        dispatchResult();
    }
}
