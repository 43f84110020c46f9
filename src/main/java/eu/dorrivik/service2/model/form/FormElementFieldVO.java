/*
 * Models one element of a form as read by Gson from short JSON keys, with its choice list held as
 * FormOptionFieldVO entries. copy makes a deep copy, duplicating each option through its own copy,
 * so edits to the copy leave the source intact. The Parcel constructor and writeToParcel move all
 * fields, options and sectionId in one fixed order.
 */
package eu.dorrivik.service2.model.form;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FormElementFieldVO implements Parcelable {

    /**
     * Element kind names; this class never compares type against them.
     */
    public static String TYPE_TEXT = "text";
    public static String TYPE_INFO = "info";
    public static String TYPE_DROPDOWN = "dropdown";
    public static String TYPE_RADIO = "radio";
    public static String TYPE_OPTION = "option";
    public static String TYPE_LOOKUP = "lookup";
    public static String TYPE_ZIPLOOKUP = "ziplookup";
    public static String TYPE_SECTION = "section";
    public static String TYPE_DATE = "date";
    public static String TYPE_TIME = "time";
    public static String TYPE_DIGITS = "digits";
    public static String TYPE_CHECKBOX = "checkbox";


    @SerializedName("I")
    public String ident;
    @SerializedName("FormElementId")
    public String formElementId;

    /**
     * Ints default to 0 and booleans to false when their key is missing from the JSON.
     */
    @SerializedName("ZipLookupId")
    public int zipLookupId;
    @SerializedName("LookupId")
    public int lookupId;
    @SerializedName("LookupFieldId")
    public int lookupFieldId;
    @SerializedName("SiD")
    public boolean sID;

    @SerializedName("O")
    public String order;
    @SerializedName("L")
    public String label;
    @SerializedName("T")
    public String type;
    @SerializedName("H")
    public String helpText;
    @SerializedName("X")
    public String extraText;
    @SerializedName("P")
    public String placeHolder;
    @SerializedName("V")
    public String value;
    @SerializedName("M")
    public boolean mandatory;
    /**
     * Gson reads this key exactly as "Ro". It stays false when the key is absent.
     */
    @SerializedName("Ro")
    public boolean readonly = false;

    public int sectionId = -1;

    /**
     * Gson accepts OP or OL on read and writes OP; the list is null when neither key appears.
     */
    @SerializedName(alternate = "OL", value = "OP")
    public ArrayList<FormOptionFieldVO> optionFields;

    public FormElementFieldVO(){ }

    /**
     * Field order must mirror writeToParcel exactly; booleans travel as single bytes where any
     * nonzero byte reads as true.
     */
    public FormElementFieldVO(Parcel in) {
        ident = in.readString();
        formElementId = in.readString();

        zipLookupId = in.readInt();
        lookupId = in.readInt();
        lookupFieldId = in.readInt();
        sID = in.readByte() != 0;

        order = in.readString();
        label = in.readString();
        type = in.readString();
        helpText = in.readString();
        extraText = in.readString();
        placeHolder = in.readString();
        value = in.readString();
        mandatory = in.readByte() != 0;
        readonly = in.readByte() != 0;

        // A null list written by writeList comes back here as an empty list, so after a parcel
        // trip optionFields is never null, unlike after copy.
        optionFields = new ArrayList<FormOptionFieldVO>();
        in.readList(optionFields, FormOptionFieldVO.class.getClassLoader());

        // Read last because writeToParcel writes it after the option list.
        sectionId = in.readInt();
    }

    public FormElementFieldVO copy(){
        FormElementFieldVO returnValue = new FormElementFieldVO();

        returnValue.ident = this.ident;
        returnValue.order = this.order;
        returnValue.label = this.label;
        returnValue.type = this.type;
        returnValue.helpText = this.helpText;
        returnValue.extraText = this.extraText;
        returnValue.placeHolder = this.placeHolder;
        returnValue.value = this.value;
        returnValue.mandatory = this.mandatory;
        returnValue.formElementId = this.formElementId;
        returnValue.sID = this.sID;
        returnValue.readonly = this.readonly;
        returnValue.lookupFieldId = this.lookupFieldId;
        returnValue.zipLookupId = this.zipLookupId;
        returnValue.lookupId = this.lookupId;
        returnValue.sectionId = this.sectionId;

        // Keeps null as null; otherwise builds a new list of option copies, e.g. two options in
        // the source give two new FormOptionFieldVO objects.
        returnValue.optionFields = null;
        if(optionFields != null){
            returnValue.optionFields = new ArrayList<FormOptionFieldVO>();

            for (FormOptionFieldVO optionField :
                    optionFields) {
                returnValue.optionFields.add(optionField.copy());
            }
        }

        return returnValue;
    }

    public static final Parcelable.Creator<FormElementFieldVO> CREATOR = new Parcelable.Creator<FormElementFieldVO>() {
        public FormElementFieldVO createFromParcel(Parcel in) {
            return new FormElementFieldVO(in);
        }

        public FormElementFieldVO[] newArray(int size) {
            return new FormElementFieldVO[size];
        }
    };

    /** ------------------------------------------------------------------------
     //Overrides the Parcelable Interface
     //------------------------------------------------------------------------ **/
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the order the Parcel constructor reads; a field added here must be added at
        // the same position there.
        dest.writeString(ident);
        dest.writeString(formElementId);

        dest.writeInt(zipLookupId);
        dest.writeInt(lookupId);
        dest.writeInt(lookupFieldId);
        dest.writeByte((byte) (sID ? 1 : 0));

        dest.writeString(order);
        dest.writeString(label);
        dest.writeString(type);
        dest.writeString(helpText);
        dest.writeString(extraText);
        dest.writeString(placeHolder);
        dest.writeString(value);
        dest.writeByte((byte) (mandatory ? 1 : 0));
        dest.writeByte((byte) (readonly ? 1 : 0));
        // writeList stores each option through its Parcelable form, which the constructor rebuilds
        // with the FormOptionFieldVO class loader.
        dest.writeList(optionFields);
        dest.writeInt(sectionId);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
