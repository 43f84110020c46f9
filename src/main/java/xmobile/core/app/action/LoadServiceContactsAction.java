package xmobile.core.app.action;

import android.content.Context;

import app.apprest.result.ContactListsResult;

import eu.quatelor.x_mobileapp.services.apprest.ContactIntentService;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Loads the contacts with their contact methods and the contact lists of the session's object
 * (GetObjectContactListsWithOptions). The service stores them locally before the result arrives.
 */
public class LoadServiceContactsAction extends ServiceAction {

    public ContactListsResult reply;

    @Override
    public void start(Context context) {
        ContactIntentService.enqueueGetContactListsWithOptions(context);
    }

    @Override
    public ContactListsResult getResult() {
        return reply;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResult(ContactListsResult result) {
        reply = result;
        finish(result);
    }
}
