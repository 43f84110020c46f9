/*
 * Wraps a single form parsed from JSON under Form and moves it through Android Parcels as one
 * nested Parcelable.
 */
package eu.dorrivik.service2.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import eu.dorrivik.service2.model.form.FormVO;

public class MguardLiteGetFormByIdResponse extends AppRestResult {

	public static final Parcelable.Creator<MguardLiteGetFormByIdResponse> CREATOR = new Parcelable.Creator<MguardLiteGetFormByIdResponse>() {
		public MguardLiteGetFormByIdResponse createFromParcel(Parcel in) {
			return new MguardLiteGetFormByIdResponse(in);
		}

		public MguardLiteGetFormByIdResponse[] newArray(int size) {
			return new MguardLiteGetFormByIdResponse[size];
		}
	};

	@SerializedName("Form")
	public FormVO mForm;

	public MguardLiteGetFormByIdResponse(Parcel in) {
		// readParcelable resolves the class name that writeParcelable stored, using FormVO's class
		// loader. A null form written there is read back as null.
		mForm = in.readParcelable(FormVO.class.getClassLoader());
	}

	public FormVO getForm() {
		return mForm;
	}

	public void setForm(FormVO form) {
		mForm = form;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(mForm, flags);
	}
}
