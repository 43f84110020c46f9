/*
 * Plain holder for one launcher row: its display title, icon resource and action kind.
 */
package app.actionlauncher;

public class ActionItem {
    public String title;
    public int iconRes;
    public ActionType type;
}
