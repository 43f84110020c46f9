/*
 * Reports a call with no response body as a MessageResult on the default EventBus. Each call posts
 * one event: the status code and message on success, an AppRestService error result on a non-2xx
 * status, or -1 with the throwable when the request failed without a response.
 */
package app.rest.callbacks;

import app.apprest.result.MessageResult;
import eu.dorrivik.service2.AppRestService;
import eu.quatelor.x_mobileapp.services.apprest.NotificationIntentService;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Generic callback on a service call without response body
 */
public class NotificationVoidCallback implements Callback<Void> {

    public NotificationVoidCallback(NotificationIntentService context) {}

    @Override
    public void onFailure(Call<Void> call, Throwable t) {
        final MessageResult result = new MessageResult(-1, t);
        EventBus.getDefault().post(result);
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        MessageResult result;

        if (response.errorBody() != null) {
            // errorBody is non-null only for non-2xx statuses, routing HTTP errors to
            // AppRestService.
            result = AppRestService.getErrorResult(MessageResult.class, response);

        } else {
            result = new MessageResult(response.code(), response.message());
        }

        EventBus.getDefault().post(result);
    }


}
