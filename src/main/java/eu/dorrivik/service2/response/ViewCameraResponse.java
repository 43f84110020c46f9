/*
 * Empty response type with only a public no-argument constructor and no fields.
 */
package eu.dorrivik.service2.response;

public class ViewCameraResponse {

    public ViewCameraResponse() {
    }
}
