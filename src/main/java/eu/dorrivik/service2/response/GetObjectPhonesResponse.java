/*
 * Declares no fields, so Gson keeps none of the parsed JSON.
 */
package eu.dorrivik.service2.response;

public class GetObjectPhonesResponse {

    public GetObjectPhonesResponse() {
    }
}
