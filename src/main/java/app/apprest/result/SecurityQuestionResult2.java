/*
 * Carries one GetSecurityQuestionResponse after the AppRestBaseResult fields in a Parcel. The base
 * class writes and reads its own fields first, then the response follows. The private Parcel
 * constructor, used only through CREATOR, mirrors writeToParcel step for step.
 */
package app.apprest.result;

import android.os.Parcel;

import eu.dorrivik.service2.response.AppRestBaseResult;
import eu.dorrivik.service2.response.GetSecurityQuestionResponse;

public class SecurityQuestionResult2 extends AppRestBaseResult {
    public GetSecurityQuestionResponse securityQuestion;

    public SecurityQuestionResult2(int resultId, String message) {
        super(resultId, message);
    }

    public SecurityQuestionResult2(int resultId, Throwable throwable) {
        super(resultId, throwable);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(securityQuestion, flags);
    }

    public static final Creator<SecurityQuestionResult2> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new SecurityQuestionResult2(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new SecurityQuestionResult2[size];
        }
    };

    private SecurityQuestionResult2(Parcel in) {
        super(in);
        // Uses the response's own class loader so readParcelable can locate its class and CREATOR;
        // a null written by writeParcelable comes back as null.
        securityQuestion = in.readParcelable(GetSecurityQuestionResponse.class.getClassLoader());
    }
}
