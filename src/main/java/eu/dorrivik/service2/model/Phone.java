/*
 * Models a phone entry with an id, a description, a dial string, a country code, a national number
 * and two enum values from Contants, mapped by Gson from the named JSON keys. writeToParcel and
 * the Parcel constructor share one field order: three strings, two ints, then two strings. Each
 * enum goes through the parcel as its ordinal, with -1 standing for null. The enum declaration
 * order in Contants therefore has to be the same for the writer and the reader.
 */
package eu.dorrivik.service2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import eu.dorrivik.service2.Contants;

public class Phone implements Parcelable {

    @SerializedName("Id")
    public String mId;
    @SerializedName("Description")
    public String mDescription;
    @SerializedName("Dial")
    public String mDial;
    @SerializedName("ContactType")
    public Contants.CONTACT_TYPE mContactType;
    @SerializedName("PTN")
    public Contants.PHONE_TYPE_NUMBER mPhoneTypeNumber;
    @SerializedName("CountryCode")
    public String mCountryCode;
    @SerializedName("NationalNumber")
    public String mNationalNumber;

    public Phone() {
    }

    public Phone(Parcel in) {

        mId = in.readString();
        mDescription = in.readString();
        mDial = in.readString();
        // Turns the stored ordinal back into an enum constant. For example, -1 gives null and 2
        // gives the third declared constant of CONTACT_TYPE. An ordinal past the end of values()
        // throws ArrayIndexOutOfBoundsException.
        int contactType = in.readInt();
        mContactType = contactType == -1 ? null : Contants.CONTACT_TYPE.values()[contactType];
        int phoneTypeNumber = in.readInt();
        // Decodes the ordinal the same way as the contact type, but against PHONE_TYPE_NUMBER.
        mPhoneTypeNumber = phoneTypeNumber == -1 ? null : Contants.PHONE_TYPE_NUMBER.values()[phoneTypeNumber];
        mCountryCode = in.readString();
        mNationalNumber = in.readString();
    }

    public static final Creator<Phone> CREATOR = new Creator<Phone>() {
        @Override
        public Phone createFromParcel(Parcel in) {
            return new Phone(in);
        }

        @Override
        public Phone[] newArray(int size) {
            return new Phone[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public Contants.CONTACT_TYPE getContactType() {
        return mContactType;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getDial() {
        return mDial;
    }

    public String getId() {
        return mId;
    }

    public String getNationalNumber() {
        return mNationalNumber;
    }

    public Contants.PHONE_TYPE_NUMBER getPhoneTypeNumber() {
        return mPhoneTypeNumber;
    }

    public void setContactType(Contants.CONTACT_TYPE contactType) {
        mContactType = contactType;
    }

    public void setCountryCode(String countryCode) {
        mCountryCode = countryCode;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setDial(String dial) {
        mDial = dial;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setNationalNumber(String nationalNumber) {
        mNationalNumber = nationalNumber;
    }

    public void setPhoneTypeNumber(Contants.PHONE_TYPE_NUMBER phoneTypeNumber) {
        mPhoneTypeNumber = phoneTypeNumber;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeString(mId);
        parcel.writeString(mDescription);
        parcel.writeString(mDial);
        // Each enum is written as its ordinal rather than its name, with -1 marking null. Adding
        // or reordering constants in Contants changes which constant these numbers decode to.
        parcel.writeInt(mContactType == null ? -1 : mContactType.ordinal());
        parcel.writeInt(mPhoneTypeNumber == null ? -1 : mPhoneTypeNumber.ordinal());
        parcel.writeString(mCountryCode);
        parcel.writeString(mNationalNumber);
    }
}
