package xmobile.core.app.action;

import android.app.Activity;

import app.ui.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import eu.dorrivik.service2.response.AppRestBaseResult;

/**
 * Runs actions for an activity: shows the progress dialog if asked, starts the call, and on the
 * response tells the activity (ActionErrorListener on a service error, else ActionDoneListener)
 * and runs the action that onActionDone returns.
 */
public class ActionQueue {

    public final Activity activity;

    public ActionQueue(Activity activity) {
        this.activity = activity;
    }

    public void enqueue(ServiceAction action, boolean showProgress) {
        if (showProgress && activity instanceof BaseActivity) {
            ((BaseActivity) activity).showProgress();
        }
        action.queue = this;
        EventBus.getDefault().register(action);
        action.start(activity);
    }

    public void onActionFinished(ServiceAction action) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideProgress();
        }
        if (action.getResponse().getError() != null) {
            if (activity instanceof ActionErrorListener) {
                ((ActionErrorListener) activity).onActionError(action);
            }
        } else if (action.getResponse().getCode() == AppRestBaseResult.RESULT_OK && activity instanceof ActionDoneListener) {
            ServiceAction next = ((ActionDoneListener) activity).onActionDone(action);
            if (next != null) {
                enqueue(next, true);
            }
        }
    }
}
