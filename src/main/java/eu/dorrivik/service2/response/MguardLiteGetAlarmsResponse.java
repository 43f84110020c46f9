/*
 * Holds the objects, activities and phone entries of an alarm reply, parsed from JSON under
 * Objects, Activities and Phones, and moves the three lists through Android Parcels. writeToParcel
 * writes them with writeList, which records each element's type. The Parcel constructor fills
 * fresh lists with readList in the same order. Only these three lists travel in the parcel;
 * nothing from AppRestResult is written or read here.
 */
package eu.dorrivik.service2.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import eu.dorrivik.service2.model.Function;
import eu.dorrivik.service2.model.MGuardActivityVO;
import eu.dorrivik.service2.model.MGuardObjectVO;
import eu.dorrivik.service2.model.Phone;
import eu.dorrivik.service2.model.Relation;
import eu.dorrivik.service2.model.Role;

import java.util.ArrayList;
import java.util.List;

/**
 * Defines a Dorrivik MguardLiteGetAlarmsResponse object.
 */
public class MguardLiteGetAlarmsResponse extends AppRestResult {

	public static final Parcelable.Creator<MguardLiteGetAlarmsResponse> CREATOR = new Parcelable.Creator<MguardLiteGetAlarmsResponse>() {
		public MguardLiteGetAlarmsResponse createFromParcel(Parcel in) {
			return new MguardLiteGetAlarmsResponse(in);
		}

		public MguardLiteGetAlarmsResponse[] newArray(int size) {
			return new MguardLiteGetAlarmsResponse[size];
		}
	};

	@SerializedName("Objects")
	public List<MGuardObjectVO> mObjects = new ArrayList<MGuardObjectVO>();

	@SerializedName("Activities")
	public List<MGuardActivityVO> mActivities = new ArrayList<MGuardActivityVO>();

	@SerializedName("Phones")
	public List<Phone> mPhones = new ArrayList<Phone>();

	public MguardLiteGetAlarmsResponse(Parcel in) {
		mObjects = new ArrayList<MGuardObjectVO>();
		// readList appends into the list passed in, so a fresh list is made first. It then
		// resolves each element by the class name stored in the parcel through the given class
		// loader. The reads must keep the write order: objects, activities, then phones.
		in.readList(mObjects, Function.class.getClassLoader());

		mActivities = new ArrayList<MGuardActivityVO>();
		in.readList(mActivities, Relation.class.getClassLoader());

		mPhones = new ArrayList<Phone>();
		in.readList(mPhones, Role.class.getClassLoader());
	}

	public List<MGuardActivityVO> getActivities() {
		return mActivities;
	}

	public List<MGuardObjectVO> getObjects() {
		return mObjects;
	}

	public List<Phone> getPhones() {
		return mPhones;
	}

	public void setObjects(List<MGuardObjectVO> objects) {
		mObjects = objects;
	}

	public void setPhones(List<Phone> phones) {
		mPhones = phones;
	}

	public void setActivities(List<MGuardActivityVO> activities) {
		mActivities = activities;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flag) {
		dest.writeList(mObjects);
		dest.writeList(mActivities);
		dest.writeList(mPhones);
	}
}
