/*
 * Writes one object log entry through the log service, using the fields fixed at construction. The
 * BaseRestResultContainer posted back over EventBus goes to dispatchResult, and no screen opens.
 */
package app.rest.tasks;

import app.apprest.result.BaseRestResultContainer;
import eu.dorrivik.service2.model.Position;
import eu.quatelor.x_mobileapp.services.apprest.LogIntentService;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LogTask2 extends RestTask<BaseRestResultContainer> {
    /**
     * All fields are final and passed unchanged to startSetObjectLog, in the order reference,
     * session, text, time, position.
     */
    public final String reference;
    public final String session;
    public final String text;
    public final String time;
    public final Position position;

    public LogTask2(final String reference, final String session, final String text, final String time, Position position) {
        this.reference = reference;
        this.session = session;
        this.text = text;
        this.time = time;
        this.position = position;
    }

    @Override
    public void execute(ServiceCallHandler host) {
        this.host = host;
        if (enabled) {
            EventBus.getDefault().register(this);
        }
        // position is passed as given; no field is checked for null here.
        LogIntentService.startSetObjectLog(host.context, reference, session, text, time, position);
    }

    @Subscribe
    public void onResult(BaseRestResultContainer result) {
        setResult(result);
        dispatchResult();
    }
}
