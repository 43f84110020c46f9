/*
 * Holds the list of user actions parsed from JSON under UserActions and carries it through Android
 * Parcels. Although it extends AppRestResult, the Parcel constructor and writeToParcel both handle
 * only the action list, so the parcel holds no base-class fields and the two methods stay in step.
 */
package eu.dorrivik.service2.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import eu.dorrivik.service2.model.UserActionVO;

import java.util.ArrayList;

/**
 * Defines received data
 */
public class GetUserActionsResponse extends AppRestResult {

	public static final Parcelable.Creator<GetUserActionsResponse> CREATOR = new Parcelable.Creator<GetUserActionsResponse>() {
		public GetUserActionsResponse createFromParcel(Parcel in) {
			return new GetUserActionsResponse(in);
		}

		public GetUserActionsResponse[] newArray(int size) {
			return new GetUserActionsResponse[size];
		}
	};

	@SerializedName("UserActions")
	public ArrayList<UserActionVO> mActions = new ArrayList<UserActionVO>();

	public GetUserActionsResponse(Parcel in) {
		// Implicitly runs the no-argument AppRestResult constructor before reading the typed list.
		mActions = in.createTypedArrayList(UserActionVO.CREATOR);
	}
	
	public GetUserActionsResponse() {
	}

	public ArrayList<UserActionVO>
	getActions() {
		return mActions;
	}

	public void setActions(ArrayList<UserActionVO> aUserActions) {
		this.mActions = aUserActions;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeTypedList(mActions);
	}
}
