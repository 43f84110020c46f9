/*
 * Gson builds it from the server's Reference, Name, Address, PostalCode, City, Functions,
 * AvailableStates and Notifications keys, and Parcelable support carries it between components.
 * The five strings go into the parcel first, then the two string lists, then the notifications as
 * a typed list rebuilt with ObjectNotificationVO.CREATOR; the Parcel constructor reads them back
 * in that order. Setters exist for the reference, name, address fields and functions, while
 * available states and notifications can only be read.
 */
package eu.dorrivik.service2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Details of one alarm object: address, the functions the user may use and the states it supports.
 */
public class AlarmObjectDetails implements Parcelable {

    public static final Creator<AlarmObjectDetails> CREATOR = new Creator<AlarmObjectDetails>() {
        @Override
        public AlarmObjectDetails createFromParcel(Parcel in) {
            return new AlarmObjectDetails(in);
        }

        @Override
        public AlarmObjectDetails[] newArray(int size) {
            return new AlarmObjectDetails[size];
        }
    };
    @SerializedName("Reference")
    public String mReference;
    @SerializedName("Name")
    public String mName;
    @SerializedName("Address")
    public String mAddress;
    @SerializedName("PostalCode")
    public String mPostalCode;
    @SerializedName("City")
    public String mCity;
    @SerializedName("Functions")
    public List<String> mFunctions = new ArrayList<>();
    @SerializedName("AvailableStates")
    public List<String> mAvailableStates = new ArrayList<>();
    /**
     * Each element must be an ObjectNotificationVO, since writeTypedList calls writeToParcel on
     * each one.
     */
    @SerializedName("Notifications")
    public List<ObjectNotificationVO> mNotifications = new ArrayList<>();

    public AlarmObjectDetails() {
    }

    public AlarmObjectDetails(Parcel in) {
        mReference = in.readString();
        mName = in.readString();
        mAddress = in.readString();
        mPostalCode = in.readString();
        mCity = in.readString();
        // createStringArrayList builds a new ArrayList with the strings in written order.
        mFunctions = in.createStringArrayList();
        mAvailableStates = in.createStringArrayList();
        // Rebuilds each notification through its CREATOR; a list that was null on write comes back
        // null.
        mNotifications = in.createTypedArrayList(ObjectNotificationVO.CREATOR);
    }

    public String getReference() {
        return mReference;
    }

    public void setReference(String reference) {
        mReference = reference;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public String getPostalCode() {
        return mPostalCode;
    }

    public void setPostalCode(String postalCode) {
        mPostalCode = postalCode;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public List<String> getFunctions() {
        return mFunctions;
    }

    /**
     * Stores the given list itself, so later changes made through the caller's reference show up
     * here too.
     */
    public void setFunctions(List<String> functions) {
        mFunctions = functions;
    }

    public List<String> getAvailableStates() {
        return mAvailableStates;
    }

    public List<ObjectNotificationVO> getNotifications() {
        return mNotifications;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mReference);
        dest.writeString(mName);
        dest.writeString(mAddress);
        dest.writeString(mPostalCode);
        dest.writeString(mCity);
        dest.writeStringList(mFunctions);
        dest.writeStringList(mAvailableStates);
        // Stays the last write to match the read order, since a Parcel holds no field names.
        dest.writeTypedList(mNotifications);
    }
}
