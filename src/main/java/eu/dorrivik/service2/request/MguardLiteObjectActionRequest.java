/*
 * Holds six strings for an object action request: an auth reference and type, a reference, an
 * action, and the AlaNum and ObjNum values, each mapped to a Gson key of the same name. It
 * implements Parcelable directly, and the parcel order is AuthRef, Reference, AuthType, Action,
 * AlaNum, ObjNum, which differs from the order the fields are declared in. Getters and setters
 * only read and write the fields.
 */
package eu.dorrivik.service2.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MguardLiteObjectActionRequest implements Parcelable {

    public static final Creator<MguardLiteObjectActionRequest> CREATOR = new Creator<MguardLiteObjectActionRequest>() {
        @Override
        public MguardLiteObjectActionRequest createFromParcel(Parcel in) {
            return new MguardLiteObjectActionRequest(in);
        }

        @Override
        public MguardLiteObjectActionRequest[] newArray(int size) {
            return new MguardLiteObjectActionRequest[size];
        }
    };
    @SerializedName("AuthRef")
    public String mAuthRef;
    @SerializedName("AuthType")
    public String mAuthType;
    @SerializedName("Reference")
    public String mReference;
    @SerializedName("Action")
    public String mAction;
    @SerializedName("AlaNum")
    public String mAlaNum;
    @SerializedName("ObjNum")
    public String mObjNum;

    public MguardLiteObjectActionRequest() {
    }

    /**
     * Reads in write order, not declaration order: mReference comes second and mAuthType third.
     * Swapping these two reads would raise no runtime error, since both are strings; the values
     * would silently trade places.
     */
    public MguardLiteObjectActionRequest(Parcel in) {
        mAuthRef = in.readString();
        mReference = in.readString();
        mAuthType = in.readString();
        mAction = in.readString();
        mAlaNum = in.readString();
        mObjNum = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAction() {
        return mAction;
    }

    public String getAlaNum() {
        return mAlaNum;
    }

    public String getAuthRef() {
        return mAuthRef;
    }

    public String getAuthType() {
        return mAuthType;
    }

    public String getObjNum() {
        return mObjNum;
    }

    public String getReference() {
        return mReference;
    }

    public void setAction(String action) {
        this.mAction = action;
    }

    public void setAlaNum(String alaNum) {
        this.mAlaNum = alaNum;
    }

    public void setAuthRef(String authRef) {
        this.mAuthRef = authRef;
    }

    public void setAuthType(String authType) {
        this.mAuthType = authType;
    }

    public void setObjNum(String objNum) {
        this.mObjNum = objNum;
    }

    public void setReference(String reference) {
        this.mReference = reference;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay aligned with the constructor; a new field has to be added at the same position
        // in both methods.
        dest.writeString(mAuthRef);
        dest.writeString(mReference);
        dest.writeString(mAuthType);
        dest.writeString(mAction);
        dest.writeString(mAlaNum);
        dest.writeString(mObjNum);
    }
}
