/*
 * Base for one REST call run through the app's services. A subclass's execute stores the host,
 * registers on EventBus when enabled, and starts the call. Its @Subscribe handler stores the reply
 * with setResult and calls dispatchResult, which passes a success to the owner or reports a
 * failure to the user. createNext, prepare and launch are hooks that subclasses override.
 */
package app.rest.tasks;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.widget.Toast;

import eu.dorrivik.service2.response.AppRestBaseResult;
import eu.quatelor.sas.installer.R;
import org.greenrobot.eventbus.EventBus;

import java.io.EOFException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

public abstract class RestTask<T extends AppRestBaseResult> {
    /**
     * dispatchResult casts owner to ServiceCallHandler, so an owner must be one.
     */
    public Owner owner;

    public ServiceCallHandler host;
    /**
     * When false, no EventBus registration happens and dispatchResult skips all error handling.
     */
    public boolean enabled = true;
    public T result;

    /**
     * Returns the task to run after this one; null ends the chain.
     */
    public RestTask createNext() {
        return null;
    }

    public abstract void execute(ServiceCallHandler host);

    /**
     * Valid only after execute has set host.
     */
    public Context getContext() {
        return host.context;
    }

    public void prepare() {
    }

    public void launch() {
    }

    /**
     * Notifies owner (if set) on call completion
     */
    @SuppressWarnings("unchecked")
    public void dispatchResult() {
        // A disabled task goes straight to owner.dispatch without checking the result code or
        // unregistering.
        if (!enabled) {
            ((ServiceCallHandler) owner).dispatch(this);
            return;
        }
        // Unregistering here stops later events of the same type from reaching this finished task.
        EventBus.getDefault().unregister(this);
        if (owner != null) {
            if (getResult().getCode() != AppRestBaseResult.RESULT_OK) {
                ServiceCallHandler callHandler = (ServiceCallHandler) owner;
                // A cancelled call ends here without hiding progress or notifying anyone.
                if (callHandler.cancelled) {
                    return;
                }
                callHandler.hideProgress();
                prepare();
                T failure = getFailure();
                // A failure that carries a throwable gets a toast chosen by exception type; a
                // failure without one goes to handleError.
                if (failure.getT() != null) {
                    Throwable t = failure.getT();
                    int message;
                    if (t instanceof ConnectException) {
                        message = R.string.connect_exception;
                    } else if (t instanceof SocketTimeoutException) {
                        // A timeout while progress is shown reruns the task through the handler.
                        // Once retryCount has reached 5, it is reset to 0 and the timeout message
                        // is shown.
                        if (callHandler.showProgress && callHandler.retryCount < 5) {                   // Max 5 retries
                            callHandler.retryCount++;
                            callHandler.execute(this, true);
                            return;
                        } else {
                            callHandler.retryCount = 0;
                            message = R.string.socket_timeout_exception;
                        }
                    } else if (t instanceof EOFException) {
                        message = R.string.empty_functions;
                    } else {
                        message = R.string.other_exception;
                    }
                    String formatted = getContext().getResources().getString(message);
                    Toast.makeText(getContext(), formatted, Toast.LENGTH_LONG).show();
                    // The context hears of the failure only if it implements ResultListener.
                    if (callHandler.context != null && callHandler.context instanceof ResultListener) {
                        ((ResultListener) callHandler.context).onTaskResult(this);
                    }
                } else {
                    // Whether or not handleError handles it, the context then gets the task
                    // through onTaskResult.
                    if (!callHandler.handleError(getContext(), failure)) {
                        // Error has not been handled by the host
                        ((ResultListener) callHandler.context).onTaskResult(this);
                    } else if (callHandler.context != null && callHandler.context instanceof ResultListener) {
                        ((ResultListener) callHandler.context).onTaskResult(this);
                    }
                }
            } else {
                ((ServiceCallHandler) owner).dispatch(this);
            }
        }
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public void putModelExtra(Intent intent, Parcelable model) {
        intent.putExtra("model", model);
    }

    @SuppressWarnings("unchecked")
    public T getFailure() {
        T result = getResult();
        // Returns the result only when its code is not RESULT_OK, and null on success.
        return result.getCode() != AppRestBaseResult.RESULT_OK ? result : null;
    }

    public void setOwner(Owner owner) {
        this.owner = owner;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Marker type; the owner set here is used as a ServiceCallHandler.
     */
    public interface Owner {
    }
}
