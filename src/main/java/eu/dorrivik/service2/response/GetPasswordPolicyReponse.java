/*
 * Holds a password policy as a summary text plus a list of policy items, parsed from JSON under
 * SummaryText and PolicyItems, and moves both through Android Parcels. The Parcel constructor
 * reads the string and then the typed list, the same order in which writeToParcel writes them.
 * CREATOR rebuilds instances through that constructor.
 */
package eu.dorrivik.service2.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import eu.dorrivik.service2.model.PasswordPolicyItem;

import java.util.ArrayList;
import java.util.List;

public class GetPasswordPolicyReponse implements Parcelable {

    @SerializedName("SummaryText")
    public String mSummaryText;

    @SerializedName("PolicyItems")
    public List<PasswordPolicyItem> mPolicyItems = new ArrayList<PasswordPolicyItem>();

    public GetPasswordPolicyReponse() {
    }

    public GetPasswordPolicyReponse(Parcel in) {
        mSummaryText = in.readString();
        // Must stay after readString, since the item list follows the summary in the parcel.
        mPolicyItems = in.createTypedArrayList(PasswordPolicyItem.CREATOR);
    }

    public static final Creator<GetPasswordPolicyReponse> CREATOR = new Creator<GetPasswordPolicyReponse>() {
        @Override
        public GetPasswordPolicyReponse createFromParcel(Parcel in) {
            return new GetPasswordPolicyReponse(in);
        }

        @Override
        public GetPasswordPolicyReponse[] newArray(int size) {
            return new GetPasswordPolicyReponse[size];
        }
    };

    public List<PasswordPolicyItem> getPolicyItems() {
        return mPolicyItems;
    }

    public String getSummaryText() {
        return mSummaryText;
    }

    public void setPolicyItems(List<PasswordPolicyItem> mPolicyItems) {
        this.mPolicyItems = mPolicyItems;
    }

    public void setSummaryText(String mSummaryText) {
        this.mSummaryText = mSummaryText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mSummaryText);
        dest.writeTypedList(mPolicyItems);

    }
}
