/*
 * Response to setting an object's test state. Gson fills mTestStateDetails from the
 * "TestStateDetails" JSON object. The Parcel constructor and writeToParcel both handle the
 * AppRestResult base part first and the details after it, so the two must change together.
 */
package eu.dorrivik.service2.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import eu.dorrivik.service2.model.TestStateDetails;

public class SetObjectTestStateResponse extends AppRestResult implements Parcelable {
    @SerializedName("TestStateDetails")
    public TestStateDetails mTestStateDetails;

    public TestStateDetails getTestStateDetails() {
        return mTestStateDetails;
    }

    public void setTestStateDetails(TestStateDetails testStateDetails) {
        mTestStateDetails = testStateDetails;
    }

    public SetObjectTestStateResponse() {
    }

    public SetObjectTestStateResponse(Parcel in) {
        super(in);
        // Runs after super(in) has read the base fields. TestStateDetails' class loader rebuilds
        // the details, which come back null if a null was written.
        mTestStateDetails = (TestStateDetails) in.readParcelable(TestStateDetails.class.getClassLoader());
    }

    public static final Creator<SetObjectTestStateResponse> CREATOR = new Creator<SetObjectTestStateResponse>() {
        @Override
        public SetObjectTestStateResponse createFromParcel(Parcel in) {
            return new SetObjectTestStateResponse(in);
        }

        @Override
        public SetObjectTestStateResponse[] newArray(int size) {
            return new SetObjectTestStateResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
        // Written last, matching the read order in the Parcel constructor.
        dest.writeParcelable(mTestStateDetails, flags);
    }
}
