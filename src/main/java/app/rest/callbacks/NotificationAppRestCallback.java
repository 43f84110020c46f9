package app.rest.callbacks;

import app.apprest.result.LabeledResult;
import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.response.AppRestResult;
import eu.quatelor.x_mobileapp.services.apprest.NotificationIntentService;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for requests which respond with a single AppRestResult
 * <p>The result is forwarded together with the alarm id given at construction</p>
 */
public class NotificationAppRestCallback implements Callback<AppRestResult> {

    /**
     * Copied into the result's label, but this callback sets it only on a successful response.
     */
    public final String alarmId;


    public NotificationAppRestCallback(NotificationIntentService context, String alarmId) {
        this.alarmId = alarmId;
    }

    @Override
    public void onFailure(Call<AppRestResult> call, Throwable t) {
        // -1 signals that no response arrived; this path sets no label.
        final LabeledResult result = new LabeledResult(-1, t);
        EventBus.getDefault().post(result);
    }

    @Override
    public void onResponse(Call<AppRestResult> call, Response<AppRestResult> response) {
        LabeledResult result;

        if (response.errorBody() != null) {
            // getErrorResult is not given the alarm id, so error results carry no label from this
            // callback.
            result = AppRestService.getErrorResult(LabeledResult.class, response);

        } else {
            result = new LabeledResult(response.code(), response.message());
            // label and innerResult are both set only here, after a 2xx response.
            result.label = alarmId;
            result.innerResult = response.body();
        }

        EventBus.getDefault().post(result);
    }

}
