/*
 * Models one choice of a form element, mapped by Gson from the keys I, O, T, V and S. Copies and
 * parcel round trips keep all five fields, including the selected flag.
 */
package eu.dorrivik.service2.model.form;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FormOptionFieldVO implements Parcelable {

    @SerializedName("I")
    public String ident;
    @SerializedName("O")
    public String orderNumber;
    @SerializedName("T")
    public String text;
    @SerializedName("V")
    public String value;
    @SerializedName("S")
    public boolean selectedFlag;

    public FormOptionFieldVO(){ }

    /**
     * Reads in writeToParcel's order; the flag comes last as one byte, nonzero meaning selected.
     */
    public FormOptionFieldVO(Parcel in) {
        ident = in.readString();
        orderNumber = in.readString();
        text = in.readString();
        value = in.readString();
        selectedFlag = in.readByte() != 0;
    }

    /**
     * Every field is a string or boolean, so this copy shares nothing mutable with the source;
     * FormElementFieldVO.copy relies on it for its deep copy.
     */
    public FormOptionFieldVO copy(){
        FormOptionFieldVO returnValue = new FormOptionFieldVO();

        returnValue.ident = this.ident;
        returnValue.orderNumber = this.orderNumber;
        returnValue.text = this.text;
        returnValue.selectedFlag = this.selectedFlag;
        returnValue.value = this.value;

        return returnValue;
    }

    public static final Parcelable.Creator<FormOptionFieldVO> CREATOR = new Parcelable.Creator<FormOptionFieldVO>() {
        public FormOptionFieldVO createFromParcel(Parcel in) {
            return new FormOptionFieldVO(in);
        }

        public FormOptionFieldVO[] newArray(int size) {
            return new FormOptionFieldVO[size];
        }
    };

    /** ------------------------------------------------------------------------
     //Overrides the Parcelable Interface
     //------------------------------------------------------------------------ **/
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ident);
        dest.writeString(orderNumber);
        dest.writeString(text);
        dest.writeString(value);
        dest.writeByte((byte) (selectedFlag ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns only the option text, so code that shows the object via toString displays that text,
     * or null when text is unset.
     */
    @Override
    public String toString() {
        return text;
    }
}
