/*
 * Request body describing a user action: authentication type and reference, an action type, an id,
 * a time kept as a plain String and a Position, serialized by Gson under the SerializedName keys.
 * It is Parcelable on its own, with no base request part. writeToParcel writes the five strings
 * and then the Position, and the Parcel constructor reads them back in that exact order.
 */
package eu.dorrivik.service2.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import eu.dorrivik.service2.model.Position;

public class StartUserActionRequest implements Parcelable{
    @SerializedName("AuthType")
    public String mAuthType;
    @SerializedName("AuthRef")
    public String mAuthRef;
    @SerializedName("Type")
    public String mType;
    @SerializedName("Id")
    public String mId;
    @SerializedName("Time")
    public String mTime;
    @SerializedName("Position")
    public Position mPosition;

    public StartUserActionRequest() {
    }

    /**
     * Any reordering here must be mirrored in writeToParcel, since parcel values carry no names
     * and are matched only by their position.
     */
    public StartUserActionRequest(Parcel in) {
        mAuthType = in.readString();
        mAuthRef = in.readString();
        mType = in.readString();
        mId = in.readString();
        // The time is moved as text; neither this read nor setTime parses it or checks its format.
        mTime = in.readString();
        // Position comes last and comes back as null if a null was written.
        mPosition = in.readParcelable(Position.class.getClassLoader());
    }

    public static final Creator<StartUserActionRequest> CREATOR = new Creator<StartUserActionRequest>() {
        @Override
        public StartUserActionRequest createFromParcel(Parcel in) {
            return new StartUserActionRequest(in);
        }

        @Override
        public StartUserActionRequest[] newArray(int size) {
            return new StartUserActionRequest[size];
        }
    };

    public String getAuthRef() {
        return mAuthRef;
    }

    public String getAuthType() {
        return mAuthType;
    }

    public String getId() {
        return mId;
    }

    public Position getPosition() {
        return mPosition;
    }

    public String getTime() {
        return mTime;
    }

    public String getType() {
        return mType;
    }

    public void setAuthRef(String authRef) {
        mAuthRef = authRef;
    }

    public void setAuthType(String authType) {
        mAuthType = authType;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setPosition(Position position) {
        mPosition = position;
    }

    public void setTime(String time) {
        mTime = time;
    }

    public void setType(String type) {
        mType = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAuthType);
        dest.writeString(mAuthRef);
        dest.writeString(mType);
        dest.writeString(mId);
        dest.writeString(mTime);
        dest.writeParcelable(mPosition, flags);
    }
}
