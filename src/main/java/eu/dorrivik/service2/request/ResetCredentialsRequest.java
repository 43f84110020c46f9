/*
 * Body with one Type string, sent under the JSON key Type; null until setType is called.
 */
package eu.dorrivik.service2.request;

import com.google.gson.annotations.SerializedName;

public class ResetCredentialsRequest {

    @SerializedName("Type")
    public String mType;

    public ResetCredentialsRequest() {
    }

    public void setType(String type) {
        this.mType = type;
    }
}
