package eu.dorrivik.service2.model.form;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FormListItemVO implements Parcelable {

    /**
     * Integer form-type codes 0 to 3; this class stores no form type itself, so they only name
     * values for other code.
     */
    public static int FORMTYPE_DEFAULT = 0;
    public static int FORMTYPE_END_ACTIVITY_REASON = 1;
    public static int FORMTYPE_TAG = 2;
    public static int FORMTYPE_NO_TAG = 3;

    @SerializedName("I")
    public String ident;
    @SerializedName("N")
    public String name;

    public FormListItemVO(){ }

    /**
     * Reads ident then name, matching writeToParcel.
     */
    public FormListItemVO(Parcel in) {
        ident = in.readString();
        name = in.readString();
    }

    /**
     * Both fields are immutable strings, so copying the references yields an independent object.
     */
    public FormListItemVO copy(){
        FormListItemVO returnValue = new FormListItemVO();

        returnValue.ident = this.ident;
        returnValue.name = this.name;

        return returnValue;
    }

    /**
     * Android calls this to rebuild items from a Parcel or to size arrays of them.
     */
    public static final Parcelable.Creator<FormListItemVO> CREATOR = new Parcelable.Creator<FormListItemVO>() {
        public FormListItemVO createFromParcel(Parcel in) {
            return new FormListItemVO(in);
        }

        public FormListItemVO[] newArray(int size) {
            return new FormListItemVO[size];
        }
    };

    /** ------------------------------------------------------------------------
     //Overrides the Parcelable Interface
     //------------------------------------------------------------------------ **/
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ident);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
