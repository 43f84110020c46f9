/*
 * Reports a request for alarm-object states as one ObjectStateResult on the default EventBus. It
 * carries an error parsed from the error body, the status with the ObjectState list for 2xx
 * replies, or status -1 with the Throwable when the call failed.
 */
package app.rest.callbacks;

import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.model.ObjectState;
import eu.quatelor.x_mobileapp.services.apprest.AlarmObjectStateIntentService;

import app.apprest.result.ObjectStateResult;
import org.greenrobot.eventbus.EventBus;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlarmObjectStateCallback implements Callback<List<ObjectState>> {
    public AlarmObjectStateCallback(AlarmObjectStateIntentService alarmObjectStateIntentService) {
    }

    @Override
    public void onResponse(Call<List<ObjectState>> call, Response<List<ObjectState>> response) {
        ObjectStateResult result;
        if (response.errorBody() != null) {
            // Retrofit provides errorBody only for non-2xx codes, so the states list is never set
            // on this path.
            result = AppRestService.getErrorResult(ObjectStateResult.class, response);
        } else {
            result = new ObjectStateResult(response.code(), response.message());
            // The list is attached as Retrofit produced it, and is null if the reply was empty.
            result.states = response.body();
        }
        EventBus.getDefault().post(result);
    }

    @Override
    public void onFailure(Call<List<ObjectState>> call, Throwable t) {
        ObjectStateResult result = new ObjectStateResult(-1, t);
        EventBus.getDefault().post(result);
    }

}
