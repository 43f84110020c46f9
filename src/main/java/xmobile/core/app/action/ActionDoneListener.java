package xmobile.core.app.action;

/**
 * Told when an action's call succeeded; a returned action is run next.
 */
public interface ActionDoneListener {
    ServiceAction onActionDone(ServiceAction action);
}
