/*
 * Put-form response with no fields of its own. Parceling writes nothing and reads nothing, so an
 * instance rebuilt through CREATOR gets no data from the parcel.
 */
package eu.dorrivik.service2.response;

import android.os.Parcel;
import android.os.Parcelable;

public class MguardLitePutFormResponse extends AppRestResult {

    public MguardLitePutFormResponse(Parcel in) {
    }

    public static final Parcelable.Creator<MguardLitePutFormResponse> CREATOR = new Parcelable.Creator<MguardLitePutFormResponse>() {
        @Override
        public MguardLitePutFormResponse createFromParcel(Parcel in) {
            return new MguardLitePutFormResponse(in);
        }

        @Override
        public MguardLitePutFormResponse[] newArray(int size) {
            return new MguardLitePutFormResponse[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
