/*
 * No fields: Gson parses any JSON into it without keeping a value.
 */
package eu.dorrivik.service2.response;

public class GetCredentialsResponse {

    public GetCredentialsResponse() {
    }
}
