package app.core.client.grid;

/**
 * Marker for the contacts grid adapter; it declares no members.
 */
public interface GridSelectionCallback {
}
