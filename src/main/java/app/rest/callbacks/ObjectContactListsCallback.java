/*
 * Handles the reply to a request for an object's contact lists. On success the parsed response
 * goes to ContactListStore.save and into the ContactRepository singleton's response field before a
 * ContactListsResult is posted on the default EventBus. Error replies and failed calls only post a
 * result, leaving the store and the repository untouched.
 */
package app.rest.callbacks;

import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.response.GetObjectContactListsWithOptionsResponse;
import eu.quatelor.x_mobileapp.services.apprest.ContactIntentService;

import app.apprest.result.ContactListsResult;
import app.db.ContactListStore;
import app.util.ContactRepository;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ObjectContactListsCallback implements Callback<GetObjectContactListsWithOptionsResponse> {
    /**
     * Kept for its base Context, which each successful reply needs to build a ContactListStore.
     */
    public final ContactIntentService contactService;

    public ObjectContactListsCallback(ContactIntentService contactIntentService) {
        this.contactService = contactIntentService;
    }

    @Override
    public void onResponse(Call<GetObjectContactListsWithOptionsResponse> call, Response<GetObjectContactListsWithOptionsResponse> response) {
        ContactListsResult result;
        if (response.errorBody() != null) {
            // Only non-2xx replies carry an errorBody, so neither the store nor the repository is
            // updated here.
            result = AppRestService.getErrorResult(ContactListsResult.class, response);
        } else {
            result = new ContactListsResult(response.code(), response.message());
            // The store and the repository are both written before the post below, so code that
            // reads either after receiving the event sees this reply. A null body from an empty
            // 2xx reply is passed along unchanged.
            ContactListStore store = new ContactListStore(contactService.getBaseContext());
            store.save(response.body());
            result.contactLists = response.body();
            ContactRepository.getInstance();
            // This field is replaced on every successful reply, so it holds the most recent lists
            // only.
            ContactRepository.getInstance().response = result.contactLists;
        }
        EventBus.getDefault().post(result);
    }

    @Override
    public void onFailure(Call<GetObjectContactListsWithOptionsResponse> call, Throwable t) {
        // -1 marks a call that failed without any HTTP response.
        ContactListsResult result = new ContactListsResult(-1, t);
        EventBus.getDefault().post(result);
    }
}
