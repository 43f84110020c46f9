/*
 * Holds one named context entry of a form, read from JSON by Gson and passed between Android
 * components as a Parcelable. The Parcel constructor, writeToParcel and copy all handle the same
 * four fields.
 */
package eu.dorrivik.service2.model.form;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FormContextVO implements Parcelable {

    @SerializedName("Id")
    public int ident;
    @SerializedName("Name")
    public String name;
    @SerializedName("Value")
    public String value;
    /**
     * Mapped from "NumValue", with the field name still accepted. It stays 0 when the JSON
     * lacks it, because Gson runs the no-arg constructor.
     */
    @SerializedName(value = "NumValue", alternate = {"numValue"})
    public int numValue = 0;

    public FormContextVO(){ }

    /**
     * Reads in the order writeToParcel writes: int, string, string, int; reordering either side
     * shifts every later field.
     */
    public FormContextVO(Parcel in) {
        ident = in.readInt();
        name = in.readString();
        value = in.readString();
        numValue = in.readInt();
    }

    /**
     * All fields are ints or immutable strings, so a field-by-field copy is fully independent of
     * the source.
     */
    public FormContextVO copy(){
        FormContextVO returnValue = new FormContextVO();

        returnValue.ident = this.ident;
        returnValue.name = this.name;
        returnValue.value = this.value;
        returnValue.numValue = this.numValue;

        return returnValue;
    }

    /**
     * Required by Parcelable; Android calls createFromParcel to rebuild the object through the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<FormContextVO> CREATOR = new Parcelable.Creator<FormContextVO>() {
        public FormContextVO createFromParcel(Parcel in) {
            return new FormContextVO(in);
        }

        public FormContextVO[] newArray(int size) {
            return new FormContextVO[size];
        }
    };

    /** ------------------------------------------------------------------------
     //Overrides the Parcelable Interface
     //------------------------------------------------------------------------ **/
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ident);
        dest.writeString(name);
        dest.writeString(value);
        dest.writeInt(numValue);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }
}
