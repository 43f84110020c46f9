package app.rest.tasks;

import eu.dorrivik.service2.model.AlarmObjectDetails;
import eu.quatelor.x_mobileapp.services.apprest.ContactIntentService;
import app.apprest.result.StatusResult;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Invites a person to an object. All six values are fixed at construction and forwarded unchanged.
 */
public class ContactCreateTask extends RestTask {
    public final String objectId;
    public final String title;
    public final String description;
    public final String location;
    public final String note;
    public final AlarmObjectDetails details;

    public ContactCreateTask(String objectId, String title,
                             String description, String location, String note,
                             AlarmObjectDetails details) {
        super();
        this.objectId = objectId;
        this.title = title;
        this.description = description;
        this.location = location;
        this.note = note;
        this.details = details;
    }

    @Override
    public void execute(ServiceCallHandler host) {
        this.host = host;
        if (enabled) {
            EventBus.getDefault().register(this);
        }
        // Argument order must match enqueueInvitePerson exactly. Five of the values are Strings,
        // so a swap still compiles.
        ContactIntentService.enqueueInvitePerson(
                getContext(), objectId, title, description, location, note, details);
    }

    @Subscribe
    public void onResult(StatusResult result) {
        setResult(result);
        dispatchResult();
    }
}
