/*
 * Holds one object and one activity parsed from JSON under Object and Activity, with plain getters
 * and setters. It defines no Parcel constructor or CREATOR of its own.
 */
package eu.dorrivik.service2.response;

import com.google.gson.annotations.SerializedName;

import eu.dorrivik.service2.model.MGuardActivityVO;
import eu.dorrivik.service2.model.MGuardObjectVO;

/**
 * Defines a Dorrivik MguardLiteGetObjectDetailsResponse object.
 */
public class MguardLiteGetObjectDetailsResponse extends AppRestResult {

    @SerializedName("Activity")
    public MGuardActivityVO mActivity;

    @SerializedName("Object")
    public MGuardObjectVO mObject;

    public MguardLiteGetObjectDetailsResponse() {
    }

    public MGuardActivityVO getActivity() {
        return mActivity;
    }

    public MGuardObjectVO getObject() {
        return mObject;
    }

    public void setActivity( MGuardActivityVO activity ) {
        mActivity = activity;
    }

    public void setObject( MGuardObjectVO object ) {
        mObject = object;
    }
}
