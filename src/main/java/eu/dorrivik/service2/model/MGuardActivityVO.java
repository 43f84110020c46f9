/*
 * Carries one activity record between a JSON feed and Android components. Gson fills the public
 * fields from the short keys in the @SerializedName annotations, and the Parcelable support writes
 * the object to an Android Parcel and rebuilds it from one. copyValues merges a newer copy of the
 * same activity into this instance. getActivityType and getStatus turn the raw single-letter codes
 * in mType and mStatus into enum values.
 */
package eu.dorrivik.service2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import eu.dorrivik.service2.model.enums.ActivityTypeEnum;
import eu.dorrivik.service2.model.enums.ObjectStatusEnum;

public class MGuardActivityVO implements Parcelable {

	@SerializedName("I")
	public String mIndent;
	
	@SerializedName("N")
	public String mName;
	
	@SerializedName("O")
	public String mObjectRef;

	@SerializedName("T")
	public String mType;
	
	@SerializedName("ST")
	public String mStatus;

	@SerializedName("D")
	public String mActivityDescription;
	
	@SerializedName("U")
	public boolean mAssignedActivity;
	
	@SerializedName("UT")
	public String mAssignedName;
	
	/**
	 * The six times are plain longs, and copyValues treats 0 as not set, so a 0 never overwrites
	 * an existing time.
	 */
	@SerializedName("S")
	public long mStartTime;
	
	@SerializedName("E")
	public long mEndTime;
	
	@SerializedName("TS")
	public long mStartTimeFrame;
	
	@SerializedName("TE")
	public long mEndTimeFrame;
	
	@SerializedName("AS")
	public long mPlannedStartTime;
	
	@SerializedName("AE")
	public long mPlannedEndTime;
	
	@SerializedName("Z")
	public String mZone;
	
	@SerializedName("DisplayState")
	public String mDisplayState;
	
	@SerializedName("CS")
	public String mCS;
	
	/**
	 * Gson can create the instance through this no-arg constructor before it sets the fields, so
	 * every field starts as null, false or 0.
	 */
	public MGuardActivityVO() {
		
	}
	
	/**
	 * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or moving
	 * a field in only one of the two methods shifts every later read and corrupts the rebuilt
	 * object.
	 */
	public MGuardActivityVO(Parcel pParcel) {
		super();
		this.mIndent = pParcel.readString();
		this.mName = pParcel.readString();
		this.mObjectRef = pParcel.readString();
		this.mType = pParcel.readString();
		this.mStatus = pParcel.readString();
		this.mActivityDescription = pParcel.readString();
		// The boolean travels as one byte, and any nonzero byte reads back as true, which matches
		// the 1 or 0 that writeToParcel writes.
		this.mAssignedActivity = pParcel.readByte() != 0;
		this.mAssignedName = pParcel.readString();
		this.mStartTime = pParcel.readLong();
		this.mEndTime = pParcel.readLong();
		this.mStartTimeFrame = pParcel.readLong();
		this.mEndTimeFrame = pParcel.readLong();
		this.mPlannedStartTime = pParcel.readLong();
		this.mPlannedEndTime = pParcel.readLong();
		this.mZone = pParcel.readString();
		this.mDisplayState = pParcel.readString();
		this.mCS = pParcel.readString();
	}

	/**
	 * Android uses CREATOR to rebuild instances from a Parcel: createFromParcel delegates to the
	 * Parcel constructor, and newArray only allocates an array of nulls.
	 */
	public static final Parcelable.Creator<MGuardActivityVO> CREATOR = new Parcelable.Creator<MGuardActivityVO>() {
		public MGuardActivityVO createFromParcel(Parcel in) {
			return new MGuardActivityVO(in);
		}

		public MGuardActivityVO[] newArray(int size) {
			return new MGuardActivityVO[size];
		}
	};
	
	/**
	 * 0 means the parcelled contents hold no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order is the contract with the Parcel constructor: six strings, then the assigned
	 * flag as a byte, then the six times as longs, then the last three strings. flags is not used.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.mIndent);
		dest.writeString(this.mName);
		dest.writeString(this.mObjectRef);
		dest.writeString(this.mType);
		dest.writeString(this.mStatus);
		dest.writeString(this.mActivityDescription);
		dest.writeByte((byte)(this.mAssignedActivity ? 1 : 0));
		dest.writeString(this.mAssignedName);
		dest.writeLong(this.mStartTime);
		dest.writeLong(this.mEndTime);
		dest.writeLong(this.mStartTimeFrame);
		dest.writeLong(this.mEndTimeFrame);
		dest.writeLong(this.mPlannedStartTime);
		dest.writeLong(this.mPlannedEndTime);
		dest.writeString(this.mZone);
		dest.writeString(this.mDisplayState);
		dest.writeString(this.mCS);
	}
	
	/**
	 * Überschreibt die bestehenden nicht mehr aktuellen Werte mit den aus dem Paramenter als Referenz angegebenen aktuelle Werte
	 * 
	 * @param pValues
	 */
	public void copyValues(MGuardActivityVO pValues) {
		// Strings follow one merge rule: a null in pValues keeps the current value. For example, a
		// newer record with mName null and mStatus "a" changes only the status. mIndent is never
		// copied, and pValues must not be null.
		if (pValues.mName != null) this.mName = pValues.mName;
		if (pValues.mObjectRef != null) this.mObjectRef = pValues.mObjectRef;
		if (pValues.mType != null) this.mType = pValues.mType;
		if (pValues.mStatus != null) this.mStatus = pValues.mStatus;
		if (pValues.mActivityDescription != null) this.mActivityDescription = pValues.mActivityDescription;
		// A primitive boolean has no unset state, so the flag is always taken from pValues, even
		// when it is false.
		this.mAssignedActivity = pValues.mAssignedActivity;
		if (pValues.mAssignedName != null) this.mAssignedName = pValues.mAssignedName;
		// For the times, zero counts as unset: a pValues.mStartTime of 0 keeps the old start,
		// while 1500 replaces it. A time therefore cannot be set back to 0 through this method.
		if (pValues.mStartTime != 0) this.mStartTime = pValues.mStartTime;
		if (pValues.mEndTime != 0) this.mEndTime = pValues.mEndTime;
		if (pValues.mStartTimeFrame != 0) this.mStartTimeFrame = pValues.mStartTimeFrame;
		if (pValues.mEndTimeFrame != 0) this.mEndTimeFrame = pValues.mEndTimeFrame;
		if (pValues.mPlannedStartTime != 0) this.mPlannedStartTime = pValues.mPlannedStartTime;
		if (pValues.mPlannedEndTime != 0) this.mPlannedEndTime = pValues.mPlannedEndTime;
		if (pValues.mZone != null) this.mZone = pValues.mZone;
		if (pValues.mDisplayState != null) this.mDisplayState = pValues.mDisplayState;
		if (pValues.mCS != null) this.mCS = pValues.mCS;
	}

	/**
	 * @return the activityDescription
	 */
	public String getActivityDescription() {
		return this.mActivityDescription;
	}

	/**
	 * Compares mType, ignoring case, with "a", "p" and "c", and any other value, such as "x",
	 * gives DONT_KNOW. mType must not be null, or the first equalsIgnoreCase call throws
	 * NullPointerException.
	 */
	public ActivityTypeEnum getActivityType() {
		if (this.mType.equalsIgnoreCase("a"))
			return ActivityTypeEnum.ALARM;
		else if (this.mType.equalsIgnoreCase("p"))
			return ActivityTypeEnum.PLANNED;
		else if (this.mType.equalsIgnoreCase("c"))
			return ActivityTypeEnum.PLANNED_COLLECTIVE;
		else
			return ActivityTypeEnum.DONT_KNOW;
	}
	
	/**
	 * Uses the same scheme for mStatus: "-", "t", "a", "f" and "n" each map to their own value,
	 * and anything else gives DONT_KNOW. A null mStatus throws NullPointerException.
	 */
	public ObjectStatusEnum getStatus() {
		if (this.mStatus.equalsIgnoreCase("-"))
			return ObjectStatusEnum.TO_DO;
		else if (this.mStatus.equalsIgnoreCase("t"))
			return ObjectStatusEnum.GO_TO;
		else if (this.mStatus.equalsIgnoreCase("a"))
			return ObjectStatusEnum.ON_SITE;
		else if (this.mStatus.equalsIgnoreCase("f"))
			return ObjectStatusEnum.LEAVE;
		else if (this.mStatus.equalsIgnoreCase("n"))
			return ObjectStatusEnum.NEW_ALARM;
		else
			return ObjectStatusEnum.DONT_KNOW;
	}
	
	public boolean isAssignedActivity() {
		return mAssignedActivity;
	}

	public String getAssignedName() {
		return mAssignedName;
	}

	public long getStartTime() {
		return mStartTime;
	}

	public long getEndTime() {
		return mEndTime;
	}
	
	public long getStartTimeFrame() {
		return mStartTimeFrame;
	}

	public long getEndTimeFrame() {
		return mEndTimeFrame;
	}

	public long getPlannedStartTime() {
		return mPlannedStartTime;
	}

	public long getPlannedEndTime() {
		return mPlannedEndTime;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return this.mName;
	}

	/**
	 * @return the indent
	 */
	public String getIndent() {
		return this.mIndent;
	}

	public String getObjectRef() {
		return this.mObjectRef;
	}

	public String getType() {
		return this.mType;
	}

	/**
	 * Returns the raw status code, unlike getStatus, which interprets it.
	 */
	public String getState() {
		return this.mStatus;
	}

	public String getZone() {
		return this.mZone;
	}

	public String getDisplayState() {
		return this.mDisplayState;
	}
	
	public String getCS() {
		return this.mCS;
	}

	/**
	 * @param pActivityDescription the activityDescription to set
	 */
	public void setActivityDescription(String pActivityDescription) {
		this.mActivityDescription = pActivityDescription;
	}

	public void setAssignedActivity(boolean pAssignedActivity) {
		this.mAssignedActivity = pAssignedActivity;
	}

	public void setAssignedName(String pAssignedName) {
		this.mAssignedName = pAssignedName;
	}

	public void setEndTime(long pEndTime) {
		this.mEndTime = pEndTime;
	}

	public void setEndTimeFrame(long pEndTimeFrame) {
		this.mEndTimeFrame = pEndTimeFrame;
	}

	/**
	 * @param pName the name to set
	 */
	public void setName(String pName) {
		this.mName = pName;
	}

	/**
	 * @param pIndent the indent to set
	 */
	public void setIndent(String pIndent) {
		this.mIndent = pIndent;
	}

	public void setObjectRef(String pObjectRef) {
		this.mObjectRef = pObjectRef;
	}

	public void setPlannedEndTime(long pPlannedEndTime) {
		this.mPlannedEndTime = pPlannedEndTime;
	}

	public void setPlannedStartTime(long pPlannedStartTime) {
		this.mPlannedStartTime = pPlannedStartTime;
	}

	public void setStartTime(long pStartTime) {
		this.mStartTime = pStartTime;
	}

	public void setStartTimeFrame(long pStartTimeFrame) {
		this.mStartTimeFrame = pStartTimeFrame;
	}
	
	/**
	 * Stores the raw code that getActivityType interprets, and passing null makes that later call
	 * throw.
	 */
	public void setType(String pType) {
		this.mType = pType;
	}

	/**
	 * Sets the raw code that getStatus reads; since getStatus ignores case, "T" and "t" give the
	 * same result there.
	 */
	public void setState(String pState) {
		this.mStatus = pState;
	}

	public void setZone(String pZone) {
		this.mZone = pZone;
	}

	public void setDisplayState(String pDisplayState) {
		this.mDisplayState = pDisplayState;
	}

	public void setCS(String pCS) {
		this.mCS = pCS;
	}
}
