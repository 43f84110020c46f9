/*
 * Represents a named list of contacts that Gson reads and that passes between components as a
 * Parcelable. The id and name are written first, then the contact entries through writeTypedList,
 * and the Parcel constructor reads them back in that order using ContactListContact.CREATOR.
 */
package eu.dorrivik.service2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A contact list of an object.
 */
public class ContactsList implements Parcelable {

    public static final Creator<ContactsList> CREATOR = new Creator<ContactsList>() {
        @Override
        public ContactsList createFromParcel(Parcel in) {
            return new ContactsList(in);
        }

        @Override
        public ContactsList[] newArray(int size) {
            return new ContactsList[size];
        }
    };
    @SerializedName("Id")
    public String mId;
    @SerializedName("Name")
    public String mName;
    /**
     * Defaults to an empty list when the JSON omits "ContactList". setContactList stores the
     * caller's list reference without copying it, so later changes the caller makes to that list
     * show through here.
     */
    @SerializedName("ContactList")
    public List<ContactListContact> mContactList = new ArrayList<>();

    public ContactsList() {
    }

    public ContactsList(Parcel in) {
        mId = in.readString();
        mName = in.readString();
        mContactList = in.createTypedArrayList(ContactListContact.CREATOR);
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public List<ContactListContact> getContactList() {
        return mContactList;
    }

    public void setContactList(List<ContactListContact> contactList) {
        mContactList = contactList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mName);
        dest.writeTypedList(mContactList);
    }
}
