/*
 * Single-method callback that hands an integer code to its implementer.
 */
package app.util;

public interface CodeListener {
    public void onCode(int code);
}
