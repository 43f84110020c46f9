/*
 * Parcelable result that carries only the AppRestBaseResult fields through a Parcel. writeToParcel
 * delegates wholly to the base class, and the private Parcel constructor, used by CREATOR, reads
 * them back the same way.
 */
package app.apprest.result;

import android.os.Parcel;

import eu.dorrivik.service2.response.AppRestBaseResult;
import eu.dorrivik.service2.response.AppRestResult;

public class BaseRestResultContainer extends AppRestBaseResult {
    public AppRestResult appRestResult;

    public BaseRestResultContainer(int resultId, String message) {
        super(resultId, message);
    }

    public BaseRestResultContainer(int resultId, Throwable throwable) {
        super(resultId, throwable);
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
     * Android looks up this public static field by name to rebuild instances, and typed arrays of
     * them, when unparceling.
     */
    public static final Creator<BaseRestResultContainer> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new BaseRestResultContainer(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new BaseRestResultContainer[size];
        }
    };

    private BaseRestResultContainer(Parcel in) {
        super(in);
    }
}
