package app.apprest.result;

import android.os.Parcel;
import android.os.Parcelable;

import eu.dorrivik.service2.model.LogLine;
import eu.dorrivik.service2.response.AppRestBaseResult;

import java.util.List;

/**
 * Holds a list of log lines after the base result fields. It parcels them as a typed list and
 * rebuilds them with LogLine.CREATOR in a public Parcel constructor that CREATOR also uses.
 */
public class LogLineResult extends AppRestBaseResult {

    /**
     * Null after either status constructor; callers set it before writing.
     */
    public List<LogLine> logLines;

    public LogLineResult(int statusCode, String errorMessage) {
        super(statusCode, errorMessage);
    }

    public LogLineResult(int statusCode, Throwable error) {
        super(statusCode, error);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(logLines);
    }

    /**
     * Public, so callers may read a Parcel directly; the base fields must be consumed before the
     * list.
     */
    public LogLineResult(Parcel in) {
        super(in);
        this.logLines = in.createTypedArrayList(LogLine.CREATOR);

    }

    public static final Parcelable.Creator<LogLineResult> CREATOR = new Parcelable.Creator<LogLineResult>() {
        @Override
        public LogLineResult createFromParcel(Parcel source) {
            return new LogLineResult(source);
        }

        @Override
        public LogLineResult[] newArray(int size) {
            return new LogLineResult[size];
        }
    };
}
