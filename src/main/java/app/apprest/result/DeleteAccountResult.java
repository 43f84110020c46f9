/*
 * Parcelable outcome of a delete-account request: the base result state plus a
 * DeleteAccountResponse. It is built from either a code with a throwable or a Retrofit Response.
 * The response field starts null and is parceled after the base fields, which is the order the
 * private constructor reads them.
 */
package app.apprest.result;

import android.os.Parcel;
import android.os.Parcelable;

import eu.dorrivik.service2.response.AppRestBaseResult;
import eu.dorrivik.service2.response.DeleteAccountResponse;

import retrofit2.Response;

public class DeleteAccountResult extends AppRestBaseResult {
    public DeleteAccountResponse deleteAccount;

    public DeleteAccountResult(int code, Throwable t) { super(code, t); }

    public DeleteAccountResult(Response response) {
        super(response);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.deleteAccount, flags);
    }

    private DeleteAccountResult(Parcel in) {
        super(in);
        // The DeleteAccountResponse class loader is passed so the framework can resolve that type
        // when unparceling.
        this.deleteAccount = in.readParcelable(DeleteAccountResponse.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<DeleteAccountResult> CREATOR = new Parcelable.Creator<DeleteAccountResult>() {
        @Override
        public DeleteAccountResult createFromParcel(Parcel source) {
            return new DeleteAccountResult(source);
        }

        @Override
        public DeleteAccountResult[] newArray(int size) {
            return new DeleteAccountResult[size];
        }
    };
}
