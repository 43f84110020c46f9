/*
 * Carries no fields; Gson writes an instance as an empty JSON object.
 */
package eu.dorrivik.service2.request;

public class CheckCredentialsRequest {

    public CheckCredentialsRequest() {
    }
}
