/*
 * Parcelable result with no fields beyond the base, created from a code and message or from a code
 * and a throwable. Parceling and unparceling defer entirely to the base.
 */
package app.apprest.result;

import android.os.Parcel;
import android.os.Parcelable;

import eu.dorrivik.service2.response.AppRestBaseResult;

public class MessageResult extends AppRestBaseResult {
    public MessageResult(int responseCode, String responseMessage) {
        super(responseCode, responseMessage);
    }

    public MessageResult(int code, Throwable t) {
        super(code, t);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    private MessageResult(Parcel in) {
        // Any field added to this class must be read here in the same order that writeToParcel
        // writes it.
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MessageResult> CREATOR = new Parcelable.Creator<MessageResult>() {
        @Override
        public MessageResult createFromParcel(Parcel source) {
            return new MessageResult(source);
        }

        @Override
        public MessageResult[] newArray(int size) {
            return new MessageResult[size];
        }
    };
}
