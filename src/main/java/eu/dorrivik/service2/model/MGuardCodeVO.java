/*
 * Holds one name/value pair that Gson reads from the keys "N" and "V" and that can be written to
 * and rebuilt from an Android Parcel. The Parcel constructor and writeToParcel must keep the same
 * field order.
 */
package eu.dorrivik.service2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MGuardCodeVO implements Parcelable {

	@SerializedName("N")
	public String mName;

	@SerializedName("V")
	public String mValue;
	
	public MGuardCodeVO() {
		
	}
	
	/**
	 * Reads mName and then mValue, the order in which writeToParcel writes them.
	 */
	public MGuardCodeVO(Parcel pParcel) {
		super();
		this.mName = pParcel.readString();
		this.mValue = pParcel.readString();
	}

	public static final Parcelable.Creator<MGuardCodeVO> CREATOR = new Parcelable.Creator<MGuardCodeVO>() {
		public MGuardCodeVO createFromParcel(Parcel in) {
			return new MGuardCodeVO(in);
		}

		public MGuardCodeVO[] newArray(int size) {
			return new MGuardCodeVO[size];
		}
	};
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Either string may be null, because Parcel.writeString accepts null and readString returns
	 * it.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.mName);
		dest.writeString(this.mValue);
	}
	
	/**
	 * @return the name
	 */
	public String getName() {
		return this.mName;
	}

	/**
	 * @return the value
	 */
	public String getValue() {
		return this.mValue;
	}

	/**
	 * @param pName the name to set
	 */
	public void setName(String pName) {
		this.mName = pName;
	}

	/**
	 * @param pValue the value to set
	 */
	public void setValue(String pValue) {
		this.mValue = pValue;
	}
}
