/*
 * Bridges a Retrofit call for AlarmObjectOverview to EventBus. Every outcome becomes an
 * AlarmOverviewResult posted on the default bus, so listeners see one result per call, carrying
 * either the overview, the error data or the failure.
 */
package app.rest.callbacks;

import app.apprest.result.AlarmOverviewResult;
import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.model.AlarmObjectOverview;
import eu.quatelor.x_mobileapp.services.apprest.PermissionIntentService;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlarmObjectOverviewCallback implements Callback<AlarmObjectOverview> {

    public AlarmObjectOverviewCallback(PermissionIntentService permissionIntentService) {
    }

    @Override
    public void onFailure(Call<AlarmObjectOverview> call, Throwable t) {
        // The -1 code marks a failure before any HTTP status existed, such as a network or
        // conversion error, with the throwable attached.
        AlarmOverviewResult alarmOverviewResult = new AlarmOverviewResult(-1, t);
        EventBus.getDefault().post(alarmOverviewResult);
    }

    @Override
    public void onResponse(Call<AlarmObjectOverview> call, Response<AlarmObjectOverview> response) {
        AlarmOverviewResult alarmOverviewResult;
        // A 404, for example, has an error body and takes this branch. A 200 leaves errorBody
        // null, and its parsed body becomes alarmOverview.
        if (response.errorBody() != null) {  // error
            alarmOverviewResult = AppRestService.getErrorResult(AlarmOverviewResult.class, response);
            EventBus.getDefault().post(alarmOverviewResult);
        } else {  // successful
            alarmOverviewResult = new AlarmOverviewResult(response.code(), response.message());
            alarmOverviewResult.alarmOverview = response.body();
            EventBus.getDefault().post(alarmOverviewResult);
        }
    }
}
