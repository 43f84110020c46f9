package eu.dorrivik.service2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Info record parcelled as five strings. Unlike in MGuardActivityVO, the "S" and "E" times are
 * kept as strings. Nothing here parses them, so whatever format the JSON sends passes through
 * unchanged.
 */
public class MGuardInfoVO implements Parcelable {
	
	@SerializedName("I")
	public String mIdent;
	
	@SerializedName("N")
	public String mName;

	@SerializedName("S")
	public String mFromTime;

	@SerializedName("E")
	public String mToTime;

	@SerializedName("T")
	public String mText;
	
	public MGuardInfoVO() {
		
	}
	
	/**
	 * Reads in the same order writeToParcel writes. Changing one side alone misreads every later
	 * field.
	 */
	public MGuardInfoVO(Parcel pParcel) {
		super();
		this.mIdent = pParcel.readString();
		this.mName = pParcel.readString();
		this.mFromTime = pParcel.readString();
		this.mToTime = pParcel.readString();
		this.mText = pParcel.readString();
	}

	public static final Parcelable.Creator<MGuardInfoVO> CREATOR = new Parcelable.Creator<MGuardInfoVO>() {
		public MGuardInfoVO createFromParcel(Parcel in) {
			return new MGuardInfoVO(in);
		}

		public MGuardInfoVO[] newArray(int size) {
			return new MGuardInfoVO[size];
		}
	};
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.mIdent);
		dest.writeString(this.mName);
		dest.writeString(this.mFromTime);
		dest.writeString(this.mToTime);
		dest.writeString(this.mText);
	}

	/**
	 * @return the mFromTime
	 */
	public String getFromTime() {
		return mFromTime;
	}

	/**
	 * @return the mIdent
	 */
	public String getIdent() {
		return mIdent;
	}

	/**
	 * @return the mName
	 */
	public String getName() {
		return mName;
	}

	/**
	 * @return the mText
	 */
	public String getText() {
		return mText;
	}

	/**
	 * @return the mToTime
	 */
	public String getToTime() {
		return mToTime;
	}

	/**
	 * @param pFromTime the mFromTime to set
	 */
	public void setFromTime(String pFromTime) {
		this.mFromTime = pFromTime;
	}

	/**
	 * @param pIdent the mIdent to set
	 */
	public void setIdent(String pIdent) {
		this.mIdent = pIdent;
	}

	/**
	 * @param pName the mName to set
	 */
	public void setName(String pName) {
		this.mName = pName;
	}

	/**
	 * @param pText the mText to set
	 */
	public void setText(String pText) {
		this.mText = pText;
	}

	/**
	 * @param pToTime the mToTime to set
	 */
	public void setToTime(String pToTime) {
		this.mToTime = pToTime;
	}
}
