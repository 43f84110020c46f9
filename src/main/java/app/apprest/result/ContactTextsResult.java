/*
 * Carries a contact-texts response after the base result fields and moves it through a Parcel as a
 * nested Parcelable. The status constructors leave contactTexts null until a caller sets it.
 * writeToParcel and the private Parcel constructor both handle the base data first and the payload
 * second.
 */
package app.apprest.result;

import android.os.Parcel;
import android.os.Parcelable;

import eu.dorrivik.service2.response.AppRestBaseResult;
import eu.dorrivik.service2.response.GetMarketingPushResponse;
import eu.dorrivik.service2.response.GetObjectContactTextsResponse;

public class ContactTextsResult extends AppRestBaseResult {

    /**
     * May be null; writeParcelable and readParcelable keep a null as null.
     */
    public GetObjectContactTextsResponse contactTexts;

    public ContactTextsResult(int statusCode, String errorMessage) {
        super(statusCode, errorMessage);
    }

    public ContactTextsResult(int statusCode, Throwable error) {
        super(statusCode, error);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The class name is written before the object's own data, so it must follow the base
        // fields here and on the read side.
        dest.writeParcelable(contactTexts, flags);
    }

    private ContactTextsResult(Parcel in) {
        super(in);
        this.contactTexts = in.readParcelable(GetObjectContactTextsResponse.class.getClassLoader());
    }

    public static final Parcelable.Creator<ContactTextsResult> CREATOR = new Parcelable.Creator<ContactTextsResult>() {
        @Override
        public ContactTextsResult createFromParcel(Parcel source) {
            return new ContactTextsResult(source);
        }

        @Override
        public ContactTextsResult[] newArray(int size) {
            return new ContactTextsResult[size];
        }
    };
}
