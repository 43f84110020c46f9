/*
 * Extends the inherited phone data with an action and carries both through an Android Parcel,
 * writing the parent's fields first and the action after, so the Parcel constructor must read in
 * the same order.
 */
package eu.dorrivik.service2.model;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import eu.dorrivik.service2.Contants;

/**
 * A change to a phone number of a contact.
 */
public class PhoneAction extends Phone {

    public static final Creator<PhoneAction> CREATOR = new Creator<PhoneAction>() {
        @Override
        public PhoneAction createFromParcel(Parcel in) {
            return new PhoneAction(in);
        }

        @Override
        public PhoneAction[] newArray(int size) {
            return new PhoneAction[size];
        }
    };
    @SerializedName("Action")
    public Contants.ACTION_SHORT mAction;

    public PhoneAction() {
    }

    public PhoneAction(Parcel in) {
        super(in);
        int tmpAction = in.readInt();
        // -1 marks a null action; otherwise the int is an ordinal, so 0 maps back to the first
        // ACTION_SHORT constant.
        mAction = tmpAction == -1 ? null : Contants.ACTION_SHORT.values()[tmpAction];
    }

    public void setAction(Contants.ACTION_SHORT action) {
        mAction = action;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(mAction == null ? -1 : mAction.ordinal());
    }
}
