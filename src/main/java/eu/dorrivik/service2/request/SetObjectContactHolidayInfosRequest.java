/*
 * Adds a person id, an action and a list of holiday entries to the fields kept by BaseRequest, for
 * JSON through Gson and for parceling. The base class writes and reads its own part first, so the
 * fields of this class always follow it in the parcel.
 */
package eu.dorrivik.service2.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import eu.dorrivik.service2.Contants;
import eu.dorrivik.service2.model.HolidayInfo;

import java.util.ArrayList;
import java.util.List;

public class SetObjectContactHolidayInfosRequest extends BaseRequest {

    @SerializedName("PersonId")
    public String mPersonId;

    @SerializedName("Action")
    public Contants.ACTION mAction;

    @SerializedName("HolidayInfos")
    public List<HolidayInfo> mHolidayList = new ArrayList<>();

    @Override
    public int describeContents () {
        return 0;
    }

    public String getPersonId() {
        return mPersonId;
    }

    public Contants.ACTION getAction() {
        return mAction;
    }

    public List<HolidayInfo> getHolidayList() {
        return mHolidayList;
    }

    public void setPersonId(String personId) {
        mPersonId = personId;
    }

    public void setAction(Contants.ACTION action) {
        mAction = action;
    }

    public void setHolidayList(List<HolidayInfo> holidayList) {
        mHolidayList = holidayList;
    }

    @Override
    public void writeToParcel (Parcel out, int flags) {
        super.writeToParcel(out, flags);

        out.writeString(mPersonId);
        // Enums are parceled by ordinal, with -1 standing for null. For example, a null action
        // writes -1 and reads back as null, while ordinal 2 reads back as values()[2]. Reordering
        // the Contants.ACTION constants therefore changes what a written parcel means.
        out.writeInt(mAction == null ? -1 : mAction.ordinal());
        out.writeList(mHolidayList);

    }

    public static final Parcelable.Creator<SetObjectContactHolidayInfosRequest> CREATOR = new Parcelable.Creator<SetObjectContactHolidayInfosRequest>() {
        @Override
        public SetObjectContactHolidayInfosRequest createFromParcel (Parcel parcel) {
            return new SetObjectContactHolidayInfosRequest(parcel);
        }

        @Override
        public SetObjectContactHolidayInfosRequest[] newArray (int size) {
            return new SetObjectContactHolidayInfosRequest[size];
        }
    };

    public SetObjectContactHolidayInfosRequest () {}

    public SetObjectContactHolidayInfosRequest(Parcel in) {
        super(in);

        mPersonId = in.readString();
        int tmpAction = in.readInt();
        mAction = tmpAction == -1 ? null : Contants.ACTION.values()[tmpAction];
        // This replaces the list from the field initializer, and readList fills the new list in
        // place. A null list written with writeList arrives as an empty one.
        mHolidayList = new ArrayList<>();
        in.readList(mHolidayList, HolidayInfo.class.getClassLoader());
    }
}
