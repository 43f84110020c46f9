/*
 * With no fields declared, an instance serializes through Gson as an empty object.
 */
package eu.dorrivik.service2.request;

public class SetObjectExternalServiceRequest {

    public SetObjectExternalServiceRequest() {
    }
}
