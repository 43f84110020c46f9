package app.contacts.list;

/**
 * Callback used to request a refresh.
 */
public interface RefreshCallback {
    /**
     * Asks the implementer to reload its data. It takes no arguments and returns nothing.
     */
    void refresh();
}
