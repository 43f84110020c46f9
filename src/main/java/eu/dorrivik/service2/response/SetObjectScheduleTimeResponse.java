/*
 * Response to setting an object's schedule time. Gson fills mSchedule from the "ObjectSchedule"
 * JSON object. The parcel form writes the AppRestResult base state first and the schedule after
 * it, so the Parcel constructor and writeToParcel must change together.
 */
package eu.dorrivik.service2.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import eu.dorrivik.service2.model.ObjectSchedule;
import eu.dorrivik.service2.model.ObjectScheduleResponse;

public class SetObjectScheduleTimeResponse extends AppRestResult {
    @SerializedName("ObjectSchedule")
    public ObjectScheduleResponse mSchedule;

    public ObjectScheduleResponse getSchedule() {
        return mSchedule;
    }

    public void setSchedule(ObjectScheduleResponse schedule) {
        mSchedule = schedule;
    }

    public SetObjectScheduleTimeResponse() {
    }

    public SetObjectScheduleTimeResponse(Parcel in) {
        super(in);
        // Runs after super(in) has consumed the base fields. The cast expects the parceled object
        // to be an ObjectScheduleResponse, and readParcelable returns null when a null was
        // written.
        mSchedule = (ObjectScheduleResponse) in.readParcelable(ObjectSchedule.class.getClassLoader());
    }

    public static final Parcelable.Creator<SetObjectScheduleTimeResponse> CREATOR = new Parcelable.Creator<SetObjectScheduleTimeResponse>() {
        @Override
        public SetObjectScheduleTimeResponse createFromParcel(Parcel in) {
            return new SetObjectScheduleTimeResponse(in);
        }

        @Override
        public SetObjectScheduleTimeResponse[] newArray(int size) {
            return new SetObjectScheduleTimeResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
        // Order must match the Parcel constructor: base state first, then mSchedule. A null
        // schedule is written as null and read back as null.
        dest.writeParcelable(mSchedule, flags);
    }
}
