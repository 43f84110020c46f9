/*
 * Holds a list of question strings parsed from the JSON key Questions and passes it through an
 * Android Parcel with writeStringList and createStringArrayList, which write and read the same
 * length-prefixed form.
 */
package eu.dorrivik.service2.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The security questions the user can choose from.
 */
public class GetSecurityInfoResponse implements Parcelable {

    public static final Creator<GetSecurityInfoResponse> CREATOR = new Creator<GetSecurityInfoResponse>() {
        @Override
        public GetSecurityInfoResponse createFromParcel(Parcel in) {
            return new GetSecurityInfoResponse(in);
        }

        @Override
        public GetSecurityInfoResponse[] newArray(int size) {
            return new GetSecurityInfoResponse[size];
        }
    };
    @SerializedName("Questions")
    public List<String> mQuestions = new ArrayList<>();

    public GetSecurityInfoResponse() {
    }

    public GetSecurityInfoResponse(Parcel in) {
        mQuestions = in.createStringArrayList();
    }

    public List<String> getQuestions() {
        return mQuestions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(mQuestions);
    }
}
