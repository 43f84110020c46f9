/*
 * Wraps one AppRestResult after the AppRestBaseResult fields so both pass through a Parcel
 * together. writeToParcel writes the base fields and then the nested result, and the private
 * Parcel constructor, used by CREATOR, reads them back in the same order.
 */
package app.apprest.result;

import android.os.Parcel;

import eu.dorrivik.service2.response.AppRestBaseResult;
import eu.dorrivik.service2.response.AppRestResult;
import eu.dorrivik.service2.response.GetUserActionsResponse;

public class UserActionsResultContainer extends AppRestBaseResult {
    /**
     * Null after either public constructor until the caller sets it.
     */
    public AppRestResult appRestResult;

    public UserActionsResultContainer(int resultId, String message) {
        super(resultId, message);
    }

    public UserActionsResultContainer(int resultId, Throwable throwable) {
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

    /**
     * Android reads this static field by name to rebuild instances and typed arrays from a Parcel.
     */
    public static final Creator<UserActionsResultContainer> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new UserActionsResultContainer(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new UserActionsResultContainer[size];
        }
    };

    private UserActionsResultContainer(Parcel in) {
        super(in);
        appRestResult = in.readParcelable(GetUserActionsResponse.class.getClassLoader());
    }
}
