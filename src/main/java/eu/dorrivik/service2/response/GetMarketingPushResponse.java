/*
 * Result that adds two independent booleans to AppRestResult, each bound to its own JSON key, so
 * Gson fills whichever key the response contains. Neither getter consults the other field, so a
 * caller reading one flag sees false when only the other key was sent.
 */
package eu.dorrivik.service2.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GetMarketingPushResponse extends AppRestResult{
    @SerializedName("MarketingPushEnabled")
    public boolean mMarketingPushEnabled;
    @SerializedName("MarkertingPushEnabled")
    public boolean mMarkertingPushEnabled;

    public GetMarketingPushResponse() {
    }

    /**
     * Reads the parent's fields, then the two flag bytes in the order writeToParcel writes them;
     * any non-zero byte means true.
     */
    public GetMarketingPushResponse(Parcel in) {
        super(in);
        mMarketingPushEnabled = in.readByte() != 0;
        mMarkertingPushEnabled = in.readByte() != 0;
    }

    public boolean isMarkertingPushEnabled() {
        return mMarkertingPushEnabled;
    }

    public boolean isMarketingPushEnabled() {
        return mMarketingPushEnabled;
    }

    public void setMarkertingPushEnabled(boolean markertingPushEnabled) {
        mMarkertingPushEnabled = markertingPushEnabled;
    }

    public void setMarketingPushEnabled(boolean marketingPushEnabled) {
        mMarketingPushEnabled = marketingPushEnabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (mMarketingPushEnabled ? 1 : 0));
        dest.writeByte((byte) (mMarkertingPushEnabled ? 1 : 0));
    }

    public static final Parcelable.Creator<GetMarketingPushResponse> CREATOR = new Parcelable.Creator<GetMarketingPushResponse>() {
        @Override
        public GetMarketingPushResponse createFromParcel(Parcel in) {
            return new GetMarketingPushResponse(in);
        }

        @Override
        public GetMarketingPushResponse[] newArray(int size) {
            return new GetMarketingPushResponse[size];
        }
    };


}
