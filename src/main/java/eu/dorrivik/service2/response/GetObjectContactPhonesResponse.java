/*
 * Without fields, it keeps nothing from the JSON Gson parses into it.
 */
package eu.dorrivik.service2.response;

public class GetObjectContactPhonesResponse {

    public GetObjectContactPhonesResponse() {
    }
}
