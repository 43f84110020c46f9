/*
 * Parcelable result carrying a list of PostalCode entries with the base state. Both public
 * constructors start the list as an empty ArrayList, so a result with no data still has a non-null
 * list. After a parcel round-trip, the list is a fresh ArrayList built with PostalCode.CREATOR.
 */
package app.apprest.result;

import android.os.Parcel;
import android.os.Parcelable;

import eu.dorrivik.service2.model.PostalCode;
import eu.dorrivik.service2.response.AppRestBaseResult;

import java.util.ArrayList;
import java.util.List;

public class PostalCodesResult extends AppRestBaseResult {
    public List<PostalCode> postalCodes;

    public PostalCodesResult(int code, Throwable t) {
        super(code, t);
        postalCodes = new ArrayList<>();
    }

    public PostalCodesResult(int responseCode, String responseMessage) {
        super(responseCode, responseMessage);
        postalCodes = new ArrayList<>();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The typed list goes after the base fields, matching the read order in the Parcel
        // constructor. A null list is written as absent and reads back as null rather than empty.
        dest.writeTypedList(this.postalCodes);
    }

    private PostalCodesResult(Parcel in) {
        super(in);
        this.postalCodes = in.createTypedArrayList(PostalCode.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PostalCodesResult> CREATOR = new Parcelable.Creator<PostalCodesResult>() {
        @Override
        public PostalCodesResult createFromParcel(Parcel source) {
            return new PostalCodesResult(source);
        }

        @Override
        public PostalCodesResult[] newArray(int size) {
            return new PostalCodesResult[size];
        }
    };
}
