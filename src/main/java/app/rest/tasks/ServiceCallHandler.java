/*
 * Runs REST tasks for one screen context, shows a progress dialog while they work, and decides
 * what follows each result. execute shows the dialog, makes itself the task's owner and starts the
 * task. dispatch then picks the next step in a fixed order: the task's own createNext, a
 * TaskFactory context, a ResultFilter context, and lastly the task's launch after the dialog is
 * hidden. The cancelled flag, shared by execute, onCancel, detach and dispatch, stops results from
 * moving on once the user cancels or the screen detaches. handleError maps server error strings to
 * screens, dialogs and toasts.
 */
package app.rest.tasks;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import eu.dorrivik.service2.response.AppRestBaseResult;
import eu.dorrivik.service2.response.ServiceError;
import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.ui.account.UnlockActivity;
import eu.quatelor.x_mobileapp.ui.account.changepassword.ChangePasswordActivity;
import eu.quatelor.x_mobileapp.ui.account.credentials.CredentialsActivity;
import eu.quatelor.x_mobileapp.ui.account.register.RegisterActivity;
import eu.quatelor.x_mobileapp.ui.account.terms.AcceptTermsActivity;

import app.ui.base.BaseActivity;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ServiceCallHandler implements
        RestTask.Owner,
        DialogInterface.OnCancelListener
{
    public boolean showProgress = true;
    public int retryCount = 0;
    /**
     * Set by a progress-dialog cancel or by detach; while it is set, dispatch drops results.
     * execute clears it.
     */
    public boolean cancelled = false;
    /**
     * Becomes null after detach; execute, hideProgress and dispatch check for that.
     */
    public Context context;
    public final ProgressDialog progressDialog;

    public ServiceCallHandler(Context context) {
        super();
        this.context = context;
        // The constructor needs a non-null context, because the dialog and its loading text are
        // built from it. The dialog reports cancels to this handler.
        progressDialog = new ProgressDialog(this.context);
        progressDialog.setMessage(this.context.getString(R.string.loading));
        progressDialog.setOnCancelListener(this);
    }

    public void execute(RestTask operation, boolean showProgress) {
        // Cleared first, so a handler that was cancelled earlier can run a new task.
        this.cancelled = false;
        this.showProgress = showProgress;
        if (showProgress && this.context != null) {
            progressDialog.show();
        }
        // The owner is set before execute, so the task has its owner before any request is under
        // way.
        operation.setOwner(this);
        operation.execute(this);
        // A disabled task never passes itself to EventBus.getDefault().register, so it is dispatched here straight away
        // with whatever result it holds.
        if (!operation.isEnabled()) {
            operation.dispatchResult();
        }
    }
    public final void hideProgress() {
        // After detach the dialog is already dismissed and the context is gone, so there is
        // nothing to do.
        if (this.context == null) {
            return;
        }

        // isShowing keeps a dialog that was never shown, or is already closed, from being
        // dismissed again.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface currentProgressDialog) {
        // From here on, dispatch drops the pending result. A context that is a TaskCallback is
        // told through onComplete, once per cancel.
        cancelled = true;
        if (this.context instanceof TaskCallback) {
            ((TaskCallback) context).onComplete();
        }
    }

    /**
     * Gives the UI response to a failed result and reports whether the error was handled. Toasts,
     * dialogs and new screens use the context parameter, but the ResultListener and
     * RegisterActivity checks use this.context, and the two may differ. Apart from the null-error
     * case it always returns true.
     */
    public boolean handleError(Context context, AppRestBaseResult result) {
        ServiceError error = result.getError();

        String toastStr = null;
        int iStr = -1;


        // With no error object, a generic toast is shown. The return is false only when this
        // handler's own context is a ResultListener; for example, a plain Application context
        // gives true.
        if(error == null){
            toastStr = context.getString(R.string.other_exception);
            Toast.makeText(context, toastStr, Toast.LENGTH_LONG).show();
            return this.context == null || !(this.context instanceof ResultListener);
        }
        // Map the server's error string to a handling case
        switch (error.getErrorString()) {
            case "RegisterAgain":
                iStr = 6;
                break;
            case "ResetPasswordAgain":
                iStr = 7;
                break;
            case "LoginAgain":
                iStr = 1;
                break;
            case "CookieExpired":
                iStr = 5;
                break;
            case "PasswordExpiredOrNotValid":
                iStr = 2;
                break;
            case "WantCredentials":
                iStr = 0;
                break;
            case "AppUpdateRequired":
                iStr = 3;
                break;
            case "TermsNotAccepted":
                iStr = 4;
                break;
            case "CaptchaRequired":
                iStr = 8;
                break;
            case "NoAuthorization":
                iStr = 9;
                break;
            case "UserNotAllowed":
                iStr = 10;
                break;
            case "UserLocked":
                iStr = 11;
                break;
        }

            // The privacy and security-question checks run with the Application as context, so the
            // screens started here get a new task, which a device needs from outside an activity.
            // Codes 5, 6, 7 and 8 do nothing and show no toast. An unmatched string keeps -1 and
            // takes the default branch. A null error string throws NullPointerException at the
            // switch above.
            switch (iStr) {
                case 0:

                    // On the credentials screen already, so another one is not stacked on top.
                    if (context instanceof CredentialsActivity) {
                        break;
                    }
                    Intent loginIntent = new Intent(context, CredentialsActivity.class);
                    loginIntent.putExtra("model", result);
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(loginIntent);
                    break;
                case 9:
                case 10:
                case 11:
                    // These cases show the server's own text. If that text is null, toastStr stays
                    // null and nothing is shown. For example, "UserLocked" maps to 11 and toasts
                    // its error text.
                    toastStr = error.getErrorText();
                    break;
                case 6:
                    break;
                case 1:
                    // Cases 1, 2 and 4 tell a BaseActivity context through onServiceError before
                    // opening their screen; case 0 does not.
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).onServiceError();
                    }
                    Intent unlockIntent = new Intent(context, UnlockActivity.class);
                    unlockIntent.putExtra("model", result);
                    unlockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(unlockIntent);
                    break;
                case 2:
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).onServiceError();
                    }
                    Intent changeIntent = new Intent(context, ChangePasswordActivity.class);
                    changeIntent.putExtra("model", result);
                    changeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(changeIntent);
                    break;
                case 7:
                    break;
                case 5:
                    break;
                case 3:
                    String message;
                    // The server's text is used when it is non-empty; otherwise the generic
                    // server_error string is shown.
                    if (error.getErrorText() != null && !error.getErrorText().isEmpty()) {
                        message = error.getErrorText();
                    } else {
                        message = context.getResources().getString(R.string.server_error);
                    }

                    // The dialog is built from the context parameter, so that context must be able
                    // to show dialogs.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage(message);
                    builder.setPositiveButton(android.R.string.ok, new OkClickListener(this, context));
                    builder.setNegativeButton(android.R.string.cancel, new DismissClickListener(this));
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    break;
                case 4:
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).onServiceError();
                    }
                    Intent termsIntent = new Intent(context, AcceptTermsActivity.class);
                    termsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(termsIntent);
                    break;
                case 8:
                    break;
                default:
                    // Uses the same text rule as case 3, but shows the text as a toast.
                    if (error.getErrorText() != null && !error.getErrorText().isEmpty()) {
                        toastStr = error.getErrorText();
                    } else {
                    toastStr = context.getResources().getString(R.string.server_error);
                    }
                    break;
            }
        // Only cases 9, 10 and 11 with non-null text, and the default case, get here. For those
        // cases, this onServiceError call is the only notice a BaseActivity receives.
        if (toastStr != null)
        {
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).onServiceError();
                    }
                         // On a RegisterActivity, the UserNotAllowed toast (in any letter case) is
                         // left out. If the check itself throws, the toast is still shown.
                         if(this.context instanceof RegisterActivity){
                             try{
                                 if(!error.getErrorString().equalsIgnoreCase("UserNotAllowed")){
                                         Toast.makeText(context, toastStr, Toast.LENGTH_LONG).show();

                                     }

                                 }catch(Exception ex){
                                     Toast.makeText(context, toastStr, Toast.LENGTH_LONG).show();
                                 }

                             }else{
                                 Toast.makeText(context, toastStr, Toast.LENGTH_LONG).show();
                             }
        }
        return true;

    }
    /**
     * Decides what follows a finished task; the first step that applies wins and returns. For
     * example, an AuthenticationTask result finds createNext non-null, so
     * AlarmObjectsNavigationTask runs on this handler with the progress dialog still up, and
     * AuthenticationTask.launch is never called.
     */
    public void dispatch(RestTask restOperation) {
        // A cancelled or detached handler does nothing with the result, and does not even hide the
        // dialog.
        if (cancelled) { return; }

        retryCount = 0;
        RestTask nextOperation = restOperation.createNext();
        if (nextOperation != null) {

            if (!cancelled) {
                nextOperation.setOwner(this);
                nextOperation.execute(this);
            }
            return;
        }
        // The context is asked only when the task names no next step; a null reply falls through
        // to the filter.
        if (this.context != null && this.context instanceof TaskFactory) {
            nextOperation = ((TaskFactory) this.context).createNextTask(restOperation);
            if (nextOperation != null) {
                if (!cancelled) {
                    nextOperation.setOwner(this);
                    nextOperation.execute(this);
                }
                return;
            }
        }
        if (context != null && context instanceof ResultFilter) {
            // Offer the task to the filter for each task type the context declares as type argument
            Type filter1 = new TypeToken<ResultFilter>(){}.getType();
            boolean typedFilter = false;

            for (Type type : context.getClass().getGenericInterfaces()) {
                if (type instanceof ParameterizedType) {
                    ParameterizedType pt = (ParameterizedType) type;
                    if (pt.getRawType() == filter1) {
                        typedFilter = true;
                        for (Type type2 : pt.getActualTypeArguments()) {
                            // For example, a context declared as ResultFilter<LoginTask> has
                            // accept called only for LoginTask. Any other task, or a false accept,
                            // goes on to launch.
                            if (restOperation.getClass().equals((Class) type2)) {
                                if (((ResultFilter) context).accept(restOperation)) {
                                    return;
                                }
                            }
                        }
                    }
                }
            }
            // If the context declares no ResultFilter type argument directly, accept is called
            // once for any task.
            if (!typedFilter && ((ResultFilter) context).accept(restOperation)) {
                return;
            }
        }
        // The dialog stays up across chained tasks and is hidden only here, just before the task's
        // launch runs.
        hideProgress();
        restOperation.launch();
    }

    /**
     * After this, execute shows no progress and hideProgress returns early. Tasks reading
     * host.context get null, and a result that arrives later is dropped as after a cancel.
     */
    public void detach() {
        this.context = null;
        this.cancelled = true;
        if (this.progressDialog != null) {
            progressDialog.dismiss();
        }

    }
}
