/*
 * Wraps a list of ContactsList entries on top of the BaseRequest fields, for JSON through Gson and
 * for parceling. The base fields come first in the parcel and the list follows. The list is
 * parceled as a typed list, which stores only each element's content and relies on
 * ContactsList.CREATOR to rebuild it.
 */
package eu.dorrivik.service2.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import eu.dorrivik.service2.model.ContactsList;

import java.util.ArrayList;
import java.util.List;

public class SetObjectContactsRequest extends BaseRequest {

    @SerializedName("ContactList")
    public List<ContactsList> mContactList = new ArrayList<>();

    @Override
    public int describeContents () {
        return 0;
    }

    public List<ContactsList> getContactList() {
        return mContactList;
    }

    public void setContactList(List<ContactsList> contactsList) {
        mContactList = contactsList;
    }

    @Override
    public void writeToParcel (Parcel out, int flags) {
        super.writeToParcel(out, flags);

        // Unlike writeList, writeTypedList writes no class name per element. A null list is
        // written as length -1, which createTypedArrayList reads back as null, not as an empty
        // list.
        out.writeTypedList(mContactList);
    }

    public static final Parcelable.Creator<SetObjectContactsRequest> CREATOR = new Parcelable.Creator<SetObjectContactsRequest>() {
        @Override
        public SetObjectContactsRequest createFromParcel (Parcel parcel) {
            return new SetObjectContactsRequest(parcel);
        }

        @Override
        public SetObjectContactsRequest[] newArray (int size) {
            return new SetObjectContactsRequest[size];
        }
    };

    public SetObjectContactsRequest () {}

    public SetObjectContactsRequest(Parcel parcel) {
        super(parcel);

        mContactList = parcel.createTypedArrayList(ContactsList.CREATOR);
    }
}
