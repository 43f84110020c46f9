package xmobile.core.app.action;

/**
 * Told when an action's call came back with a service error.
 */
public interface ActionErrorListener {
    void onActionError(ServiceAction action);
}
