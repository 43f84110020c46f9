package core.mobile.app.util;

/**
 * One row of an object's function list: the function's id, its label and its icon.
 */
public class FunctionItem {
    public String id;
    public int labelResId;
    public int iconResId;

    public String getId() {
        return id;
    }
}
