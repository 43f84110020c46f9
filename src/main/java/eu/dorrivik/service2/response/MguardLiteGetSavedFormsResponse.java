/*
 * Carries the saved forms that a service call returns. Gson fills mForms from the "Form" JSON
 * array. The Parcel constructor and writeToParcel move that same list between components as a
 * single list entry.
 */
package eu.dorrivik.service2.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import eu.dorrivik.service2.model.form.SavedFormVO;

import java.util.ArrayList;
import java.util.List;

public class MguardLiteGetSavedFormsResponse extends AppRestResult {
    @SerializedName("Form")
    public List<SavedFormVO> mForms = new ArrayList<>();

    public List<SavedFormVO> getForms() {
        return mForms;
    }

    public void setForms(List<SavedFormVO> forms) {
        mForms = forms;
    }

    public MguardLiteGetSavedFormsResponse(Parcel in) {
		mForms = new ArrayList<>();
        // readList fills the list it is given, so a new empty list is created first. SavedFormVO's
        // class loader lets the parceled elements be rebuilt.
        in.readList(mForms, SavedFormVO.class.getClassLoader());
    }

    public static final Parcelable.Creator<MguardLiteGetSavedFormsResponse> CREATOR = new Parcelable.Creator<MguardLiteGetSavedFormsResponse>() {
        @Override
        public MguardLiteGetSavedFormsResponse createFromParcel(Parcel in) {
            return new MguardLiteGetSavedFormsResponse(in);
        }

        @Override
        public MguardLiteGetSavedFormsResponse[] newArray(int size) {
            return new MguardLiteGetSavedFormsResponse[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor, which reads back only this one list.
        dest.writeList(mForms);
    }
}
