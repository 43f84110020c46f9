/*
 * Handles the same List of LogLine reply shape as the batch callback, but wraps it in a
 * LogLineResult instead. An error is parsed from the error body, a success attaches the list, and
 * a failed call records status -1 with the Throwable.
 */
package app.rest.callbacks;

import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.model.LogLine;
import eu.quatelor.x_mobileapp.services.apprest.LogIntentService;

import app.apprest.result.LogLineResult;
import org.greenrobot.eventbus.EventBus;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LogLinesListCallback implements Callback<List<LogLine>> {

    public LogLinesListCallback(LogIntentService logIntentService) {
    }

    @Override
    public void onResponse(Call<List<LogLine>> call, Response<List<LogLine>> response) {
        LogLineResult result;
        if (response.errorBody() != null) {
            // Only non-2xx replies reach this branch, so logLines is never set here.
            result = AppRestService.getErrorResult(LogLineResult.class, response);
        } else {
            result = new LogLineResult(response.code(), response.message());
            // The list is attached without copying, and is null if the reply had no content.
            result.logLines = response.body();
        }
        EventBus.getDefault().post(result);
    }

    @Override
    public void onFailure(Call<List<LogLine>> call, Throwable t) {
        // -1 marks a failure where no HTTP status exists.
        LogLineResult result = new LogLineResult(-1, t);
        EventBus.getDefault().post(result);
    }

}
