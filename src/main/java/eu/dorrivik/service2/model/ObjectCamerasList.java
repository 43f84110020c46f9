/*
 * Wraps Gson's "Cameras" array; the field starts empty, so a response without that key yields an
 * empty list.
 */
package eu.dorrivik.service2.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ObjectCamerasList {

    @SerializedName("Cameras")
    public List<ObjectCamera> mCameras = new ArrayList<>();

    public ObjectCamerasList() {
    }

    public List<ObjectCamera> getCameras() {
        return mCameras;
    }
}
