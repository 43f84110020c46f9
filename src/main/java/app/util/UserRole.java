/*
 * Four role constants with ordinals 0 to 3 in declared order.
 */
package app.util;

public enum UserRole {
    CLIENT,
    INSTALLER,
    ALL,
    SAS
}
