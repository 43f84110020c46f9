/*
 * Carries an auth type, an auth reference, an action and a Position for a user action request,
 * with the Gson keys "AuthType", "AuthRef", "Action" and "Position". Parceling writes the three
 * strings and then the Position through writeParcelable, and the parcel constructor reads them
 * back in that same order.
 */
package eu.dorrivik.service2.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import eu.dorrivik.service2.model.Position;

public class MguardLiteUserActionRequest implements Parcelable {

    public static final Creator<MguardLiteUserActionRequest> CREATOR = new Creator<MguardLiteUserActionRequest>() {
        @Override
        public MguardLiteUserActionRequest createFromParcel(Parcel in) {
            return new MguardLiteUserActionRequest(in);
        }

        @Override
        public MguardLiteUserActionRequest[] newArray(int size) {
            return new MguardLiteUserActionRequest[size];
        }
    };
    @SerializedName("AuthType")
    public String mAuthType;
    @SerializedName("AuthRef")
    public String mAuthRef;
    @SerializedName("Action")
    public String mAction;
    @SerializedName("Position")
    public Position mPosition;

    public MguardLiteUserActionRequest() {
    }

    public MguardLiteUserActionRequest(Parcel in) {
        mAuthType = in.readString();
        mAuthRef = in.readString();
        mAction = in.readString();
        // readParcelable needs Position's class loader to locate its CREATOR; a null mPosition
        // written by writeParcelable reads back as null.
        mPosition = in.readParcelable(Position.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAction() {
        return mAction;
    }

    public String getAuthRef() {
        return mAuthRef;
    }

    public String getAuthType() {
        return mAuthType;
    }

    public Position getPosition() {
        return mPosition;
    }

    public void setAction(String action) {
        this.mAction = action;
    }

    public void setAuthRef(String authRef) {
        this.mAuthRef = authRef;
    }

    public void setAuthType(String authType) {
        this.mAuthType = authType;
    }

    public void setPosition(Position position) {
        this.mPosition = position;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAuthType);
        dest.writeString(mAuthRef);
        dest.writeString(mAction);
        // flags are passed on to Position's own writeToParcel; the Position has to come after the
        // three strings to match the reading order.
        dest.writeParcelable(mPosition, flags);
    }
}
