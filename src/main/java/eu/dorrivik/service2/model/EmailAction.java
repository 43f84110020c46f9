/*
 * Implements Parcelable without any fields: writeToParcel writes no field data and the Parcel
 * constructor reads none, so a parceled instance comes back in the same state as a new one.
 */
package eu.dorrivik.service2.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EmailAction implements Parcelable {

    public static final Creator<EmailAction> CREATOR = new Creator<EmailAction>() {
        @Override
        public EmailAction createFromParcel(Parcel in) {
            return new EmailAction(in);
        }

        @Override
        public EmailAction[] newArray(int size) {
            return new EmailAction[size];
        }
    };

    public EmailAction() {
    }

    public EmailAction(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
