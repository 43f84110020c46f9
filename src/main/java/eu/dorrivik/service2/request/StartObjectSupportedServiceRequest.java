/*
 * Request body that starts a supported service for an object, carrying authentication type and
 * reference, a reference string, an alarm id, a Position and an ObjectSupportedServiceVO, each
 * under the JSON key in its SerializedName annotation. Unlike SetObjectTestStateRequest it does
 * not extend BaseRequest, so the parcel holds only these six fields. CREATOR rebuilds an instance
 * through the Parcel constructor, and the getters and setters read and replace the public fields
 * directly.
 */
package eu.dorrivik.service2.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import eu.dorrivik.service2.model.ObjectSupportedServiceVO;
import eu.dorrivik.service2.model.Position;

public class StartObjectSupportedServiceRequest implements Parcelable{
    @SerializedName("AuthType")
    public String mAuthType;
    @SerializedName("AuthRef")
    public String mAuthRef;
    @SerializedName("Reference")
    public String mReference;
    @SerializedName("AlarmId")
    public String mAlarmId;
    @SerializedName("Position")
    public Position mPosition;
    @SerializedName("SupportedService")
    public ObjectSupportedServiceVO mSupportedServiceVO;

    public StartObjectSupportedServiceRequest() {
    }

    /**
     * Reads in the order writeToParcel writes: auth type, auth ref, reference, alarm id, position,
     * then the service object. Changing one side means changing the other.
     */
    public StartObjectSupportedServiceRequest(Parcel in) {
        mAuthType = in.readString();
        mAuthRef = in.readString();
        mReference = in.readString();
        mAlarmId = in.readString();
        // Position is read with readValue because writeToParcel stores it with writeValue, which
        // puts a type tag before the object; switching only one side to readParcelable or
        // writeParcelable would misalign this read and the one after it.
        mPosition = (Position) in.readValue(Position.class.getClassLoader());
        // Read with readParcelable to pair with writeParcelable on the write side, unlike the
        // position just above.
        mSupportedServiceVO = in.readParcelable(ObjectSupportedServiceVO.class.getClassLoader());
    }

    public static final Creator<StartObjectSupportedServiceRequest> CREATOR = new Creator<StartObjectSupportedServiceRequest>() {
        @Override
        public StartObjectSupportedServiceRequest createFromParcel(Parcel in) {
            return new StartObjectSupportedServiceRequest(in);
        }

        @Override
        public StartObjectSupportedServiceRequest[] newArray(int size) {
            return new StartObjectSupportedServiceRequest[size];
        }
    };

    public String getAlarmId() {
        return mAlarmId;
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

    public String getReference() {
        return mReference;
    }

    public ObjectSupportedServiceVO getSupportedService() {
        return mSupportedServiceVO;
    }

    public void setAlarmId(String alarmId) {
        mAlarmId = alarmId;
    }

    public void setAuthRef(String authRef) {
        mAuthRef = authRef;
    }

    public void setAuthType(String authType) {
        mAuthType = authType;
    }

    public void setPosition(Position position) {
        mPosition = position;
    }

    public void setReference(String reference) {
        mReference = reference;
    }

    public void setSupportedService(ObjectSupportedServiceVO supportedService) {
        mSupportedServiceVO = supportedService;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAuthType);
        dest.writeString(mAuthRef);
        dest.writeString(mReference);
        dest.writeString(mAlarmId);
        // writeValue also accepts null and records only a null tag, so an unset position is read
        // back as null.
        dest.writeValue(mPosition);
        // writeParcelable stores the class name before the object's own data; readParcelable uses
        // that name to find the class's CREATOR.
        dest.writeParcelable(mSupportedServiceVO, flags);
    }
}
