package core.mobile.app.action;

/**
 * A function-list action whose result is kept in ResultStore when it is done.
 */
public interface StoredResultAction {
    Object getResult();
}
