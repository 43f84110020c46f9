/*
 * Holds a service id with its nested ExtraText, mapped by Gson from ServiceId and ExtraText, and
 * carries both through Android Parcels. The Parcel constructor reads the string first and the
 * nested Parcelable second, as writeToParcel writes them. Reordering one side without the other
 * would misread the parcel.
 */
package eu.dorrivik.service2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ObjectSupportedServiceVO implements Parcelable {

    @SerializedName("ServiceId")
    public String mServiceId;
    @SerializedName("ExtraText")
    public ExtraText mExtraText;

    public ObjectSupportedServiceVO() {
    }

    public ObjectSupportedServiceVO(Parcel in) {
        mServiceId = in.readString();
        // ExtraText's class loader lets readParcelable resolve the class name that writeParcelable
        // stored, and a null ExtraText stays null.
        mExtraText = in.readParcelable(ExtraText.class.getClassLoader());
    }

    public static final Creator<ObjectSupportedServiceVO> CREATOR = new Creator<ObjectSupportedServiceVO>() {
        @Override
        public ObjectSupportedServiceVO createFromParcel(Parcel in) {
            return new ObjectSupportedServiceVO(in);
        }

        @Override
        public ObjectSupportedServiceVO[] newArray(int size) {
            return new ObjectSupportedServiceVO[size];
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

    public void setExtraText(ExtraText extraText) {
        mExtraText = extraText;
    }

    public void setServiceId(String serviceId) {
        mServiceId = serviceId;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeString(mServiceId);
        parcel.writeParcelable(mExtraText, i);
    }
}
