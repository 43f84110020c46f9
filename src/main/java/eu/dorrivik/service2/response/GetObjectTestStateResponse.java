/*
 * Carries the test state of an object: time options, devices and alarm groups parsed from JSON,
 * plus a TestStateDetails that bundles them. It extends AppRestResult, so the Parcel constructor
 * and writeToParcel first hand the parcel to the base class and then move the three lists and the
 * details object in a fixed order. getTestStateDetails builds the details lazily from the lists
 * when none was set or parcelled.
 */
package eu.dorrivik.service2.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import eu.dorrivik.service2.model.ObjectTestState;
import eu.dorrivik.service2.model.TestStateDetails;
import eu.dorrivik.service2.model.TestTimeOption;

import java.util.ArrayList;

/**
 * Defines received data
 */
public class GetObjectTestStateResponse extends AppRestResult implements  Parcelable {

	public static final Parcelable.Creator<GetObjectTestStateResponse> CREATOR = new Parcelable.Creator<GetObjectTestStateResponse>() {
		public GetObjectTestStateResponse createFromParcel(Parcel in) {
			return new GetObjectTestStateResponse(in);
		}

		public GetObjectTestStateResponse[] newArray(int size) {
			return new GetObjectTestStateResponse[size];
		}
	};

	@SerializedName("Times")
	public ArrayList<TestTimeOption> mTimes = new ArrayList<>();
	@SerializedName("Devices")
	public ArrayList<ObjectTestState> mDevices = new ArrayList<>();
	@SerializedName("AlarmGroups")
	public ArrayList<ObjectTestState> mAlarmGroups = new ArrayList<>();
	/**
	 * Has no SerializedName, unlike the three lists; getTestStateDetails fills it on demand while
	 * it is still null.
	 */
	public TestStateDetails mTestStateDetails;

	public GetObjectTestStateResponse() {

	}

	public GetObjectTestStateResponse(Parcel in) {
		super(in);
		// The read order must match writeToParcel: base fields, alarm groups, devices, times,
		// details. This order differs from the order the fields are declared in, so change both
		// methods together when adding a field.
		mAlarmGroups = in.createTypedArrayList(ObjectTestState.CREATOR);
		mDevices = in.createTypedArrayList(ObjectTestState.CREATOR);
		mTimes = in.createTypedArrayList(TestTimeOption.CREATOR);
		mTestStateDetails = in.readParcelable(TestStateDetails.class.getClassLoader());
	}

	public ArrayList<ObjectTestState> getAlarmGroups() {
		return mAlarmGroups;
	}

	public ArrayList<ObjectTestState> getDevices() {
		return mDevices;
	}

	public TestStateDetails getTestStateDetails() {
		// Built once only. After the first call, setAlarmGroups, setDevices or setTimes do not
		// rebuild it. Passing null to setTestStateDetails makes the next call build it again from
		// the current lists.
		if(mTestStateDetails == null) {
			mTestStateDetails = new TestStateDetails();
			mTestStateDetails.setAlarmGroups(getAlarmGroups());
			mTestStateDetails.setDevices(getDevices());
			mTestStateDetails.setTimes(getTimes());
		}

		return mTestStateDetails;
	}

	public ArrayList<TestTimeOption> getTimes() {
		return mTimes;
	}

	public void setAlarmGroups(ArrayList<ObjectTestState> alarmGroups) {
		mAlarmGroups = alarmGroups;
	}

	public void setDevices(ArrayList<ObjectTestState> devices) {
		mDevices = devices;
	}

	public void setTestStateDetails(TestStateDetails testStateDetails) {
		mTestStateDetails = testStateDetails;
	}

	public void setTimes(ArrayList<TestTimeOption> times) {
		mTimes = times;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flag) {
		super.writeToParcel(dest, flag);
		dest.writeTypedList(mAlarmGroups);
		dest.writeTypedList(mDevices);
		dest.writeTypedList(mTimes);
		dest.writeParcelable(mTestStateDetails, flag);
	}
}
