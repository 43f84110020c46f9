/*
 * Kinds of launcher action; each one selects which activity a tap opens.
 */
package app.actionlauncher;

public enum ActionType {
    CONTACTS,
    OVERTIME,
    TEST;
}
