package eu.dorrivik.service2;

/**
 * Thrown while no AppRestConfig has been set, so no service can be created.
 */
public class NoConfigException extends Exception {

    public NoConfigException() {
        super("AppRest config not set");
    }
}
