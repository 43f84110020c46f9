/*
 * Describes a supported service with an id, a name, a text and a nested ExtraText object, all
 * mapped by Gson from the named JSON keys. The Parcel constructor and writeToParcel keep one field
 * order: three strings, then the nested ExtraText. The nested object goes through the parcel as a
 * Parcelable, so ExtraText has to implement Parcelable for writeParcelable to accept it.
 */
package eu.dorrivik.service2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ObjectSupportedService implements Parcelable {

    @SerializedName("ServiceId")
    public String mServiceId;
    @SerializedName("ServiceName")
    public String mServiceName;
    @SerializedName("ServiceText")
    public String mServiceText;
    @SerializedName("ExtraText")
    public ExtraText mExtraText;

    public ObjectSupportedService() {
    }

    public ObjectSupportedService(Parcel in) {
        mServiceId = in.readString();
        mServiceName = in.readString();
        mServiceText = in.readString();
        // readParcelable needs a class loader that can find ExtraText, and passing that class's
        // own loader lets it rebuild the nested object. A null written by writeParcelable comes
        // back as null.
        mExtraText = in.readParcelable(ExtraText.class.getClassLoader());
    }

    public static final Creator<ObjectSupportedService> CREATOR = new Creator<ObjectSupportedService>() {
        @Override
        public ObjectSupportedService createFromParcel(Parcel in) {
            return new ObjectSupportedService(in);
        }

        @Override
        public ObjectSupportedService[] newArray(int size) {
            return new ObjectSupportedService[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public ExtraText getExtraText() {
        return mExtraText;
    }

    public String getServiceId() {
        return mServiceId;
    }

    public String getServiceName() {
        return mServiceName;
    }

    public String getServiceText() {
        return mServiceText;
    }

    public void setExtraText(ExtraText extraText) {
        mExtraText = extraText;
    }

    public void setServiceId(String serviceId) {
        mServiceId = serviceId;
    }

    public void setServiceName(String serviceName) {
        mServiceName = serviceName;
    }

    public void setServiceText(String serviceText) {
        mServiceText = serviceText;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeString(mServiceId);
        parcel.writeString(mServiceName);
        parcel.writeString(mServiceText);
        // writeParcelable records the nested object's class and passes the flags on to that
        // object's own writeToParcel.
        parcel.writeParcelable(mExtraText, i);
    }
}
