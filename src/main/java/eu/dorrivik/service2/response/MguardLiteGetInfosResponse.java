/*
 * Holds the info entries parsed from JSON under Infos and moves them through Android Parcels with
 * writeList and readList. Only that list travels in the parcel; nothing from AppRestResult is
 * written or read here.
 */
package eu.dorrivik.service2.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import eu.dorrivik.service2.model.Function;
import eu.dorrivik.service2.model.MGuardInfoVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Defines a Dorrivik MguardLiteGetInfosResponse object.
 */
public class MguardLiteGetInfosResponse extends AppRestResult {

	public static final Parcelable.Creator<MguardLiteGetInfosResponse> CREATOR = new Parcelable.Creator<MguardLiteGetInfosResponse>() {
		public MguardLiteGetInfosResponse createFromParcel(Parcel in) {
			return new MguardLiteGetInfosResponse(in);
		}

		public MguardLiteGetInfosResponse[] newArray(int size) {
			return new MguardLiteGetInfosResponse[size];
		}
	};

	@SerializedName("Infos")
	public List<MGuardInfoVO> mInfos = new ArrayList<MGuardInfoVO>();

	public MguardLiteGetInfosResponse() {
		
	}

	public MguardLiteGetInfosResponse(Parcel in) {
		mInfos = new ArrayList<MGuardInfoVO>();
		// readList adds to the list it is given, which is why a fresh list is made first. It
		// resolves each element from the class name that writeList stored, using the loader passed
		// in.
		in.readList(mInfos, Function.class.getClassLoader());
	}

	public List<MGuardInfoVO> getInfos() {
		return mInfos;
	}

	public void setInfos(List<MGuardInfoVO> infos) {
		mInfos = infos;
	}

	@Override
	public void writeToParcel(Parcel dest, int flag) {
		dest.writeList(mInfos);
	}
}
