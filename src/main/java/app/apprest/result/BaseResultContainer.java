/*
 * Nests one AppRestBaseResult inside another so an inner result can be passed on in a Parcel
 * together with the outer one's base fields. The outer base fields are written first, then the
 * inner result, and the private Parcel constructor reads them in that order.
 */
package app.apprest.result;

import android.os.Parcel;

import eu.dorrivik.service2.response.AppRestBaseResult;

public class BaseResultContainer extends AppRestBaseResult {
    public AppRestBaseResult baseResult;

    public BaseResultContainer(int resultId, String message) {
        super(resultId, message);
    }

    public BaseResultContainer(int resultId, Throwable throwable) {
        super(resultId, throwable);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(baseResult, flags);
    }

    public static final Creator<BaseResultContainer> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new BaseResultContainer(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new BaseResultContainer[size];
        }
    };

    private BaseResultContainer(Parcel in) {
        super(in);
        // The class loader lets the Parcel resolve the inner object's concrete class; a null inner
        // result is written as a null marker and comes back as null.
        baseResult = in.readParcelable(AppRestBaseResult.class.getClassLoader());
    }
}
