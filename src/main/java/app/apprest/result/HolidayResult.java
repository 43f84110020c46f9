/*
 * Carries a list of holidays and a note string after the base result fields. writeToParcel and the
 * private Parcel constructor use the fixed order base, then holidays, then note. Swapping either
 * side would make the note be read from the list's bytes.
 */
package app.apprest.result;

import android.os.Parcel;
import android.os.Parcelable;

import eu.dorrivik.service2.model.HolidayInfo;
import eu.dorrivik.service2.response.AppRestBaseResult;

import java.util.ArrayList;

public class HolidayResult extends AppRestBaseResult {

    /**
     * Null unless set; a null list is written as -1 and read back as null.
     */
    public ArrayList<HolidayInfo> holidays;
    /**
     * writeString and readString keep a null note as null.
     */
    public String note;

    public HolidayResult(int statusCode, String errorMessage) {
        super(statusCode, errorMessage);
    }

    public HolidayResult(int statusCode, Throwable error) {
        super(statusCode, error);
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(holidays);
        dest.writeString(note);
    }

    private HolidayResult(Parcel in) {
        super(in);
        // Must be read before note so the order matches writeToParcel.
        this.holidays = in.createTypedArrayList(HolidayInfo.CREATOR);
        this.note = in.readString();
    }

    public static final Parcelable.Creator<HolidayResult> CREATOR = new Parcelable.Creator<HolidayResult>() {
        @Override
        public HolidayResult createFromParcel(Parcel source) {
            return new HolidayResult(source);
        }

        @Override
        public HolidayResult[] newArray(int size) {
            return new HolidayResult[size];
        }
    };
}
