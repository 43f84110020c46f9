package eu.dorrivik.service2.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import eu.dorrivik.service2.model.ContactMember;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts of an object, with the options asked for (e.g. their phones).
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

    public GetObjectContactListsWithOptionsResponse() {
    }

    public GetObjectContactListsWithOptionsResponse(Parcel in) {
        mContacts = in.createTypedArrayList(ContactMember.CREATOR);
    }

    public List<ContactMember> getContacts() {
        return mContacts;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mContacts);
    }
}
