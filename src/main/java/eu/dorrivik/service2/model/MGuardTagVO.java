package eu.dorrivik.service2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Tag record parcelled as two strings, one byte for mMandatory, and two more strings. The "T" JSON
 * key fills mState.
 */
public class MGuardTagVO implements Parcelable {

	@SerializedName("I")
	public String mIdent;
	
	@SerializedName("D")
	public String mDescripion;
	
	@SerializedName("M")
	public boolean mMandatory;

	@SerializedName("T")
	public String mState;
	
	@SerializedName("FI")
	public String mFormId;
	
	public MGuardTagVO() {
		
	}
	
	/**
	 * Reads in the same order writeToParcel writes. Reordering one side alone misreads every later
	 * field.
	 */
	public MGuardTagVO(Parcel pParcel) {
		super();
		this.mIdent = pParcel.readString();
		this.mDescripion = pParcel.readString();
		// Any nonzero byte reads as true; writeToParcel writes only 1 or 0.
		this.mMandatory = pParcel.readByte() == 0 ? false : true;
		this.mState = pParcel.readString();
		this.mFormId = pParcel.readString();
	}

	public static final Parcelable.Creator<MGuardTagVO> CREATOR = new Parcelable.Creator<MGuardTagVO>() {
		public MGuardTagVO createFromParcel(Parcel in) {
			return new MGuardTagVO(in);
		}

		public MGuardTagVO[] newArray(int size) {
			return new MGuardTagVO[size];
		}
	};
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.mIdent);
		dest.writeString(this.mDescripion);
		byte mandatory = (byte) (this.mMandatory == true ? 1 : 0);
		dest.writeByte(mandatory);
		dest.writeString(this.mState);
		dest.writeString(this.mFormId);
	}

	/**
	 * @return the mDescripion
	 */
	public String getDescription() {
		return mDescripion;
	}

	/**
	 * @return the mFormId
	 */
	public String getFormId() {
		return mFormId;
	}

	/**
	 * @return the mIdent
	 */
	public String getIdent() {
		return mIdent;
	}

	/**
	 * @return the mState
	 */
	public String getState() {
		return mState;
	}

	/**
	 * @return the mMandatory
	 */
	public boolean isMandatory() {
		return mMandatory;
	}

	/**
	 * @param pDescripion the mDescripion to set
	 */
	public void setDescription(String pDescripion) {
		this.mDescripion = pDescripion;
	}

	/**
	 * @param pFormId the mFormId to set
	 */
	public void setFormId(String pFormId) {
		this.mFormId = pFormId;
	}

	/**
	 * @param pIdent the mIdent to set
	 */
	public void setIdent(String pIdent) {
		this.mIdent = pIdent;
	}

	/**
	 * @param pMandatory the mMandatory to set
	 */
	public void setMandatory(boolean pMandatory) {
		this.mMandatory = pMandatory;
	}

	/**
	 * @param pState the mState to set
	 */
	public void setState(String pState) {
		this.mState = pState;
	}
}
