/*
 * Holds the fields of a form-submission request as public Gson-mapped fields, so one object can be
 * turned into JSON under the keys in its SerializedName annotations and also passed between
 * Android components as a Parcelable. Callers fill it through the setters or the public fields.
 * writeToParcel and the Parcel constructor must walk the fields in the same order, because a
 * Parcel carries no field names. The nested FormVO travels as its own Parcelable, and the
 * saved-form status is the only primitive field.
 */
package eu.dorrivik.service2.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import eu.dorrivik.service2.model.form.FormVO;

public class MguardPutFormRequest implements Parcelable {

    @SerializedName("AuthRef")
    public String mAuthRef;

    @SerializedName("AuthType")
    public String mAuthType;

    @SerializedName("ClientNum")
    public String mClientNum;

    @SerializedName("ObjNum")
    public String mObjectNum;

    @SerializedName("ActivityType")
    public String mActivityType;

    @SerializedName("ActivityNum")
    public String mActivityNum;

    @SerializedName("ActivityName")
    public String mActivityName;

    @SerializedName("Form")
    public FormVO mForm;

    @SerializedName("SavedFormId")
    public String mSavedFormId;

    /**
     * A primitive int, so unlike the String and FormVO fields it cannot be null; a status that was
     * never set reaches both the JSON and the parcel as 0.
     */
    @SerializedName("SavedFormStatus")
    public int mSavedFormStatus;

    @SerializedName("Email")
    public String mEmail;

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAuthRef() {
        return mAuthRef;
    }

    public String getAuthType() {
        return mAuthType;
    }

    public String getClientNum() {
        return mClientNum;
    }

    public String getObjectNum() {
        return mObjectNum;
    }

    public String getActivityType() {
        return mActivityType;
    }

    public String getActivityNum() {
        return mActivityNum;
    }

    public String getActivityName() {
        return mActivityName;
    }


    public FormVO getForm() {
        return mForm;
    }

    public String getSavedFormId() {
        return mSavedFormId;
    }

    public int getSavedFormStatus() {
        return mSavedFormStatus;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setAuthRef(String authRef) {
        mAuthRef = authRef;
    }

    public void setAuthType(String authType) {
        mAuthType = authType;
    }

    public void setClientNum(String clientNum) {
        mClientNum = clientNum;
    }

    public void setObjectNum(String objectNum) {
        mObjectNum = objectNum;
    }

    public void setActivityType(String activityType) {
        mActivityType = activityType;
    }

    public void setActivityNum(String activityNum) {
        mActivityNum = activityNum;
    }

    public void setActivityName(String activityNum) {
        mActivityName = activityNum;
    }

    public void setForm(FormVO form) {
        mForm = form;
    }

    public void setSavedFormId(String savedFormId) {
        mSavedFormId = savedFormId;
    }

    public void setSavedFormStatus(int savedFormStatus) {
        mSavedFormStatus = savedFormStatus;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    /**
     * Writes eight strings, then one FormVO, two more strings and one int, in a fixed sequence.
     * ObjNum is written in the fourth slot and again in the eighth, and the Parcel constructor
     * reads both slots. Adding or moving a field here needs the same change there.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mAuthRef);
        out.writeString(mAuthType);
        out.writeString(mClientNum);
        out.writeString(mObjectNum);
        out.writeString(mActivityType);
        out.writeString(mActivityNum);
        out.writeString(mActivityName);
        out.writeString(mObjectNum);
        // writeParcelable records the class name before the content, so a null form is written as
        // a null marker and read back as null.
        out.writeParcelable(mForm, flags);
        out.writeString(mSavedFormId);
        out.writeInt(mSavedFormStatus);
        out.writeString(mEmail);




    }

    public static final Parcelable.Creator<MguardPutFormRequest> CREATOR = new Parcelable.Creator<MguardPutFormRequest>() {
        @Override
        public MguardPutFormRequest createFromParcel (Parcel parcel) {
            return new MguardPutFormRequest(parcel);
        }

        @Override
        public MguardPutFormRequest[] newArray (int size) {
            return new MguardPutFormRequest[size];
        }
    };

    public MguardPutFormRequest () {}

    /**
     * Reads in exactly the order writeToParcel wrote. The second read of mObjectNum replaces the
     * first with the same value, since both slots were written from the same field.
     */
    public MguardPutFormRequest(Parcel in) {

        mAuthRef = in.readString();
        mAuthType = in.readString();
        mClientNum = in.readString();
        mObjectNum = in.readString();
        mActivityType = in.readString();
        mActivityNum = in.readString();
        mActivityName = in.readString();
        mObjectNum = in.readString();
        // Passing the FormVO class loader lets readParcelable find the CREATOR of the class it
        // recorded.
        mForm = in.readParcelable(FormVO.class.getClassLoader());
        mSavedFormId = in.readString();
        mSavedFormStatus = in.readInt();
        mEmail = in.readString();

    }
}
