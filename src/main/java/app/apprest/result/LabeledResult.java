/*
 * Parcelable result that pairs another AppRestResult with a text label on top of the base state.
 * Neither public constructor sets innerResult or label, so callers assign them. The parcel holds
 * the base fields, then the inner result, then the label.
 */
package app.apprest.result;

import android.os.Parcel;
import android.os.Parcelable;

import eu.dorrivik.service2.response.AppRestBaseResult;
import eu.dorrivik.service2.response.AppRestResult;

public class LabeledResult extends AppRestBaseResult {

    public AppRestResult innerResult;
    public String label;

    public LabeledResult(int responseCode, String responseMessage) {
        super(responseCode, responseMessage);
    }

    public LabeledResult(int code, Throwable t) {
        super(code, t);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.innerResult, flags);
        dest.writeString(this.label);
    }

    private LabeledResult(Parcel in) {
        super(in);
        // These reads mirror the writes in writeToParcel, inner result before label. The
        // AppRestResult class loader lets the nested object be rebuilt, and a null inner result or
        // label is restored as null.
        this.innerResult = in.readParcelable(AppRestResult.class.getClassLoader());
        this.label = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<LabeledResult> CREATOR = new Parcelable.Creator<LabeledResult>() {
        @Override
        public LabeledResult createFromParcel(Parcel source) {
            return new LabeledResult(source);
        }

        @Override
        public LabeledResult[] newArray(int size) {
            return new LabeledResult[size];
        }
    };
}
