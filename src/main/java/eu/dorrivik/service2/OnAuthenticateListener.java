package eu.dorrivik.service2;

/**
 * Supplies the credentials used by AppRestAuthenticator to log in again.
 */
public interface OnAuthenticateListener {

    String getEmail();

    String getPassword();
}
