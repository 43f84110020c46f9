/*
 * Holds one lookup header column as a label and name pair, filled by Gson from the "Label" and
 * "Name" keys and passed between Android components as a Parcelable; copy returns a new instance
 * holding the same two string references.
 */
package eu.dorrivik.service2.model.form.formlookup;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FormLookupHeaderColumnVO implements Parcelable {
    @SerializedName("Label")
    public String label;
    @SerializedName("Name")
    public String name;

    public FormLookupHeaderColumnVO() {}

    /**
     * Reads label then name; Parcel fields are positional, so this order must match writeToParcel
     * exactly.
     */
    public FormLookupHeaderColumnVO(Parcel in) {
        label = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FormLookupHeaderColumnVO> CREATOR = new Creator<FormLookupHeaderColumnVO>() {
        @Override
        public FormLookupHeaderColumnVO createFromParcel(Parcel in) {
            return new FormLookupHeaderColumnVO(in);
        }

        @Override
        public FormLookupHeaderColumnVO[] newArray(int size) {
            return new FormLookupHeaderColumnVO[size];
        }
    };

    public FormLookupHeaderColumnVO copy() {
        FormLookupHeaderColumnVO copy = new FormLookupHeaderColumnVO();
        copy.label = this.label;
        copy.name = this.name;
        return copy;
    }
}
