/*
 * Callback reporting that a numbered flag was switched on or off.
 */
package app.util;

public interface FlagListener {
    public void onFlagChanged(int flag, boolean checked);
}
