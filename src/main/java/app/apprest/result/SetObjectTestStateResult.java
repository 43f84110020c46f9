/*
 * Carries one SetObjectTestStateResponse after the AppRestBaseResult fields through a Parcel. The
 * base fields are written and read first, then the response. The private Parcel constructor is
 * reachable only through CREATOR, which Android finds by name when unparceling.
 */
package app.apprest.result;

import android.os.Parcel;

import eu.dorrivik.service2.response.AppRestBaseResult;
import eu.dorrivik.service2.response.SetObjectTestStateResponse;

public class SetObjectTestStateResult extends AppRestBaseResult {
    /**
     * Null after either public constructor; writeParcelable then writes a null marker and the
     * receiver reads null.
     */
    public SetObjectTestStateResponse setObjectTestState;

    public SetObjectTestStateResult(int resultId, String message) {
        super(resultId, message);
    }

    public SetObjectTestStateResult(int resultId, Throwable throwable) {
        super(resultId, throwable);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(setObjectTestState, flags);
    }

    public static final Creator<SetObjectTestStateResult> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new SetObjectTestStateResult(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new SetObjectTestStateResult[size];
        }
    };

    private SetObjectTestStateResult(Parcel in) {
        super(in);
        setObjectTestState = in.readParcelable(SetObjectTestStateResponse.class.getClassLoader());
    }
}
