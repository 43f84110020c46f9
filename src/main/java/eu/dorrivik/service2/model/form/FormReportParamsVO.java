/*
 * Holds one key and value pair, mapped by Gson from the keys Key and Value and passed between
 * components as a Parcelable.
 */
package eu.dorrivik.service2.model.form;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FormReportParamsVO implements Parcelable {

    @SerializedName("Key")
    public String key;
    @SerializedName("Value")
    public String value;

    public FormReportParamsVO(){ }

    /**
     * Reads key then value, the order writeToParcel writes them.
     */
    public FormReportParamsVO(Parcel in) {
        key = in.readString();
        value = in.readString();
    }

    /**
     * Both fields are immutable strings, so the copy shares no mutable state with the source.
     */
    public FormReportParamsVO copy(){
        FormReportParamsVO returnValue = new FormReportParamsVO();

        returnValue.key = this.key;
        returnValue.value = this.value;

        return returnValue;
    }

    /**
     * Android uses this to rebuild instances from a Parcel through the constructor above.
     */
    public static final Parcelable.Creator<FormReportParamsVO> CREATOR = new Parcelable.Creator<FormReportParamsVO>() {
        public FormReportParamsVO createFromParcel(Parcel in) {
            return new FormReportParamsVO(in);
        }

        public FormReportParamsVO[] newArray(int size) {
            return new FormReportParamsVO[size];
        }
    };

    /** ------------------------------------------------------------------------
     //Overrides the Parcelable Interface
     //------------------------------------------------------------------------ **/
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(key);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }
}
