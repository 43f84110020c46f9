/*
 * Reuses Phone's fields and Parcel layout unchanged and adds a CREATOR that returns ContactPhone
 * instances, which ContactMember needs to rebuild its typed phone list.
 */
package eu.dorrivik.service2.model;

import android.os.Parcel;

/**
 * A phone number of a contact.
 */
public class ContactPhone extends Phone {

    public static final Creator<ContactPhone> CREATOR = new Creator<ContactPhone>() {
        @Override
        public ContactPhone createFromParcel(Parcel in) {
            return new ContactPhone(in);
        }

        @Override
        public ContactPhone[] newArray(int size) {
            return new ContactPhone[size];
        }
    };

    public ContactPhone() {
    }

    public ContactPhone(Parcel in) {
        super(in);
    }
}
