/*
 * Gathers the fields of a contact invitation request: a contact type enum, contact id, name and
 * email, a sender name, client name, address, zip code and city, and a comment, each mapped to its
 * own Gson key. It extends BaseRequest and, in both parcel directions, handles the base fields
 * first, then the contact type as an int, then the nine strings in one fixed order. Getters and
 * setters only read and write the fields, with no checks or defaults.
 */
package eu.dorrivik.service2.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import eu.dorrivik.service2.Contants;

public class InviteObjectContactMemberRequest extends BaseRequest {

    public static final Parcelable.Creator<InviteObjectContactMemberRequest> CREATOR = new Parcelable.Creator<InviteObjectContactMemberRequest>() {
        @Override
        public InviteObjectContactMemberRequest createFromParcel(Parcel in) {
            return new InviteObjectContactMemberRequest(in);
        }

        @Override
        public InviteObjectContactMemberRequest[] newArray(int size) {
            return new InviteObjectContactMemberRequest[size];
        }
    };
    /**
     * The parcel stores this as its ordinal, so writer and reader must see the same CONTACT_TYPE
     * constant order.
     */
    @SerializedName("ContactType")
    public Contants.CONTACT_TYPE mContactType;
    @SerializedName("ContactId")
    public String mContactId;
    @SerializedName("ContactName")
    public String mContactName;
    @SerializedName("ContactEmail")
    public String mContactEmail;
    @SerializedName("FromName")
    public String mFromName;
    @SerializedName("ClientName")
    public String mClientName;
    @SerializedName("ClientAddresse")
    public String mClientAddress;
    @SerializedName("ClientZipCode")
    public String mClientZipCode;
    @SerializedName("ClientCity")
    public String mClientCity;
    @SerializedName("Comment")
    public String mComment;

    public InviteObjectContactMemberRequest() {
        super();
    }

    public InviteObjectContactMemberRequest(Parcel in) {
        // Base fields come first because writeToParcel calls super before writing its own fields.
        super(in);
        // -1 marks a null type; any other value indexes CONTACT_TYPE.values(), so a written
        // ordinal of 2 reads back as values()[2]. An int outside the array range would throw
        // ArrayIndexOutOfBoundsException.
        int tmpMContactType = in.readInt();
        mContactType = tmpMContactType == -1 ? null : Contants.CONTACT_TYPE.values()[tmpMContactType];
        // Strings are read in the order writeToParcel writes them: id, name, email, from name,
        // client name, address, zip code, city, comment.
        mContactId = in.readString();
        mContactName = in.readString();
        mContactEmail = in.readString();
        mFromName = in.readString();
        mClientName = in.readString();
        mClientAddress = in.readString();
        mClientZipCode = in.readString();
        mClientCity = in.readString();
        mComment = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getClientAddress() {
        return mClientAddress;
    }

    public String getClientCity() {
        return mClientCity;
    }

    public String getClientName() {
        return mClientName;
    }

    public String getClientZipCode() {
        return mClientZipCode;
    }

    public String getComment() {
        return mComment;
    }

    public String getContactEmail() {
        return mContactEmail;
    }

    public String getContactId() {
        return mContactId;
    }

    public String getContactName() {
        return mContactName;
    }

    public Contants.CONTACT_TYPE getContactType() {
        return mContactType;
    }

    public String getFromName() {
        return mFromName;
    }

    public void setClientAddress(String clientAddress) {
        this.mClientAddress = clientAddress;
    }

    public void setClientCity(String clientCity) {
        this.mClientCity = clientCity;
    }

    public void setClientName(String clientName) {
        this.mClientName = clientName;
    }

    public void setClientZipCode(String clientZipCode) {
        this.mClientZipCode = clientZipCode;
    }

    public void setComment(String comment) {
        this.mComment = comment;
    }

    public void setContactEmail(String contactEmail) {
        this.mContactEmail = contactEmail;
    }

    public void setContactId(String contactId) {
        this.mContactId = contactId;
    }

    public void setContactName(String contactName) {
        this.mContactName = contactName;
    }

    public void setContactType(Contants.CONTACT_TYPE contactType) {
        this.mContactType = contactType;
    }

    public void setFromName(String fromName) {
        this.mFromName = fromName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // -1 is used for null because ordinal 0 is a real constant and could not otherwise be told
        // apart from a missing type.
        dest.writeInt(mContactType == null ? -1 : mContactType.ordinal());
        // All nine values are strings, so a change to this order that is not mirrored in the
        // constructor raises no error; the values just land in the wrong fields.
        dest.writeString(mContactId);
        dest.writeString(mContactName);
        dest.writeString(mContactEmail);
        dest.writeString(mFromName);
        dest.writeString(mClientName);
        dest.writeString(mClientAddress);
        dest.writeString(mClientZipCode);
        dest.writeString(mClientCity);
        dest.writeString(mComment);
    }
}
