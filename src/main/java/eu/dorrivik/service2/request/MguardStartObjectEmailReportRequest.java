/*
 * Carries the parameters for a report requested by email, as Gson-mapped fields for JSON and as a
 * Parcelable for handing between Android components. The report parameters are a list of
 * FormReportParamsVO written with writeList, so each element goes through Parcel.writeValue and
 * must be a type Parcel can write. Reading mirrors the five strings and then the list, in the same
 * order they were written.
 */
package eu.dorrivik.service2.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import eu.dorrivik.service2.model.form.FormReportParamsVO;

import java.util.ArrayList;

public class MguardStartObjectEmailReportRequest implements Parcelable {

    @SerializedName("AuthRef")
    public String mAuthRef;

    @SerializedName("AuthType")
    public String mAuthType;

    @SerializedName("Reference")
    public String mReference;

    @SerializedName("Name")
    public String mName;

    @SerializedName("EmailAddress")
    public String mEmailAddress;

    /**
     * Not initialized, so a freshly constructed request has a null list. After a parcel round trip
     * it is never null, because the Parcel constructor always creates a list.
     */
    @SerializedName("ReportParams")
    public ArrayList<FormReportParamsVO> mReportParams;

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAuthRef() {
        return mAuthRef;
    }

    public String getAuthType() {
        return mAuthType;
    }

    public String getReference() {
        return mReference;
    }

    public String getName() {
        return mName;
    }

    public String getEmailAddress() {
        return mEmailAddress;
    }

    public ArrayList<FormReportParamsVO> getReportParams() {
        return mReportParams;
    }

    public void setAuthRef(String authRef) {
        mAuthRef = authRef;
    }

    public void setAuthType(String authType) {
        mAuthType = authType;
    }

    public void setReference(String reference) {
        mReference = reference;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setEmailAddress(String emailAddress) {
        mEmailAddress = emailAddress;
    }

    public void setReportParams(ArrayList<FormReportParamsVO> reportParams) {
        mReportParams = reportParams;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        out.writeString(mAuthRef);
        out.writeString(mAuthType);
        out.writeString(mReference);
        out.writeString(mName);
        out.writeString(mEmailAddress);
        // For a null list, writeList writes a length of -1, and readList then adds nothing, so
        // null comes back as an empty list rather than null.
        out.writeList(mReportParams);
    }

    public static final Parcelable.Creator<MguardStartObjectEmailReportRequest> CREATOR = new Parcelable.Creator<MguardStartObjectEmailReportRequest>() {
        @Override
        public MguardStartObjectEmailReportRequest createFromParcel (Parcel parcel) {
            return new MguardStartObjectEmailReportRequest(parcel);
        }

        @Override
        public MguardStartObjectEmailReportRequest[] newArray (int size) {
            return new MguardStartObjectEmailReportRequest[size];
        }
    };

    public MguardStartObjectEmailReportRequest() {}


    public MguardStartObjectEmailReportRequest(Parcel in) {
        mAuthRef = in.readString();
        mAuthType = in.readString();
        mReference = in.readString();
        mName = in.readString();
        mEmailAddress = in.readString();
        // readList appends into the list it is given instead of returning one, so the list has to
        // exist before the call.
        mReportParams = new ArrayList<>();
        in.readList(mReportParams, FormReportParamsVO.class.getClassLoader());

    }
}
