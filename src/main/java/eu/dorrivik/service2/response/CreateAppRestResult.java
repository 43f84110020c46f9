/*
 * No fields, so Gson parsing into it ignores every JSON key.
 */
package eu.dorrivik.service2.response;

public class CreateAppRestResult {

    public CreateAppRestResult() {
    }
}
