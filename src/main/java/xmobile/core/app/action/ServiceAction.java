package xmobile.core.app.action;

import android.content.Context;

import eu.dorrivik.service2.response.AppRestBaseResult;

import org.greenrobot.eventbus.EventBus;

/**
 * One service call run by an ActionQueue. start() sends the request; the subclass's subscriber
 * hands the response to finish(), which passes the action back to its queue.
 */
public abstract class ServiceAction {

    public ActionQueue queue;
    public AppRestBaseResult response;

    public abstract void start(Context context);

    public abstract Object getResult();

    public AppRestBaseResult getResponse() {
        return response;
    }

    public final void finish(AppRestBaseResult response) {
        EventBus.getDefault().unregister(this);
        this.response = response;
        queue.onActionFinished(this);
    }
}
