/*
 * Holds the list of form entries parsed from JSON under Form and moves it through Android Parcels
 * with writeList and readList. Only the list is parcelled; nothing from AppRestResult is written
 * or read here.
 */
package eu.dorrivik.service2.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import eu.dorrivik.service2.model.form.FormListItemVO;

import java.util.ArrayList;
import java.util.List;

public class MguardLiteGetFormListResponse extends AppRestResult {

	public static final Parcelable.Creator<MguardLiteGetFormListResponse> CREATOR = new Parcelable.Creator<MguardLiteGetFormListResponse>() {
		public MguardLiteGetFormListResponse createFromParcel(Parcel in) {
			return new MguardLiteGetFormListResponse(in);
		}

		public MguardLiteGetFormListResponse[] newArray(int size) {
			return new MguardLiteGetFormListResponse[size];
		}
	};

	@SerializedName("Form")
	public List<FormListItemVO> mForms = new ArrayList<FormListItemVO>();

	public MguardLiteGetFormListResponse(Parcel in) {
		mForms = new ArrayList<FormListItemVO>();
		// readList adds to the list it is given, so a fresh list is made first. Each element is
		// rebuilt from the class name that writeList stored, resolved through FormListItemVO's
		// loader.
		in.readList(mForms, FormListItemVO.class.getClassLoader());
	}

	public List<FormListItemVO> getForms() {
		return mForms;
	}

	public void setForms(List<FormListItemVO> forms) {
		mForms = forms;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(mForms);
	}
}
