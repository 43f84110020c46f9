/*
 * Holds three values read from ElementId, SectionId and ElementOptionId, two strings and an int,
 * and passes them between components as a Parcelable.
 */
package eu.dorrivik.service2.model.form;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FormSectionVO implements Parcelable {

    @SerializedName("ElementId")
    public String elementId;
    @SerializedName("SectionId")
    public int sectionId;
    @SerializedName("ElementOptionId")
    public String elementOptionId;

    public FormSectionVO(){ }

    /**
     * The int sits between two strings; reading must follow that exact string, int, string order
     * or every value shifts.
     */
    public FormSectionVO(Parcel in) {
        elementId = in.readString();
        sectionId = in.readInt();
        elementOptionId = in.readString();
    }

    /**
     * Strings are immutable and sectionId is a primitive, so copying fields gives a fully separate
     * object.
     */
    public FormSectionVO copy(){
        FormSectionVO returnValue = new FormSectionVO();

        returnValue.elementId = this.elementId;
        returnValue.sectionId = this.sectionId;
        returnValue.elementOptionId = this.elementOptionId;

        return returnValue;
    }

    public static final Parcelable.Creator<FormSectionVO> CREATOR = new Parcelable.Creator<FormSectionVO>() {
        public FormSectionVO createFromParcel(Parcel in) {
            return new FormSectionVO(in);
        }

        public FormSectionVO[] newArray(int size) {
            return new FormSectionVO[size];
        }
    };

    /** ------------------------------------------------------------------------
     //Overrides the Parcelable Interface
     //------------------------------------------------------------------------ **/
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Mirrors the Parcel constructor; change both together when adding a field.
        dest.writeString(elementId);
        dest.writeInt(sectionId);
        dest.writeString(elementOptionId);
    }

    @Override
    public int describeContents() {
        // 0: nothing written here needs special marshalling such as file descriptors.
        return 0;
    }
}
