/*
 * Models one next status offered by a form, mapped by Gson from Type, Id, Order, Description and
 * Name, with copy and Parcelable support over the same five fields.
 */
package eu.dorrivik.service2.model.form;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FormStatusVO implements Parcelable {

    /**
     * A boxed Boolean that defaults to false; a JSON null would set it to null.
     */
    @SerializedName("Type")
    public Boolean type = false;
    @SerializedName("Id")
    public int ident;
    @SerializedName("Order")
    public int order;
    @SerializedName("Description")
    public String description;
    @SerializedName("Name")
    public String name;

    public FormStatusVO(){ }

    /**
     * Reads ints, then strings, then the type byte, which differs from declaration order but
     * matches writeToParcel.
     */
    public FormStatusVO(Parcel in) {
        ident = in.readInt();
        order = in.readInt();
        description = in.readString();
        name = in.readString();
        type = in.readByte() != 0;
    }

    public FormStatusVO copy(){
        FormStatusVO returnValue = new FormStatusVO();

        returnValue.ident = this.ident;
        returnValue.order = this.order;
        returnValue.description = this.description;
        returnValue.name = this.name;
        // Copies the Boolean reference; Boolean is immutable, so sharing it is harmless.
        returnValue.type = this.type;

        return returnValue;
    }

    public static final Creator<FormStatusVO> CREATOR = new Creator<FormStatusVO>() {
        public FormStatusVO createFromParcel(Parcel in) {
            return new FormStatusVO(in);
        }

        public FormStatusVO[] newArray(int size) {
            return new FormStatusVO[size];
        }
    };

    /** ------------------------------------------------------------------------
     //Overrides the Parcelable Interface
     //------------------------------------------------------------------------ **/
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ident);
        dest.writeInt(order);
        dest.writeString(description);
        dest.writeString(name);
        // Unboxes type, so type must not be null when the status is written to a parcel.
        dest.writeByte((byte) (type ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
