/*
 * Carries a batch of log lines with the base result state. Its Parcel constructor is public, so
 * code can build one straight from a Parcel as well as through CREATOR. Both paths read the base
 * fields and then the typed list.
 */
package app.apprest.result;

import android.os.Parcel;
import android.os.Parcelable;

import eu.dorrivik.service2.model.LogLine;
import eu.dorrivik.service2.response.AppRestBaseResult;

import java.util.List;

public class LogLineBatchResult extends AppRestBaseResult {

    /**
     * Not initialized, so it is null after either status constructor, and after reading a list
     * that was written as null.
     */
    public List<LogLine> logLines;

    public LogLineBatchResult(int statusCode, String errorMessage) {
        super(statusCode, errorMessage);
    }

    public LogLineBatchResult(int statusCode, Throwable error) {
        super(statusCode, error);
    }


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Each element is written through LogLine's own writeToParcel, which LogLine.CREATOR later
        // reads back.
        dest.writeTypedList(logLines);
    }

    public LogLineBatchResult(Parcel in) {
        super(in);
        this.logLines = in.createTypedArrayList(LogLine.CREATOR);
    }

    public static final Parcelable.Creator<LogLineBatchResult> CREATOR = new Parcelable.Creator<LogLineBatchResult>() {
        @Override
        public LogLineBatchResult createFromParcel(Parcel source) {
            return new LogLineBatchResult(source);
        }

        @Override
        public LogLineBatchResult[] newArray(int size) {
            return new LogLineBatchResult[size];
        }
    };
}
