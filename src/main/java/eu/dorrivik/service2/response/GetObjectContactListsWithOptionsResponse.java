/*
 * Holds two lists parsed from JSON, ContactMember entries under Contacts and ContactsList entries
 * under ContactLists, and passes them through an Android Parcel. writeToParcel writes the contacts
 * before the contact lists and the Parcel constructor rebuilds them in that order with each
 * element type's CREATOR, so both sides must keep that order.
 */
package eu.dorrivik.service2.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import eu.dorrivik.service2.model.ContactMember;
import eu.dorrivik.service2.model.ContactsList;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts of an object, with the options asked for (e.g. their phones), and its contact lists.
 */
public class GetObjectContactListsWithOptionsResponse implements Parcelable {

    public static final Creator<GetObjectContactListsWithOptionsResponse> CREATOR = new Creator<GetObjectContactListsWithOptionsResponse>() {
        @Override
        public GetObjectContactListsWithOptionsResponse createFromParcel(Parcel in) {
            return new GetObjectContactListsWithOptionsResponse(in);
        }

        @Override
        public GetObjectContactListsWithOptionsResponse[] newArray(int size) {
            return new GetObjectContactListsWithOptionsResponse[size];
        }
    };
    @SerializedName("Contacts")
    public List<ContactMember> mContacts = new ArrayList<>();
    @SerializedName("ContactLists")
    public List<ContactsList> mContactLists = new ArrayList<>();

    public GetObjectContactListsWithOptionsResponse() {
    }

    public GetObjectContactListsWithOptionsResponse(Parcel in) {
        // A list written as null reads back as null here, replacing the empty default from the
        // field initializer.
        mContacts = in.createTypedArrayList(ContactMember.CREATOR);
        mContactLists = in.createTypedArrayList(ContactsList.CREATOR);
    }

    public List<ContactMember> getContacts() {
        return mContacts;
    }

    public List<ContactsList> getContactLists() {
        return mContactLists;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mContacts);
        dest.writeTypedList(mContactLists);
    }
}
