/*
 * Holds one contact person as Gson maps it from JSON, including a nested list of phone entries,
 * and copies it through a Parcel. The strings are written in field order, followed by the phone
 * list, and the Parcel constructor reads them back in that same order. Only the invitation state
 * has a setter; the other values are exposed through getters or the public fields.
 */
package eu.dorrivik.service2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A person or user that is a contact of an object.
 */
public class ContactMember implements Parcelable {

    public static final Creator<ContactMember> CREATOR = new Creator<ContactMember>() {
        @Override
        public ContactMember createFromParcel(Parcel in) {
            return new ContactMember(in);
        }

        @Override
        public ContactMember[] newArray(int size) {
            return new ContactMember[size];
        }
    };
    @SerializedName("Id")
    public String mId;
    @SerializedName("FirstName")
    public String mFirstName;
    @SerializedName("MiddleName")
    public String mMiddleName;
    @SerializedName("Surname")
    public String mSurname;
    @SerializedName("LastName")
    public String mLastName;
    @SerializedName("RoleA")
    public String mRoleA;
    @SerializedName("InvitationState")
    public String mInvitationState;
    /**
     * Starts empty, so a JSON object without a "Phones" key still yields a non-null list; after
     * unparceling it is null if a null list was written.
     */
    @SerializedName("Phones")
    public List<ContactPhone> mPhones = new ArrayList<>();

    public ContactMember() {
    }

    public ContactMember(Parcel in) {
        mId = in.readString();
        mFirstName = in.readString();
        mMiddleName = in.readString();
        mSurname = in.readString();
        mLastName = in.readString();
        mRoleA = in.readString();
        mInvitationState = in.readString();
        // The typed list is read last because writeToParcel writes it last; ContactPhone.CREATOR
        // builds each element.
        mPhones = in.createTypedArrayList(ContactPhone.CREATOR);
    }

    public String getId() {
        return mId;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getMiddleName() {
        return mMiddleName;
    }

    public String getSurname() {
        return mSurname;
    }

    public String getLastName() {
        return mLastName;
    }

    public String getRoleA() {
        return mRoleA;
    }

    public String getInvitationState() {
        return mInvitationState;
    }

    public void setInvitationState(String invitationState) {
        mInvitationState = invitationState;
    }

    public List<ContactPhone> getPhones() {
        return mPhones;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mFirstName);
        dest.writeString(mMiddleName);
        dest.writeString(mSurname);
        dest.writeString(mLastName);
        dest.writeString(mRoleA);
        dest.writeString(mInvitationState);
        dest.writeTypedList(mPhones);
    }
}
