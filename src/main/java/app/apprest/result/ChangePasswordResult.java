/*
 * Carries a change-password outcome across Parcel boundaries, adding a ChangePasswordResponse to
 * the base result state. The public constructors build from a code with a throwable or from a
 * Retrofit Response, and both leave the response field null. CREATOR restores instances through
 * the private Parcel constructor.
 */
package app.apprest.result;

import android.os.Parcel;
import android.os.Parcelable;

import eu.dorrivik.service2.response.AppRestBaseResult;
import eu.dorrivik.service2.response.ChangePasswordResponse;

import retrofit2.Response;

public class ChangePasswordResult extends AppRestBaseResult {
    public ChangePasswordResponse changePassword;

    public ChangePasswordResult(int code, Throwable t) { super(code, t); }

    public ChangePasswordResult(Response response) {
        super(response);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.changePassword, flags);
    }

    private ChangePasswordResult(Parcel in) {
        // The base fields must be read first, because writeToParcel puts them ahead of the
        // response. Reordering either side would misread the parcel.
        super(in);
        this.changePassword = in.readParcelable(ChangePasswordResponse.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ChangePasswordResult> CREATOR = new Parcelable.Creator<ChangePasswordResult>() {
        @Override
        public ChangePasswordResult createFromParcel(Parcel source) {
            return new ChangePasswordResult(source);
        }

        @Override
        public ChangePasswordResult[] newArray(int size) {
            return new ChangePasswordResult[size];
        }
    };
}
