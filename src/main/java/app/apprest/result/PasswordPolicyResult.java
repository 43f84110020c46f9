/*
 * Lets a password policy response travel with the AppRestBaseResult fields in a Parcel.
 * writeToParcel writes the base fields and then the policy. The private Parcel constructor, called
 * only by CREATOR, reads them back in that order, so any new field has to be added at the same
 * position in both.
 */
package app.apprest.result;

import android.os.Parcel;

import eu.dorrivik.service2.response.AppRestBaseResult;
import eu.dorrivik.service2.response.AppRestResult;
import eu.dorrivik.service2.response.GetPasswordPolicyReponse;

/**
 * Result carrying one GetPasswordPolicyReponse after the base fields.
 */
public class PasswordPolicyResult extends AppRestBaseResult {
    public GetPasswordPolicyReponse passwordPolicy;

    public PasswordPolicyResult(int resultId, String message) {
        super(resultId, message);
    }

    public PasswordPolicyResult(int resultId, Throwable throwable) {
        super(resultId, throwable);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(passwordPolicy, flags);
    }

    /**
     * Found by name when unparceling; newArray supplies typed arrays when arrays of this type are
     * read.
     */
    public static final Creator<PasswordPolicyResult> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new PasswordPolicyResult(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new PasswordPolicyResult[size];
        }
    };

    private PasswordPolicyResult(Parcel in) {
        super(in);
        passwordPolicy = in.readParcelable(AppRestResult.class.getClassLoader());
    }
}
