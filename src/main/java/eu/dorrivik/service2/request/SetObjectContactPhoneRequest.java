/*
 * Has no fields; Gson turns an instance into an empty JSON object.
 */
package eu.dorrivik.service2.request;

public class SetObjectContactPhoneRequest {

    public SetObjectContactPhoneRequest() {
    }
}
