/*
 * Adds a name, street address, postal code and city to the object reference inherited from
 * BaseRequest, all as strings under the JSON keys shown. Parcelling handles the BaseRequest half
 * first in both directions and then the four address strings in one fixed order, so the Parcel
 * constructor and writeToParcel have to be changed together.
 */
package eu.dorrivik.service2.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SetObjectAddressRequest extends BaseRequest {

    /**
     * Must be used for this type instead of BaseRequest.CREATOR, which would stop after the three
     * inherited strings and drop the address.
     */
    public static final Parcelable.Creator<SetObjectAddressRequest> CREATOR = new Parcelable.Creator<SetObjectAddressRequest>() {
        @Override
        public SetObjectAddressRequest createFromParcel(Parcel in) {
            return new SetObjectAddressRequest(in);
        }

        @Override
        public SetObjectAddressRequest[] newArray(int size) {
            return new SetObjectAddressRequest[size];
        }
    };
    @SerializedName("Name")
    public String mName;
    @SerializedName("Address")
    public String mAddress;
    @SerializedName("PostalCode")
    public String mPostalCode;
    @SerializedName("City")
    public String mCity;

    public SetObjectAddressRequest() {
        super();
    }

    public SetObjectAddressRequest(Parcel in) {
        // The inherited strings come first in the parcel, so super(in) must run before these
        // reads.
        super(in);
        mName = in.readString();
        mAddress = in.readString();
        mPostalCode = in.readString();
        mCity = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return mName;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getPostalCode() {
        return mPostalCode;
    }

    public String getCity() {
        return mCity;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setAddress(String address) {
        this.mAddress = address;
    }

    public void setPostalCode(String postalCode) {
        this.mPostalCode = postalCode;
    }

    public void setCity(String city) {
        this.mCity = city;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mName);
        dest.writeString(mAddress);
        dest.writeString(mPostalCode);
        dest.writeString(mCity);
    }
}
