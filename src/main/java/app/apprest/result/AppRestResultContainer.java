/*
 * Wraps one nested AppRestResult in an AppRestBaseResult so both travel together in a Parcel.
 * writeToParcel puts the base fields first and the nested result after them. The private Parcel
 * constructor is reached only through CREATOR and reads them back in that same order.
 */
package app.apprest.result;

import android.os.Parcel;

import eu.dorrivik.service2.response.AppRestBaseResult;
import eu.dorrivik.service2.response.AppRestResult;

public class AppRestResultContainer extends AppRestBaseResult {
    /**
     * Null after either public constructor; the caller fills it before the object is parceled.
     */
    public AppRestResult appRestResult;

    public AppRestResultContainer(int resultId, String message) {
        super(resultId, message);
    }

    public AppRestResultContainer(int resultId, Throwable throwable) {
        super(resultId, throwable);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(appRestResult, flags);
    }

    public static final Creator<AppRestResultContainer> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new AppRestResultContainer(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new AppRestResultContainer[size];
        }
    };

    private AppRestResultContainer(Parcel in) {
        super(in);
        appRestResult = in.readParcelable(AppRestResult.class.getClassLoader());
    }
}
