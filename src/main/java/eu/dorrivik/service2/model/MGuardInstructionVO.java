/*
 * Holds a description and a text, which Gson fills from the keys "D" and "T", and carries them
 * through an Android Parcel. The Parcel constructor reads the two strings in the order
 * writeToParcel writes them.
 */
package eu.dorrivik.service2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MGuardInstructionVO implements Parcelable {

	@SerializedName("D")
	public String mDescription;

	@SerializedName("T")
	public String mText;
	
	/**
	 * Gson can create the instance through this no-arg constructor, so both fields start as null.
	 */
	public MGuardInstructionVO() {	
	}
	
	/**
	 * Order matters here: mDescription comes first, then mText. Swapping the order on only one
	 * side would exchange the two values after a round trip.
	 */
	public MGuardInstructionVO(Parcel pParcel) {
		super();
		this.mDescription = pParcel.readString();
		this.mText = pParcel.readString();
	}

	public static final Parcelable.Creator<MGuardInstructionVO> CREATOR = new Parcelable.Creator<MGuardInstructionVO>() {
		public MGuardInstructionVO createFromParcel(Parcel in) {
			return new MGuardInstructionVO(in);
		}

		public MGuardInstructionVO[] newArray(int size) {
			return new MGuardInstructionVO[size];
		}
	};
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Either field may be null, because Parcel.writeString accepts null and readString returns it.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.mDescription);
		dest.writeString(this.mText);
	}

	/**
	 * @return the mDescription
	 */
	public String getDescription() {
		return mDescription;
	}

	/**
	 * @return the mText
	 */
	public String getText() {
		return mText;
	}

	/**
	 * @param pDescription description
	 */
	public void setDescription(String pDescription) {
		this.mDescription = pDescription;
	}

	/**
	 * @param pText text
	 */
	public void setText(String pText) {
		this.mText = pText;
	}
}
