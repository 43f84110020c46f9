/*
 * Maps one entry of a contact list's JSON onto public fields by their @SerializedName keys, and
 * flattens it into a Parcel and back. The Parcel constructor reads the sixteen values in exactly
 * the order writeToParcel writes them, so the two must always change together. The getters and
 * setters only read or replace single fields and apply no checks.
 */
package eu.dorrivik.service2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A contact in a contact list, with the ways it is reached.
 */
public class ContactListContact implements Parcelable {

    /**
     * Android rebuilds instances and arrays through this, for example when ContactsList calls
     * createTypedArrayList with it.
     */
    public static final Creator<ContactListContact> CREATOR = new Creator<ContactListContact>() {
        @Override
        public ContactListContact createFromParcel(Parcel in) {
            return new ContactListContact(in);
        }

        @Override
        public ContactListContact[] newArray(int size) {
            return new ContactListContact[size];
        }
    };
    @SerializedName("Id")
    public String mId;
    @SerializedName("FirstName")
    public String mFirstName;
    @SerializedName("LastName")
    public String mLastName;
    @SerializedName("Sort")
    public int mSort;
    /**
     * Voice, Sms, Email, Push and Selected each take one byte in the Parcel.
     */
    @SerializedName("Voice")
    public boolean mVoice;
    @SerializedName("Sms")
    public boolean mSms;
    @SerializedName("Email")
    public boolean mEmail;
    @SerializedName("Push")
    public boolean mPush;
    @SerializedName("Selected")
    public boolean mSelected;
    /**
     * Each reach channel pairs an id string with its value string: a number for voice and SMS, an
     * address for email. Any of them may be null, since writeString and readString carry null
     * through.
     */
    @SerializedName("PhoneVoiceId")
    public String mPhoneVoiceId;
    @SerializedName("PhoneVoiceNumber")
    public String mPhoneVoiceNumber;
    @SerializedName("PhoneSmsId")
    public String mPhoneSmsId;
    @SerializedName("PhoneSmsNumber")
    public String mPhoneSmsNumber;
    @SerializedName("EmailAddressId")
    public String mEmailAddressId;
    @SerializedName("EmailAddress")
    public String mEmailAddress;
    @SerializedName("WaitUntilNextContact")
    public int mWaitUntilNextContact;

    /**
     * Used by Gson and by callers that build a contact by hand; every field starts at null, 0 or
     * false.
     */
    public ContactListContact() {
    }

    /**
     * Reads fields in the exact sequence writeToParcel wrote them. One reordered or missing read
     * would shift every later value; reading mSort before mLastName, for example, would take the
     * last name's bytes as an int.
     */
    public ContactListContact(Parcel in) {
        mId = in.readString();
        mFirstName = in.readString();
        mLastName = in.readString();
        mSort = in.readInt();
        // Each boolean comes back from a single byte: 0 gives false, and 1 or any other non-zero
        // byte gives true.
        mVoice = in.readByte() != 0;
        mSms = in.readByte() != 0;
        mEmail = in.readByte() != 0;
        mPush = in.readByte() != 0;
        mSelected = in.readByte() != 0;
        mPhoneVoiceId = in.readString();
        mPhoneVoiceNumber = in.readString();
        mPhoneSmsId = in.readString();
        mPhoneSmsNumber = in.readString();
        mEmailAddressId = in.readString();
        mEmailAddress = in.readString();
        // Last value in the stream, matching the final writeInt.
        mWaitUntilNextContact = in.readInt();
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public void setFirstName(String firstName) {
        mFirstName = firstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public void setLastName(String lastName) {
        mLastName = lastName;
    }

    public int getSort() {
        return mSort;
    }

    public void setSort(int sort) {
        mSort = sort;
    }

    public boolean isVoice() {
        return mVoice;
    }

    public void setVoice(boolean voice) {
        mVoice = voice;
    }

    public boolean isSms() {
        return mSms;
    }

    public void setSms(boolean sms) {
        mSms = sms;
    }

    public boolean isEmail() {
        return mEmail;
    }

    public void setEmail(boolean email) {
        mEmail = email;
    }

    public boolean isPush() {
        return mPush;
    }

    public void setPush(boolean push) {
        mPush = push;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    public String getPhoneVoiceId() {
        return mPhoneVoiceId;
    }

    public void setPhoneVoiceId(String phoneVoiceId) {
        mPhoneVoiceId = phoneVoiceId;
    }

    public String getPhoneVoiceNumber() {
        return mPhoneVoiceNumber;
    }

    public void setPhoneVoiceNumber(String phoneVoiceNumber) {
        mPhoneVoiceNumber = phoneVoiceNumber;
    }

    public String getPhoneSmsId() {
        return mPhoneSmsId;
    }

    public void setPhoneSmsId(String phoneSmsId) {
        mPhoneSmsId = phoneSmsId;
    }

    public String getPhoneSmsNumber() {
        return mPhoneSmsNumber;
    }

    public void setPhoneSmsNumber(String phoneSmsNumber) {
        mPhoneSmsNumber = phoneSmsNumber;
    }

    public String getEmailAddressId() {
        return mEmailAddressId;
    }

    public void setEmailAddressId(String emailAddressId) {
        mEmailAddressId = emailAddressId;
    }

    public String getEmailAddress() {
        return mEmailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        mEmailAddress = emailAddress;
    }

    public int getWaitUntilNextContact() {
        return mWaitUntilNextContact;
    }

    public void setWaitUntilNextContact(int waitUntilNextContact) {
        mWaitUntilNextContact = waitUntilNextContact;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the sixteen values with no length header or version marker, so only a reader with
     * this same field layout, such as the Parcel constructor, can read them back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mFirstName);
        dest.writeString(mLastName);
        dest.writeInt(mSort);
        // Each boolean becomes byte 1 or 0; a contact with voice and push on and the other flags
        // off writes 1, 0, 0, 1, 0.
        dest.writeByte((byte) (mVoice ? 1 : 0));
        dest.writeByte((byte) (mSms ? 1 : 0));
        dest.writeByte((byte) (mEmail ? 1 : 0));
        dest.writeByte((byte) (mPush ? 1 : 0));
        dest.writeByte((byte) (mSelected ? 1 : 0));
        dest.writeString(mPhoneVoiceId);
        dest.writeString(mPhoneVoiceNumber);
        dest.writeString(mPhoneSmsId);
        dest.writeString(mPhoneSmsNumber);
        dest.writeString(mEmailAddressId);
        dest.writeString(mEmailAddress);
        dest.writeInt(mWaitUntilNextContact);
    }
}
