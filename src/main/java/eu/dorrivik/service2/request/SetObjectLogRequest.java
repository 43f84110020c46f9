/*
 * Holds one log entry to send: auth fields, a reference, time and session strings, the log text
 * and a Position. Gson maps these to JSON keys, and the class is also parceled for Android. It
 * does not extend BaseRequest and carries its own AuthType and AuthRef, so its parcel starts
 * directly with these strings. writeToParcel and the Parcel constructor handle six strings and
 * then the Position, in the same order.
 */
package eu.dorrivik.service2.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import eu.dorrivik.service2.model.Position;

public class SetObjectLogRequest implements Parcelable {

    @SerializedName("AuthType")
    public String mAuthType;

    @SerializedName("AuthRef")
    public String mAuthRef;

    @SerializedName("Reference")
    public String mReference;

    /**
     * Kept as a String, so no format is checked here; whatever the caller sets is sent and
     * parceled as it is.
     */
    @SerializedName("Time")
    public String mTime;

    @SerializedName("Session")
    public String mSession;

    @SerializedName("Log")
    public String mLog;

    @SerializedName("Position")
    public Position mPosition;

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAuthType () {
        return mAuthType;
    }

    public String getAuthRef () {
        return mAuthRef;
    }

    public String getReference () {
        return mReference;
    }

    public String getTime () {
        return mTime;
    }

    public String getSession () {
        return mSession;
    }

    public String getLog () {
        return mLog;
    }

    public Position getPosition () {
        return mPosition;
    }

    public void setAuthType (String authType) {
        mAuthType = authType;
    }

    public void setAuthRef (String authRef) {
        mAuthRef = authRef;
    }

    public void setReference (String reference) {
        mReference = reference;
    }

    public void setTime (String time) {
        mTime = time;
    }

    public void setSession (String session) {
        mSession = session;
    }

    public void setLog (String log) {
        mLog = log;
    }

    public void setPosition (Position position) {
        mPosition = position;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mAuthType);
        out.writeString(mAuthRef);
        out.writeString(mReference);
        out.writeString(mTime);
        out.writeString(mSession);
        out.writeString(mLog);
        // The Position is written last as a nested Parcelable together with its class name. A null
        // Position is written as a null marker and read back as null.
        out.writeParcelable(mPosition, flags);
    }

    public static final Parcelable.Creator<SetObjectLogRequest> CREATOR = new Parcelable.Creator<SetObjectLogRequest>() {
        @Override
        public SetObjectLogRequest createFromParcel(Parcel parcel) {
            return new SetObjectLogRequest(parcel);
        }

        @Override
        public SetObjectLogRequest[] newArray(int size) {
            return new SetObjectLogRequest[size];
        }
    };

        public SetObjectLogRequest() {}

    public SetObjectLogRequest(Parcel in) {
        mAuthType = in.readString();
        mAuthRef = in.readString();
        mReference = in.readString();
        mTime = in.readString();
        mSession = in.readString();
        mLog = in.readString();
        // Passing the Position class loader lets readParcelable resolve the CREATOR of Position.
        mPosition = in.readParcelable(Position.class.getClassLoader());
    }
}
