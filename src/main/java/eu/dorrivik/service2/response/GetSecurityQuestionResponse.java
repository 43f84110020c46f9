/*
 * Holds a question and an answer string, parsed from the JSON keys Question and Answer, and passes
 * them through an Android Parcel with the question first.
 */
package eu.dorrivik.service2.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The security question the user has set, with its answer.
 */
public class GetSecurityQuestionResponse implements Parcelable {

    public static final Creator<GetSecurityQuestionResponse> CREATOR = new Creator<GetSecurityQuestionResponse>() {
        @Override
        public GetSecurityQuestionResponse createFromParcel(Parcel in) {
            return new GetSecurityQuestionResponse(in);
        }

        @Override
        public GetSecurityQuestionResponse[] newArray(int size) {
            return new GetSecurityQuestionResponse[size];
        }
    };
    @SerializedName("Question")
    public String mQuestion;
    @SerializedName("Answer")
    public String mAnswer;

    /**
     * Used by Gson when parsing as well as by callers; both fields stay null until the JSON or a
     * parcel fills them.
     */
    public GetSecurityQuestionResponse() {
    }

    public GetSecurityQuestionResponse(Parcel in) {
        // Read order must match writeToParcel; both are strings, so swapping the reads would
        // exchange question and answer without any error.
        mQuestion = in.readString();
        mAnswer = in.readString();
    }

    public String getQuestion() {
        return mQuestion;
    }

    public String getAnswer() {
        return mAnswer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mQuestion);
        dest.writeString(mAnswer);
    }
}
