package xmobile.core.app.action;

import android.content.Context;

import app.apprest.result.ContactsListResult;

import eu.quatelor.x_mobileapp.services.apprest.ContactIntentService;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Loads the contact lists of the session's object (GetObjectContactsList). The service stores
 * them locally before the result arrives.
 */
public class GetContactsAction extends ServiceAction {

    public ContactsListResult reply;

    @Override
    public void start(Context context) {
        ContactIntentService.enqueueGetContacts(context);
    }

    @Override
    public ContactsListResult getResult() {
        return reply;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResult(ContactsListResult result) {
        reply = result;
        finish(result);
    }
}
