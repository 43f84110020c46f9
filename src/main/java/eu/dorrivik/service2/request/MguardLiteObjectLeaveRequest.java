/*
 * Holds seven strings for an object leave request, mapped by Gson to "AuthRef", "Form",
 * "AuthType", "Reference", "AlaNum", "ObjNum" and "ActivNum". It implements Parcelable without a
 * base class, and the parcel constructor and writeToParcel share one field order that puts mForm
 * last. The getters and setters are plain field access with no validation or defaults, so any
 * field not set stays null.
 */
package eu.dorrivik.service2.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MguardLiteObjectLeaveRequest implements Parcelable {

    public static final Creator<MguardLiteObjectLeaveRequest> CREATOR = new Creator<MguardLiteObjectLeaveRequest>() {
        @Override
        public MguardLiteObjectLeaveRequest createFromParcel(Parcel in) {
            return new MguardLiteObjectLeaveRequest(in);
        }

        @Override
        public MguardLiteObjectLeaveRequest[] newArray(int size) {
            return new MguardLiteObjectLeaveRequest[size];
        }
    };
    @SerializedName("AuthRef")
    public String mAuthRef;
    /**
     * Declared second but parcelled last, after mActivNum.
     */
    @SerializedName("Form")
    public String mForm;
    @SerializedName("AuthType")
    public String mAuthType;
    @SerializedName("Reference")
    public String mReference;
    @SerializedName("AlaNum")
    public String mAlaNum;
    @SerializedName("ObjNum")
    public String mObjNum;
    @SerializedName("ActivNum")
    public String mActivNum;

    public MguardLiteObjectLeaveRequest() {
    }

    /**
     * Reads seven strings in the order writeToParcel writes them: AuthRef, Reference, AuthType,
     * AlaNum, ObjNum, ActivNum, Form. This differs from the declaration order, so edit both methods
     * together.
     */
    public MguardLiteObjectLeaveRequest(Parcel in) {
        mAuthRef = in.readString();
        mReference = in.readString();
        mAuthType = in.readString();
        mAlaNum = in.readString();
        mObjNum = in.readString();
        mActivNum = in.readString();
        mForm = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getActivNum() {
        return mActivNum;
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

    public String getForm() {
        return mForm;
    }

    public String getObjNum() {
        return mObjNum;
    }

    public String getReference() {
        return mReference;
    }

    public void setActivNum(String activNum) {
        this.mActivNum = activNum;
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

    public void setForm(String form) {
        this.mForm = form;
    }

    public void setObjNum(String objNum) {
        this.mObjNum = objNum;
    }

    public void setReference(String reference) {
        this.mReference = reference;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every field is a String, so a write order that drifts from the constructor raises no
        // error and the values simply land in the wrong fields; for example, writing mForm one
        // slot earlier, before mActivNum, would make the constructor read the form into mActivNum
        // and the activ number into mForm.
        dest.writeString(mAuthRef);
        dest.writeString(mReference);
        dest.writeString(mAuthType);
        dest.writeString(mAlaNum);
        dest.writeString(mObjNum);
        dest.writeString(mActivNum);
        dest.writeString(mForm);
    }
}
