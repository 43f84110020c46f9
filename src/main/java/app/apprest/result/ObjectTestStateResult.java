/*
 * Pairs an AppRestBaseResult with one GetObjectTestStateResponse so the pair can pass through a
 * Parcel. The base fields are written first and the response after them. The private Parcel
 * constructor, reached through CREATOR, must read them in that same order or the response would be
 * read from the wrong position.
 */
package app.apprest.result;

import android.os.Parcel;

import eu.dorrivik.service2.response.AppRestBaseResult;
import eu.dorrivik.service2.response.GetObjectTestStateResponse;

public class ObjectTestStateResult extends AppRestBaseResult {
    /**
     * Null after either public constructor until the caller sets it.
     */
    public GetObjectTestStateResponse objectTestState;

    public ObjectTestStateResult(int resultId, String message) {
        super(resultId, message);
    }

    public ObjectTestStateResult(int resultId, Throwable throwable) {
        super(resultId, throwable);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(objectTestState, flags);
    }

    public static final Creator<ObjectTestStateResult> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new ObjectTestStateResult(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new ObjectTestStateResult[size];
        }
    };

    private ObjectTestStateResult(Parcel in) {
        super(in);
        objectTestState = in.readParcelable(GetObjectTestStateResponse.class.getClassLoader());
    }
}
