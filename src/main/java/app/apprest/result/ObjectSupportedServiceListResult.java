/*
 * Carries a list of ObjectSupportedService items after the AppRestBaseResult fields in a Parcel.
 * writeToParcel appends the list with writeList. The private Parcel constructor, used by CREATOR,
 * reads the base fields and then the list in the same order.
 */
package app.apprest.result;

import android.os.Parcel;

import eu.dorrivik.service2.model.ObjectSupportedService;
import eu.dorrivik.service2.response.AppRestBaseResult;

import java.util.ArrayList;
import java.util.List;

public class ObjectSupportedServiceListResult extends AppRestBaseResult {
    /**
     * Null after either public constructor; after unparceling it always holds a list, possibly
     * empty, because the Parcel constructor creates one.
     */
    public List<ObjectSupportedService> supportedServices;

    public ObjectSupportedServiceListResult(int resultId, String message) {
        super(resultId, message);
    }

    public ObjectSupportedServiceListResult(int resultId, Throwable throwable) {
        super(resultId, throwable);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(supportedServices);
    }

    public static final Creator<ObjectSupportedServiceListResult> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new ObjectSupportedServiceListResult(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new ObjectSupportedServiceListResult[size];
        }
    };

    private ObjectSupportedServiceListResult(Parcel in) {
        super(in);
        // readList fills the given list, so it must exist first
        supportedServices = new ArrayList<>();
        // The class loader lets readList resolve each element's class as it was recorded by
        // writeList.
        in.readList(supportedServices, ObjectSupportedService.class.getClassLoader());
    }
}
