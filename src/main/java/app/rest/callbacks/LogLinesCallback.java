/*
 * Converts the reply to a request for log lines into one LogLineBatchResult posted on the default
 * EventBus. It carries an error parsed from the error body, the status with the LogLine list, or
 * status -1 with the Throwable when the call failed.
 */
package app.rest.callbacks;

import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.model.LogLine;
import eu.quatelor.x_mobileapp.services.apprest.LogIntentService;

import app.apprest.result.LogLineBatchResult;
import org.greenrobot.eventbus.EventBus;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LogLinesCallback implements Callback<List<LogLine>> {

    public LogLinesCallback(LogIntentService logIntentService) {
    }

    @Override
    public void onResponse(Call<List<LogLine>> call, Response<List<LogLine>> response) {
        LogLineBatchResult result;
        if (response.errorBody() != null) {
            // Retrofit fills errorBody only for non-2xx replies, and getErrorResult builds the
            // batch result from it.
            result = AppRestService.getErrorResult(LogLineBatchResult.class, response);
        } else {
            result = new LogLineBatchResult(response.code(), response.message());
            // The deserialized list is attached as is, and is null for an empty reply.
            result.logLines = response.body();
        }
        EventBus.getDefault().post(result);
    }

    @Override
    public void onFailure(Call<List<LogLine>> call, Throwable t) {
        // -1 separates a call that got no reply from any real HTTP status.
        LogLineBatchResult result = new LogLineBatchResult(-1, t);
        EventBus.getDefault().post(result);
    }

}
