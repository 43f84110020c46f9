/*
 * Carries a marketing push response after the base result data and passes it through Parcels as a
 * nested Parcelable. Both status constructors leave pushResponse null. writeToParcel and the
 * private Parcel constructor keep the same order: base fields, then the response.
 */
package app.apprest.result;

import android.os.Parcel;
import android.os.Parcelable;

import eu.dorrivik.service2.response.AppRestBaseResult;
import eu.dorrivik.service2.response.GetMarketingPushResponse;

public class MarketingPushResult extends AppRestBaseResult {

    /**
     * Set by callers after construction; null survives a Parcel round trip as null.
     */
    public GetMarketingPushResponse pushResponse;

    public MarketingPushResult(int statusCode, String errorMessage) {
        super(statusCode, errorMessage);
    }

    public MarketingPushResult(int statusCode, Throwable error) {
        super(statusCode, error);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The class name is stored with the object, so readParcelable can find
        // GetMarketingPushResponse's CREATOR.
        dest.writeParcelable(pushResponse, flags);
    }

    private MarketingPushResult(Parcel in) {
        super(in);
        // Must come after super(in), which consumes the base fields first.
        this.pushResponse = in.readParcelable(GetMarketingPushResponse.class.getClassLoader());
    }

    public static final Parcelable.Creator<MarketingPushResult> CREATOR = new Parcelable.Creator<MarketingPushResult>() {
        @Override
        public MarketingPushResult createFromParcel(Parcel source) {
            return new MarketingPushResult(source);
        }

        @Override
        public MarketingPushResult[] newArray(int size) {
            return new MarketingPushResult[size];
        }
    };
}
