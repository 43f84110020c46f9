/*
 * Declares nothing but a constructor, so its JSON form is an empty object.
 */
package eu.dorrivik.service2.request;

public class SetObjectPhoneRequest {

    public SetObjectPhoneRequest() {
    }
}
