/*
 * Holds the object types and log texts parsed from JSON under Types and LogTexts and carries them
 * through Android Parcels. It does not extend AppRestResult, so the parcel holds only the two
 * typed lists, types first, and the Parcel constructor reads them back in that order.
 */
package eu.dorrivik.service2.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import eu.dorrivik.service2.model.ObjectLogTextVO;
import eu.dorrivik.service2.model.ObjectTypeVO;

import java.util.ArrayList;

/**
 * Defines received data
 */
public class GetObjectTextsResponse implements Parcelable {

	public static final Parcelable.Creator<GetObjectTextsResponse> CREATOR = new Parcelable.Creator<GetObjectTextsResponse>() {
		public GetObjectTextsResponse createFromParcel(Parcel in) {
			return new GetObjectTextsResponse(in);
		}

		public GetObjectTextsResponse[] newArray(int size) {
			return new GetObjectTextsResponse[size];
		}
	};

	@SerializedName("Types")
	public ArrayList<ObjectTypeVO> mTypes = new ArrayList<>();
	@SerializedName("LogTexts")
	public ArrayList<ObjectLogTextVO> mLogTexts = new ArrayList<>();

	public GetObjectTextsResponse(Parcel in) {
		mTypes = in.createTypedArrayList(ObjectTypeVO.CREATOR);
		// A list written as null comes back as null here, so getTypes and getLogTexts can return
		// null after unparcelling.
		mLogTexts = in.createTypedArrayList(ObjectLogTextVO.CREATOR);
	}

	public GetObjectTextsResponse() {
	}

	/**
	 * @return the mLogTexts
	 */
	public ArrayList<ObjectLogTextVO> getLogTexts() {
		return mLogTexts;
	}

	/**
	 * @return the mTypes
	 */
	public ArrayList<ObjectTypeVO> getTypes() {
		return mTypes;
	}

	/**
	 * @param logTexts
	 *            the mLogTexts to set
	 */
	public void setLogTexts(ArrayList<ObjectLogTextVO> logTexts) {
		this.mLogTexts = logTexts;
	}

	/**
	 * @param types
	 *            the mTypes to set
	 */
	public void setTypes(ArrayList<ObjectTypeVO> types) {
		this.mTypes = types;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeTypedList(mTypes);
		out.writeTypedList(mLogTexts);

	}
}
