/*
 * Describes a form lookup by an ident, a lookupId, a name and a label, mapped by Gson from "Id",
 * "LookupId", "Name" and "Label". It is Parcelable, writing two ints then two strings, and copy
 * makes a field-by-field duplicate.
 */
package eu.dorrivik.service2.model.form.formlookup;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FormLookupVO implements Parcelable {
    @SerializedName("Id")
    public int ident;
    @SerializedName("LookupId")
    public int lookupId;
    @SerializedName("Name")
    public String name;
    @SerializedName("Label")
    public String label;

    public FormLookupVO() {}

    /**
     * Order ident, lookupId, name, label must match writeToParcel; a mismatch would swap the two
     * ints or name and label without any error.
     */
    public FormLookupVO(Parcel in) {
        ident = in.readInt();
        lookupId = in.readInt();
        name = in.readString();
        label = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ident);
        dest.writeInt(lookupId);
        dest.writeString(name);
        dest.writeString(label);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FormLookupVO> CREATOR = new Creator<FormLookupVO>() {
        @Override
        public FormLookupVO createFromParcel(Parcel in) {
            return new FormLookupVO(in);
        }

        @Override
        public FormLookupVO[] newArray(int size) {
            return new FormLookupVO[size];
        }
    };

    public FormLookupVO copy() {
        FormLookupVO copy = new FormLookupVO();
        copy.ident = this.ident;
        copy.lookupId = this.lookupId;
        copy.name = this.name;
        copy.label = this.label;
        return copy;
    }
}
