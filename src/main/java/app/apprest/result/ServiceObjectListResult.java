/*
 * Carries a list of ServiceObject items after the AppRestBaseResult fields in a Parcel. The
 * private Parcel constructor, reached through CREATOR, reads the base fields and then the typed
 * list in write order.
 */
package app.apprest.result;

import android.os.Parcel;

import eu.dorrivik.service2.model.ServiceObject;
import eu.dorrivik.service2.response.AppRestBaseResult;

import java.util.ArrayList;
import java.util.List;

public class ServiceObjectListResult extends AppRestBaseResult {
    /**
     * Starts empty rather than null, so an object built with either public constructor can be
     * added to at once.
     */
    public List<ServiceObject> serviceObjects = new ArrayList<>();

    public ServiceObjectListResult(int resultId, String message) {
        super(resultId, message);
    }

    public ServiceObjectListResult(int resultId, Throwable throwable) {
        super(resultId, throwable);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(serviceObjects);
    }

    public static final Creator<ServiceObjectListResult> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new ServiceObjectListResult(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new ServiceObjectListResult[size];
        }
    };

    private ServiceObjectListResult(Parcel in) {
        super(in);
        // A typed list stores no class name for each element, so the element CREATOR must be
        // supplied here to rebuild them.
        serviceObjects = in.createTypedArrayList(ServiceObject.CREATOR);
    }
}
