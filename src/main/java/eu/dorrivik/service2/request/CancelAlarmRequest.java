/*
 * Carries an alarm id under the JSON key "AlarmId" on top of the fields BaseRequest handles. When
 * parcelled, the BaseRequest part is written and read first through super, then the alarm id
 * string.
 */
package eu.dorrivik.service2.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CancelAlarmRequest extends BaseRequest {

    public static final Parcelable.Creator<CancelAlarmRequest> CREATOR = new Parcelable.Creator<CancelAlarmRequest>() {
        @Override
        public CancelAlarmRequest createFromParcel(Parcel in) {
            return new CancelAlarmRequest(in);
        }

        @Override
        public CancelAlarmRequest[] newArray(int size) {
            return new CancelAlarmRequest[size];
        }
    };
    @SerializedName("AlarmId")
    public String mAlarmId;

    public CancelAlarmRequest() {
        super();
    }

    /**
     * super(in) must run first because writeToParcel writes the base fields before mAlarmId.
     */
    public CancelAlarmRequest(Parcel in) {
        super(in);
        mAlarmId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAlarmId() {
        return mAlarmId;
    }

    public void setAlarmId(String alarmId) {
        this.mAlarmId = alarmId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mAlarmId);
    }
}
