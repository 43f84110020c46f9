/*
 * Reports the outcome of an alarm-object edit as one WrappedResult on the default EventBus. HTTP
 * errors are parsed by AppRestService.getErrorResult. A 2xx reply whose body reports
 * "ValidationError" gets a ServiceError attached to the result. Any other reply carries only its
 * status code and message.
 */
package app.rest.callbacks;

import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.response.AppRestResult;
import eu.dorrivik.service2.response.ServiceError;
import eu.quatelor.x_mobileapp.services.apprest.AlarmObjectEditIntentService;

import app.apprest.result.WrappedResult;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlarmObjectEditCallback implements Callback<AppRestResult> {
    public AlarmObjectEditCallback(AlarmObjectEditIntentService alarmObjectEditIntentService) {
    }

    @Override
    public void onResponse(Call<AppRestResult> call, Response<AppRestResult> response) {
        WrappedResult result;
        if (response.errorBody() != null) {
            result = AppRestService.getErrorResult(WrappedResult.class, response);
            EventBus.getDefault().post(result);
            // Returning here keeps the error result away from the body checks below, where body()
            // would be null.
            return;
        }
        AppRestResult body = response.body();
        // A validation problem arrives as a successful HTTP reply, so it is found by the result
        // code and not the status. For example, resultCode "ValidationError" with resultText "Name
        // required" yields an error whose text is "Name required" and whose error string is
        // "ValidationError". Putting the constant first keeps a null result code from throwing.
        if (body != null && "ValidationError".equals(body.getResultCode())) {
            ServiceError serviceError = new ServiceError();
            serviceError.setErrorText(body.getResultText());
            serviceError.setErrorString(body.getResultCode());
            result = new WrappedResult(response.code(), response.message());
            result.setError(serviceError);
        } else {
            result = new WrappedResult(response.code(), response.message());
        }
        EventBus.getDefault().post(result);
    }

    @Override
    public void onFailure(Call<AppRestResult> call, Throwable t) {
        // -1 stands for the lack of any HTTP status when the call itself failed.
        WrappedResult result = new WrappedResult(-1, t);
        EventBus.getDefault().post(result);
    }

}
