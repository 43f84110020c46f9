/*
 * Parcelable result whose Parcel form is only the base class's, because writeToParcel and the
 * private Parcel constructor do nothing but call super. Instances come from the two status
 * constructors or from CREATOR.
 */
package app.apprest.result;

import android.os.Parcel;
import android.os.Parcelable;

import eu.dorrivik.service2.response.AppRestBaseResult;

/**
 * Result with no payload of its own, carrying only the base result data and errors, if any occurred.
 */
public class BareResult extends AppRestBaseResult {

    public BareResult(int statusCode, String errorMessage) {
        super(statusCode, errorMessage);
    }

    public BareResult(int statusCode, Throwable error) {
        super(statusCode, error);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Private, so a Parcel becomes a BareResult only through CREATOR.
     */
    private BareResult(Parcel in) {
        super(in);
    }

    /**
     * Android looks up this public static field by name when unparcelling; newArray lets it build
     * typed arrays.
     */
    public static final Parcelable.Creator<BareResult> CREATOR = new Parcelable.Creator<BareResult>() {
        @Override
        public BareResult createFromParcel(Parcel source) {
            return new BareResult(source);
        }

        @Override
        public BareResult[] newArray(int size) {
            return new BareResult[size];
        }
    };
}
