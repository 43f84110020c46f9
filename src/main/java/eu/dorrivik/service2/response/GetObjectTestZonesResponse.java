/*
 * Holds the test zones for an object together with a start time, parsed from JSON under FromTime
 * and Zones, and moves both through Android Parcels. The Parcel constructor and writeToParcel let
 * AppRestResult handle its own fields first, then the long, then the zone list.
 */
package eu.dorrivik.service2.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import eu.dorrivik.service2.model.TestZone;

import java.util.ArrayList;
import java.util.List;

/**
 * Defines received data
 */
public class GetObjectTestZonesResponse extends AppRestResult {

	public static final Parcelable.Creator<GetObjectTestZonesResponse> CREATOR = new Parcelable.Creator<GetObjectTestZonesResponse>() {
		public GetObjectTestZonesResponse createFromParcel(Parcel in) {
			return new GetObjectTestZonesResponse(in);
		}

		public GetObjectTestZonesResponse[] newArray(int size) {
			return new GetObjectTestZonesResponse[size];
		}
	};

	@SerializedName("FromTime")
	public long mFromTime;
	@SerializedName("Zones")
	public List<TestZone> mZones = new ArrayList<TestZone>();

	public GetObjectTestZonesResponse(Parcel in) {
		super(in);
		// readLong must come before the zone list because writeToParcel writes mFromTime first.
		// Swapping either side would shift every later read.
		mFromTime = in.readLong();
		mZones = in.createTypedArrayList(TestZone.CREATOR);
	}

	public GetObjectTestZonesResponse() {
	}

	/**
	 * @return the mFromTime
	 */
	public long getFromTime() {
		return mFromTime;
	}

	/**
	 * @return the mZones
	 */
	public List<TestZone> getZones() {
		return mZones;
	}

	/**
	 * @param fromTime
	 *            the mFromTime to set
	 */
	public void setFromTime(long fromTime) {
		this.mFromTime = fromTime;
	}

	/**
	 * @param zones
	 *            the mZones to set
	 */
	public void setZones(List<TestZone> zones) {
		this.mZones = zones;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flag) {
		super.writeToParcel(dest, flag);
		dest.writeLong(mFromTime);
		dest.writeTypedList(mZones);
	}

}
