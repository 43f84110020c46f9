/*
 * Holds the three strings that name an object and carries them through an Android Parcel in the
 * order type, ref, reference. The class requires none of them, so an unset field stays null, is
 * written to the parcel as null and is left out of the JSON by Gson's default settings.
 */
package eu.dorrivik.service2.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Request body naming one object: AuthType, AuthRef and Reference. Subclasses write these first in
 * the parcel and read them first in their Parcel constructor.
 */
public class BaseRequest implements Parcelable {

    /**
     * Rebuilds only a BaseRequest; a subclass parcel needs the subclass's own CREATOR, or its
     * extra fields are not read.
     */
    public static final Parcelable.Creator<BaseRequest> CREATOR = new Parcelable.Creator<BaseRequest>() {
        @Override
        public BaseRequest createFromParcel(Parcel in) {
            return new BaseRequest(in);
        }

        @Override
        public BaseRequest[] newArray(int size) {
            return new BaseRequest[size];
        }
    };
    @SerializedName("AuthType")
    public String mAuthType;
    @SerializedName("AuthRef")
    public String mAuthRef;
    @SerializedName("Reference")
    public String mReference;

    public BaseRequest() {
    }

    public BaseRequest(Parcel in) {
        // The order here must match writeToParcel, as the Parcel stores values without names.
        mAuthType = in.readString();
        mAuthRef = in.readString();
        mReference = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAuthType() {
        return mAuthType;
    }

    public String getAuthRef() {
        return mAuthRef;
    }

    public String getReference() {
        return mReference;
    }

    public void setAuthType(String authType) {
        this.mAuthType = authType;
    }

    public void setAuthRef(String authRef) {
        this.mAuthRef = authRef;
    }

    public void setReference(String reference) {
        this.mReference = reference;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAuthType);
        dest.writeString(mAuthRef);
        dest.writeString(mReference);
    }
}
