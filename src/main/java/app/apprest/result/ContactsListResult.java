/*
 * Parcelable result holding a list of ContactsList entries alongside the base result state. Both
 * public constructors start the list empty, so callers can add to it without a null check. The
 * parceled form stores the list as a typed list after the base fields.
 */
package app.apprest.result;

import android.os.Parcel;
import android.os.Parcelable;

import eu.dorrivik.service2.model.ContactsList;
import eu.dorrivik.service2.response.AppRestBaseResult;

import java.util.ArrayList;

public class ContactsListResult extends AppRestBaseResult {

    public ArrayList<ContactsList> contactsLists;

    public ContactsListResult(int responseCode, String responseMessage) {
        super(responseCode, responseMessage);
        contactsLists = new ArrayList<>();
    }

    public ContactsListResult(int code, Throwable t) {
        super(code, t);
        contactsLists = new ArrayList<>();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeTypedList records the size, then writes each element through its own writeToParcel.
        // createTypedArrayList in the Parcel constructor reverses this with ContactsList.CREATOR;
        // for example, two entries come back as a new two-element ArrayList.
        dest.writeTypedList(this.contactsLists);
    }

    private ContactsListResult(Parcel in) {
        super(in);
        this.contactsLists = in.createTypedArrayList(ContactsList.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ContactsListResult> CREATOR = new Parcelable.Creator<ContactsListResult>() {
        @Override
        public ContactsListResult createFromParcel(Parcel source) {
            return new ContactsListResult(source);
        }

        @Override
        public ContactsListResult[] newArray(int size) {
            return new ContactsListResult[size];
        }
    };
}
