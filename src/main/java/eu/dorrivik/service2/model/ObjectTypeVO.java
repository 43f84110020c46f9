/*
 * Pairs an id with a type string, mapped by Gson from the JSON keys Id and Type, and lets the pair
 * travel in Android Parcels. writeToParcel writes the id and then the type, and the Parcel
 * constructor reads them back in that order.
 */
package eu.dorrivik.service2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ObjectTypeVO implements Parcelable {

    @SerializedName("Id")
    public String mId;
    @SerializedName("Type")
    public String mType;

    public ObjectTypeVO() {
    }

    public ObjectTypeVO(Parcel in) {

        mId = in.readString();
        mType = in.readString();
    }

    public static final Creator<ObjectTypeVO> CREATOR = new Creator<ObjectTypeVO>() {
        @Override
        public ObjectTypeVO createFromParcel(Parcel in) {
            return new ObjectTypeVO(in);
        }

        @Override
        public ObjectTypeVO[] newArray(int size) {
            return new ObjectTypeVO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return mId;
    }

    public String getType() {
        return mType;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setType(String type) {
        mType = type;
    }

    /**
     * The flags argument is ignored, and both fields go out as plain strings, nulls included.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeString(mId);
        parcel.writeString(mType);
    }
}
