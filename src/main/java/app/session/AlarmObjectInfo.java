/*
 * Holds the session state of one alarm object, namely its details, auth values, feature flags and
 * cached function checks, and carries it between Android components as a Parcelable. Feature
 * checks scan details.getFunctions() for fixed names and cache the answer in nullable Boolean
 * fields, which the parcel keeps, null included. setDemoMode also adds or removes the DemoType
 * header on AppRestService. The parcel constructor calls it, so unparcelling has that side effect
 * too.
 */
package app.session;

import android.os.Parcel;
import android.os.Parcelable;

import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.model.AlarmObjectDetails;
import eu.quatelor.x_mobileapp.XmobileApplication;

public class AlarmObjectInfo implements Parcelable {

    public AlarmObjectDetails details;
    public String authType;
    public String authRef;

    public boolean phoneRequired;
    public boolean emailRequired;
    public boolean smsEnabled;
    public int alarmCount;

    /**
     * null means not yet computed; isContactListEditable and isHolidayEnabled fill these in on
     * their first call.
     */
    public Boolean contactListEditable;
    public Boolean holidayEnabled;

    public boolean demoMode = false;
    public boolean autoRefresh = false;
    /** When set, an object search fetches the full object list instead (PermissionIntentService). */
    public boolean showAll = false;
    /** When set, phone numbers of contacts are shown but not offered to the dialer. */
    public boolean dialingDisabled = false;

    public AlarmObjectInfo() {}

    /**
     * appType follows value: it becomes the app type name when demo mode is on and null when it is
     * off.
     */
    public void setDemoMode(boolean value) {
        //refresh header if needed on current AppRestService instance
        try {
            if (value) {
                AppRestService.addHeader("DemoType", XmobileApplication.appSettings.getAppTypeName());
            } else {
                AppRestService.removeHeader("DemoType");
            }
        } catch(Exception e) {}

        // Reached even if the header change above threw, because that exception is caught and
        // dropped.
        appType = value ? XmobileApplication.appSettings.getAppTypeName() : null;
        demoMode = value;
    }

    public String appType;

    /**
     * Returns false as soon as the function list contains "NoContactPhoneEdit", else true. details
     * must be set. Unlike the two checks below, this answer is not cached.
     */
    public boolean isPhoneEditable() {
        for (String f : details.getFunctions()) {
            if ("NoContactPhoneEdit".equals(f)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Computes once and caches: a stored value is returned directly, so later changes to the
     * details' functions are not seen until contactListEditable is reset to null.
     */
    public boolean isContactListEditable() {
        if (contactListEditable != null) {
            return contactListEditable;
        }
        for (String f : details.getFunctions()) {
            if ("Contactlist-edit".equals(f)) {
                return (contactListEditable = true);
            }
        }
        return (contactListEditable = false);
    }

    /**
     * Same caching as isContactListEditable, but keyed on the "Holiday" function name.
     */
    public boolean isHolidayEnabled() {
        if (holidayEnabled != null) {
            return holidayEnabled;
        }
        for (String f : details.getFunctions()) {
            if ("Holiday".equals(f)) {
                return (holidayEnabled = true);
            }
        }
        return (holidayEnabled = false);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the read order in the Parcel constructor exactly. Each boolean
     * is written as one byte, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(details, flags);
        dest.writeString(authType);
        dest.writeString(authRef);
        dest.writeByte(phoneRequired ? (byte) 1 : 0);
        dest.writeByte(emailRequired ? (byte) 1 : 0);
        dest.writeByte(smsEnabled ? (byte) 1 : 0);
        dest.writeInt(alarmCount);

        dest.writeByte(demoMode ? (byte) 1 : 0);
        dest.writeByte(autoRefresh ? (byte) 1 : 0);
        dest.writeString(appType);

        // writeValue keeps null for the Boolean caches across the round trip, so the
        // not-yet-computed state is preserved.
        dest.writeValue(contactListEditable);
        dest.writeValue(holidayEnabled);

        dest.writeByte(showAll ? (byte) 1 : 0);
        dest.writeByte(dialingDisabled ? (byte) 1 : 0);
    }

    /**
     * Reads fields in the same order writeToParcel wrote them; a change on one side must be
     * mirrored on the other.
     */
    public AlarmObjectInfo(Parcel in) {
        details = in.readParcelable(AlarmObjectDetails.class.getClassLoader());
        authType = in.readString();
        authRef = in.readString();
        phoneRequired = in.readByte() != 0;
        emailRequired = in.readByte() != 0;
        smsEnabled = in.readByte() != 0;
        alarmCount = in.readInt();

        // Goes through setDemoMode, so restoring a demo object also re-adds the DemoType header.
        // The appType set there is then replaced by the parcelled value on the next read.
        setDemoMode(in.readByte() != 0);
        autoRefresh = in.readByte() != 0;
        appType = in.readString();

        contactListEditable = (Boolean) in.readValue(Boolean.class.getClassLoader());
        holidayEnabled = (Boolean) in.readValue(Boolean.class.getClassLoader());

        showAll = in.readByte() != 0;
        dialingDisabled = in.readByte() != 0;
    }

    public static final Creator<AlarmObjectInfo> CREATOR = new Creator<AlarmObjectInfo>() {
        @Override
        public AlarmObjectInfo createFromParcel(Parcel in) {
            return new AlarmObjectInfo(in);
        }

        @Override
        public AlarmObjectInfo[] newArray(int size) {
            return new AlarmObjectInfo[size];
        }
    };

}
