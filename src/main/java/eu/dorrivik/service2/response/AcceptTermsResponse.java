/*
 * Response type that reuses AppRestResult's result code, text, captcha and message fields and
 * declares none of its own.
 */
package eu.dorrivik.service2.response;

import android.os.Parcel;
import android.os.Parcelable;

public class AcceptTermsResponse extends AppRestResult implements Parcelable{

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
