/*
 * Lazily created process-wide singleton that exposes one mutable string-keyed map of arbitrary
 * objects, without synchronization.
 */
package app.util;

import java.util.HashMap;

public class KeyValueCache {
    public static KeyValueCache instance;

    public HashMap<String, Object> values = new HashMap<>();

    public static KeyValueCache getInstance() {
        if (instance == null) {
            instance = new KeyValueCache();
        }
        return instance;
    }
}
