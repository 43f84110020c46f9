/*
 * Fetches push notifications and posts a PushNotificationsResult on the default EventBus. On a 2xx
 * response the list is taken out of the GetPushNotificationsResponse body via getNotifications. A
 * non-2xx status yields the AppRestService error result, and a transport failure yields -1 with
 * the throwable.
 */
package app.rest.callbacks;

import app.apprest.result.PushNotificationsResult;
import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.response.GetPushNotificationsResponse;
import eu.quatelor.x_mobileapp.services.apprest.NotificationIntentService;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationPushListCallback implements Callback<GetPushNotificationsResponse> {

    public NotificationPushListCallback(NotificationIntentService context) {}

    @Override
    public void onFailure(Call<GetPushNotificationsResponse> call, Throwable t) {
        // No HTTP response arrived, so the result holds -1 and the throwable.
        final PushNotificationsResult result = new PushNotificationsResult(-1, t);
        EventBus.getDefault().post(result);
    }

    @Override
    public void onResponse(Call<GetPushNotificationsResponse> call,
                           Response<GetPushNotificationsResponse> response) {

        PushNotificationsResult result;

        if (response.errorBody() != null) {
            // Only a non-2xx status has an errorBody, so only successes reach the list extraction.
            result = AppRestService.getErrorResult(PushNotificationsResult.class, response);

        } else {
            result = new PushNotificationsResult(response.code(), response.message());
            // Subscribers get the notification list itself rather than the wrapping response
            // object.
            result.pushNotifications = response.body().getNotifications();
        }

        EventBus.getDefault().post(result);
    }
}
