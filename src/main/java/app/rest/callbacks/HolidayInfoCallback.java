/*
 * Handles the reply to a holiday request for one contact. On success it builds a HolidayResult
 * holding the holidays and the contact id, passes the holidays to AbsenceDeleter, and then posts
 * the result on the default EventBus. Error replies and failed calls are posted without calling
 * AbsenceDeleter.
 */
package app.rest.callbacks;

import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.model.HolidayInfo;
import eu.quatelor.x_mobileapp.services.apprest.ContactIntentService;

import app.apprest.result.HolidayResult;
import app.db.AbsenceDeleter;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HolidayInfoCallback implements Callback<List<HolidayInfo>> {
    /**
     * Kept so the success path can get a base Context from it for AbsenceDeleter.
     */
    public final ContactIntentService contactService;
    public final String contactId;

    /**
     * contactId is copied into each success result as note; failure results carry no note.
     */
    public HolidayInfoCallback(ContactIntentService contactIntentService, String contactId) {
        this.contactService = contactIntentService;
        this.contactId = contactId;
    }

    @Override
    public void onResponse(Call<List<HolidayInfo>> call, Response<List<HolidayInfo>> response) {
        HolidayResult holidayResult;
        if (response.errorBody() != null) {
            // Retrofit fills errorBody only for non-2xx replies, so neither the holidays nor the
            // contact id are attached here.
            holidayResult = AppRestService.getErrorResult(HolidayResult.class, response);
        } else {
            holidayResult = new HolidayResult(response.code(), response.message());
            if (response.body() != null) {
                // Copying into a new ArrayList gives the result its own list, separate from the
                // one Retrofit deserialized. With a null body the copy is skipped, because the
                // ArrayList constructor throws on null.
                holidayResult.holidays = new ArrayList<>(response.body());
            }
            holidayResult.note = contactId;
            // The deleter runs on the callback's thread before the post below, so the delete call
            // has returned by the time subscribers receive the result.
            final AbsenceDeleter absenceDeleter = new AbsenceDeleter(contactService.getBaseContext());
            absenceDeleter.delete(holidayResult.holidays);
        }
        EventBus.getDefault().post(holidayResult);
    }

    @Override
    public void onFailure(Call<List<HolidayInfo>> call, Throwable t) {
        // -1 stands for the lack of an HTTP status when the call failed outright.
        HolidayResult holidayResult = new HolidayResult(-1, t);
        EventBus.getDefault().post(holidayResult);
    }
}
