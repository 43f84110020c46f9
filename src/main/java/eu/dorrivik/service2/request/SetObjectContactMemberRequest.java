/*
 * Describes a change to one contact: an identity with names and role, function and relation ids,
 * an action and a contact type as enums, and a nested Details bundle of address, email and phone
 * actions. It maps to JSON through Gson with short keys such as Act, RI, FID and RID. It travels
 * between Android components as a Parcelable laid out as the BaseRequest part, then this class's
 * flat fields, then the Details parcel. writeToParcel and the Parcel constructor must stay in
 * lockstep, and each enum is carried by ordinal, so the order of its constants is part of the
 * parcel format.
 */
package eu.dorrivik.service2.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import eu.dorrivik.service2.Contants;
import eu.dorrivik.service2.model.AddressAction;
import eu.dorrivik.service2.model.EmailAction;
import eu.dorrivik.service2.model.PhoneAction;

import java.util.ArrayList;
import java.util.List;

public class SetObjectContactMemberRequest extends BaseRequest {

    /**
     * Starts as an empty Details, so callers can add addresses, emails and phones without creating
     * one. The Parcel constructor replaces it with whatever was parceled, which is null if null
     * was written.
     */
    @SerializedName("Details")
    public Details mDetails = new Details();

    @SerializedName("Id")
    public String mId;

    /**
     * Stored in the parcel by ordinal with -1 for null, as mType is too.
     */
    @SerializedName("Act")
    public Contants.ACTION_SHORT mAction;

    @SerializedName("Type")
    public Contants.CONTACT_TYPE mType;

    @SerializedName("Gender")
    public String mGender;

    @SerializedName("FirstName")
    public String mFirstName;

    @SerializedName("Middle")
    public String mMiddleName;

    @SerializedName("Surname")
    public String mSurname;

    @SerializedName("LastName")
    public String mLastName;

    @SerializedName("RI")
    public String mRoleId;

    @SerializedName("FID")
    public String mFunctionId;

    @SerializedName("RID")
    public String mRelationId;

    @Override
    public int describeContents () {
        return 0;
    }

    public String getId () {
        return mId;
    }

    public Contants.ACTION_SHORT getAction () {
        return mAction;
    }

    public Contants.CONTACT_TYPE getType () {
        return mType;
    }

    public String getGender () {
        return mGender;
    }

    public String getFirstName () {
        return mFirstName;
    }

    public String getMiddleName () {
        return mMiddleName;
    }

    public String getSurname () {
        return mSurname;
    }

    public String getLastName () {
        return mLastName;
    }

    public String getRoleId () {
        return mRoleId;
    }

    public String getFunctionId () {
        return mFunctionId;
    }

    public String getRelationId () {
        return mRelationId;
    }

    public Details getDetails () {
        return mDetails;
    }

    public void setId (String id) {
        mId = id;
    }

    public void setAction (Contants.ACTION_SHORT action) {
        mAction = action;
    }

    public void setType (Contants.CONTACT_TYPE type) {
        mType = type;
    }

    public void setGender (String gender) {
        mGender = gender;
    }

    public void setFirstName (String firstName) {
        mFirstName = firstName;
    }

    public void setMiddleName (String middleName) {
        mMiddleName = middleName;
    }

    public void setSurname (String surname) {
        mSurname = surname;
    }

    public void setLastName (String lastName) {
        mLastName = lastName;
    }

    public void setRoleId (String roleId) {
        mRoleId = roleId;
    }

    public void setFunctionId (String functionId) {
        mFunctionId = functionId;
    }

    public void setRelationId (String relationId) {
        mRelationId = relationId;
    }

    public void setDetails (Details details) {
        mDetails = details;
    }

    /**
     * Each of the two enums is written as an int between the id and the strings. The Parcel
     * constructor reads them at the same positions, so a field added here must be read at the
     * matching point there.
     */
    @Override
    public void writeToParcel (Parcel out, int flags) {
        super.writeToParcel(out, flags);

        out.writeString(mId);
        out.writeInt(mAction == null ? -1 : mAction.ordinal());
        out.writeInt(mType == null ? -1 : mType.ordinal());
        out.writeString(mGender);
        out.writeString(mFirstName);
        out.writeString(mMiddleName);
        out.writeString(mSurname);
        out.writeString(mLastName);
        out.writeString(mRoleId);
        out.writeString(mFunctionId);
        out.writeString(mRelationId);
        // Details is written last as a nested Parcelable, so its three lists follow all the flat
        // fields.
        out.writeParcelable(mDetails, flags);

    }

    public static final Parcelable.Creator<SetObjectContactMemberRequest> CREATOR = new Parcelable.Creator<SetObjectContactMemberRequest>() {
        @Override
        public SetObjectContactMemberRequest createFromParcel (Parcel parcel) {
            return new SetObjectContactMemberRequest(parcel);
        }

        @Override
        public SetObjectContactMemberRequest[] newArray (int size) {
            return new SetObjectContactMemberRequest[size];
        }
    };

    public SetObjectContactMemberRequest () {}

    public SetObjectContactMemberRequest(Parcel in) {
        super(in);

        mId = in.readString();
        int tmpAction = in.readInt();
        // For example, a stored 1 becomes ACTION_SHORT.values()[1] and -1 becomes null. A number
        // beyond the size of the enum would throw ArrayIndexOutOfBoundsException.
        mAction = tmpAction == -1 ? null : Contants.ACTION_SHORT.values()[tmpAction];
        int tmpType = in.readInt();
        mType = tmpType == -1 ? null : Contants.CONTACT_TYPE.values()[tmpType];
        mGender = in.readString();
        mFirstName = in.readString();
        mMiddleName = in.readString();
        mSurname = in.readString();
        mLastName = in.readString();
        mRoleId = in.readString();
        mFunctionId = in.readString();
        mRelationId = in.readString();

        // Passing the Details class loader lets readParcelable resolve Details.CREATOR. The result
        // replaces the empty Details set by the field initializer.
        mDetails = in.readParcelable(Details.class.getClassLoader());
    }

    /**
     * Groups the per-channel actions under the Details key. Each list starts empty and is parceled
     * with writeList, so every element goes through Parcel.writeValue and must be a type Parcel
     * can write.
     */
    public static class Details implements Parcelable {

        @SerializedName("Address")
        public List<AddressAction> mAddresses = new ArrayList<>();

        @SerializedName("Emails")
        public List<EmailAction> mEmails = new ArrayList<>();

        @SerializedName("Phones")
        public List<PhoneAction> mPhones = new ArrayList<>();

        @Override
        public int describeContents () {
            return 0;
        }

        public List<AddressAction> getAddresses () {
            return mAddresses;
        }

        public List<EmailAction> getEmails () {
            return mEmails;
        }

        public List<PhoneAction> getPhones () {
            return mPhones;
        }

        public void setAddresses (List<AddressAction> addresses) {
            mAddresses = addresses;
        }

        public void setEmails (List<EmailAction> emails) {
            mEmails = emails;
        }

        public void setPhones (List<PhoneAction> phones) {
            mPhones = phones;
        }

        @Override
        public void writeToParcel (Parcel out, int flags) {
            // The three lists are written in the order addresses, emails, phones, and the
            // constructor reads them back in that order. A null list is written as length -1 and
            // comes back empty.
            out.writeList(mAddresses);
            out.writeList(mEmails);
            out.writeList(mPhones);
        }

        public static final Parcelable.Creator<Details> CREATOR = new Parcelable.Creator<Details>() {
            @Override
            public Details createFromParcel (Parcel parcel) {
                return new Details(parcel);
            }

            @Override
            public Details[] newArray (int size) {
                return new Details[size];
            }
        };

        public Details () {}

        /**
         * Each list is created before readList is called, because readList appends to the list it
         * receives. The class loader of the element type lets the framework find that type's
         * CREATOR.
         */
        public Details(Parcel in) {
            mAddresses = new ArrayList<>();
            in.readList(mAddresses, AddressAction.class.getClassLoader());

            mEmails = new ArrayList<>();
            in.readList(mEmails, EmailAction.class.getClassLoader());

            mPhones = new ArrayList<>();
            in.readList(mPhones, PhoneAction.class.getClassLoader());
        }
    }
}
