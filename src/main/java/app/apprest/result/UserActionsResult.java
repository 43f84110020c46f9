/*
 * Parcelable result holding a GetUserActionsResponse alongside the base state. The public
 * constructors take a code with either a message or a throwable, and both leave userActions null.
 * The response is written after the base fields and read back in that order.
 */
package app.apprest.result;

import android.os.Parcel;
import android.os.Parcelable;

import eu.dorrivik.service2.response.AppRestBaseResult;
import eu.dorrivik.service2.response.GetUserActionsResponse;

public class UserActionsResult extends AppRestBaseResult {
    public GetUserActionsResponse userActions;

    public UserActionsResult(int responseCode, String responseMessage) {
        super(responseCode, responseMessage);
    }

    public UserActionsResult(int code, Throwable t) {
        super(code, t);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.userActions, flags);
    }

    private UserActionsResult(Parcel in) {
        super(in);
        // The GetUserActionsResponse class loader lets the framework rebuild the response. A
        // result parceled with no user actions restores null here.
        this.userActions = in.readParcelable(GetUserActionsResponse.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<UserActionsResult> CREATOR = new Parcelable.Creator<UserActionsResult>() {
        @Override
        public UserActionsResult createFromParcel(Parcel source) {
            return new UserActionsResult(source);
        }

        @Override
        public UserActionsResult[] newArray(int size) {
            return new UserActionsResult[size];
        }
    };
}
