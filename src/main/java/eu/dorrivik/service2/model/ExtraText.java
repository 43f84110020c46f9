/*
 * Carries a label, a placeholder and a mandatory flag that Gson reads, plus the entered text set
 * through setText, and copies all four through a Parcel.
 */
package eu.dorrivik.service2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Label and placeholder of the extra text a supported service asks for, and the text entered.
 */
public class ExtraText implements Parcelable {

    public static final Creator<ExtraText> CREATOR = new Creator<ExtraText>() {
        @Override
        public ExtraText createFromParcel(Parcel in) {
            return new ExtraText(in);
        }

        @Override
        public ExtraText[] newArray(int size) {
            return new ExtraText[size];
        }
    };
    @SerializedName("Label")
    public String mLabel;
    @SerializedName("Placeholder")
    public String mPlaceholder;
    /**
     * Takes one byte in the Parcel, 1 for true and 0 for false.
     */
    @SerializedName("Mandatory")
    public boolean mMandatory;
    @SerializedName("Text")
    public String mText;

    public ExtraText() {
    }

    /**
     * Reads in the order writeToParcel writes: label, placeholder, flag byte, text. Because the
     * text travels too, a text set before parceling survives the round trip.
     */
    public ExtraText(Parcel in) {
        mLabel = in.readString();
        mPlaceholder = in.readString();
        mMandatory = in.readByte() != 0;
        mText = in.readString();
    }

    public String getLabel() {
        return mLabel;
    }

    public String getPlaceholder() {
        return mPlaceholder;
    }

    public boolean getMandatory() {
        return mMandatory;
    }

    /**
     * Replaces the text without checking it against mMandatory, so an empty or null text is kept
     * even when the field is mandatory.
     */
    public void setText(String text) {
        mText = text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mLabel);
        dest.writeString(mPlaceholder);
        dest.writeByte((byte) (mMandatory ? 1 : 0));
        dest.writeString(mText);
    }
}
