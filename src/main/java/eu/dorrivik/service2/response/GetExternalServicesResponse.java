/*
 * With no fields, every key of the parsed JSON is dropped by Gson.
 */
package eu.dorrivik.service2.response;

public class GetExternalServicesResponse {

    public GetExternalServicesResponse() {
    }
}
