/*
 * Identifies a contact by type and id under the Gson keys "ContactType" and "ContactId", on top of
 * the BaseRequest fields. Parceling writes the base fields, then the type as its ordinal or -1
 * when null, then the id; the parcel constructor reads them back in that order, mapping -1 to null
 * and other ints to CONTACT_TYPE.values().
 */
package eu.dorrivik.service2.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import eu.dorrivik.service2.Contants;

public class InviteObjectContactMemberRevokeRequest extends BaseRequest {

    public static final Parcelable.Creator<InviteObjectContactMemberRevokeRequest> CREATOR = new Parcelable.Creator<InviteObjectContactMemberRevokeRequest>() {
        @Override
        public InviteObjectContactMemberRevokeRequest createFromParcel(Parcel in) {
            return new InviteObjectContactMemberRevokeRequest(in);
        }

        @Override
        public InviteObjectContactMemberRevokeRequest[] newArray(int size) {
            return new InviteObjectContactMemberRevokeRequest[size];
        }
    };
    @SerializedName("ContactType")
    public Contants.CONTACT_TYPE mContactType;
    @SerializedName("ContactId")
    public String mContactId;

    public InviteObjectContactMemberRevokeRequest() {
        super();
    }

    public InviteObjectContactMemberRevokeRequest(Parcel in) {
        super(in);
        int tmpMContactType = in.readInt();
        mContactType = tmpMContactType == -1 ? null : Contants.CONTACT_TYPE.values()[tmpMContactType];
        mContactId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getContactId() {
        return mContactId;
    }

    public Contants.CONTACT_TYPE getContactType() {
        return mContactType;
    }

    public void setContactId(String contactId) {
        this.mContactId = contactId;
    }

    public void setContactType(Contants.CONTACT_TYPE contactType) {
        this.mContactType = contactType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // -1 rather than an ordinal stands for null, since ordinal 0 is a real constant; a null
        // type is written as -1 and reads back as null.
        dest.writeInt(mContactType == null ? -1 : mContactType.ordinal());
        dest.writeString(mContactId);
    }
}
