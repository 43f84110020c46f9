package eu.dorrivik.service2.response;

import android.os.Parcel;
import android.os.Parcelable;

public class DeleteAccountResponse extends AppRestResult implements Parcelable{

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
