package core.mobile.app.util;

/**
 * Keeps the result of the function that ran last from the function list (null: none).
 */
public class ResultStore {
    public static Object result;

    public static void put(Object result) {
        ResultStore.result = result;
    }
}
