/*
 * Response holding one ObjectCameraUrl parsed from the JSON key CameraUrl; getCameraUrl returns
 * null when that key is absent.
 */
package eu.dorrivik.service2.response;

import com.google.gson.annotations.SerializedName;

import eu.dorrivik.service2.model.ObjectCameraUrl;

public class GetObjectCameraUrlResponse {

    @SerializedName("CameraUrl")
    public ObjectCameraUrl mCameraUrl;

    public GetObjectCameraUrlResponse() {
    }

    public ObjectCameraUrl getCameraUrl() {
        return mCameraUrl;
    }
}
