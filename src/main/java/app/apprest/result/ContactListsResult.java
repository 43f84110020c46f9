/*
 * Carries a contact-lists response next to the base result state, parcelled as a nested Parcelable
 * after the base data. Callers set contactLists after construction, and both status constructors
 * leave it null. Writing and reading must keep the same order: base fields first, then
 * contactLists.
 */
package app.apprest.result;

import android.os.Parcel;
import android.os.Parcelable;

import eu.dorrivik.service2.response.AppRestBaseResult;
import eu.dorrivik.service2.response.GetObjectContactListsWithOptionsResponse;

public class ContactListsResult extends AppRestBaseResult {

    public GetObjectContactListsWithOptionsResponse contactLists;

    public ContactListsResult(int statusCode, String errorMessage) {
        super(statusCode, errorMessage);
    }

    public ContactListsResult(int statusCode, Throwable error) {
        super(statusCode, error);
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeParcelable stores the class name first, so readParcelable can find the matching
        // CREATOR.
        dest.writeParcelable(contactLists, flags);
    }

    private ContactListsResult(Parcel in) {
        super(in);
        // This class loader resolves the class name that was stored; a null entry comes back as
        // null.
        this.contactLists = in.readParcelable(GetObjectContactListsWithOptionsResponse.class.getClassLoader());

    }

    public static final Parcelable.Creator<ContactListsResult> CREATOR = new Parcelable.Creator<ContactListsResult>() {
        @Override
        public ContactListsResult createFromParcel(Parcel source) {
            return new ContactListsResult(source);
        }

        @Override
        public ContactListsResult[] newArray(int size) {
            return new ContactListsResult[size];
        }
    };
}
