/*
 * Declares no fields, so Gson serializes an instance as an empty JSON object.
 */
package eu.dorrivik.service2.request;

public class SaveCameraManagerAccountRequest {

    public SaveCameraManagerAccountRequest() {
    }
}
