/*
 * Maps the JSON keys Lat and Lon onto two string fields through Gson's SerializedName and carries
 * them through an Android Parcel, the Parcel constructor reading the strings back in the order
 * writeToParcel writes them, latitude first.
 */
package eu.dorrivik.service2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Location of the device, as text.
 */
public class Position implements Parcelable {

    public static final Creator<Position> CREATOR = new Creator<Position>() {
        @Override
        public Position createFromParcel(Parcel in) {
            return new Position(in);
        }

        @Override
        public Position[] newArray(int size) {
            return new Position[size];
        }
    };
    @SerializedName("Lat")
    public String mLat;
    @SerializedName("Lon")
    public String mLon;

    public Position() {
    }

    public Position(Parcel in) {
        // Order must match writeToParcel: swapping these two reads would exchange latitude and
        // longitude without any error, since both are strings.
        mLat = in.readString();
        mLon = in.readString();
    }

    public String getLat() {
        return mLat;
    }

    public void setLat(String lat) {
        mLat = lat;
    }

    public String getLon() {
        return mLon;
    }

    public void setLon(String lon) {
        mLon = lon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mLat);
        dest.writeString(mLon);
    }
}
