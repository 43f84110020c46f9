/*
 * Holds the list of supported services parsed from JSON under the key SupportedServices and
 * carries it through Android Parcels. Gson fills mSupportedServices through the annotated field.
 * The Parcel constructor and writeToParcel move that same list in and out, and CREATOR lets the
 * framework rebuild an instance by calling the Parcel constructor.
 */
package eu.dorrivik.service2.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import eu.dorrivik.service2.model.ObjectSupportedService;

import java.util.ArrayList;
import java.util.List;

/**
 * Defines received data
 */
public class GetObjectSupportedServicesResponse implements Parcelable {

	public static final Parcelable.Creator<GetObjectSupportedServicesResponse> CREATOR = new Parcelable.Creator<GetObjectSupportedServicesResponse>() {
		public GetObjectSupportedServicesResponse createFromParcel(Parcel in) {
			return new GetObjectSupportedServicesResponse(in);
		}

		public GetObjectSupportedServicesResponse[] newArray(int size) {
			return new GetObjectSupportedServicesResponse[size];
		}
	};

	@SerializedName("SupportedServices")
	public List<ObjectSupportedService> mSupportedServices = new ArrayList<ObjectSupportedService>();

	public GetObjectSupportedServicesResponse(Parcel in) {
		// Reads back the typed list that writeToParcel wrote. A null list written there comes back
		// as null rather than as an empty list, so getSupportedServices can return null after
		// unparcelling.
		mSupportedServices = in.createTypedArrayList(ObjectSupportedService.CREATOR);
	}

	public GetObjectSupportedServicesResponse() {
	}

	/**
	 * @return the mSupportedServicess
	 */
	public List<ObjectSupportedService> getSupportedServices() {
		return mSupportedServices;
	}

	/**
	 * @param supportedServices
	 *            the supportedServices to set
	 */
	public void setSupportedServices(List<ObjectSupportedService> supportedServices) {
		this.mSupportedServices = supportedServices;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flag) {
		dest.writeTypedList(mSupportedServices);
	}
}
