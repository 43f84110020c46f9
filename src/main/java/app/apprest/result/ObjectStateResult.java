/*
 * Holds object states and offers three views that split them by state class: openclose states
 * sorted by name, config states, and all others. Each view builds a new list on every call and
 * leaves states unchanged. The states list is parcelled as a typed list after the base fields.
 */
package app.apprest.result;

import android.os.Parcel;
import android.os.Parcelable;

import eu.dorrivik.service2.model.ObjectState;
import eu.dorrivik.service2.response.AppRestBaseResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ObjectStateResult extends AppRestBaseResult {

    /**
     * Starts empty, but the Parcel constructor replaces it with the list that was read, which is
     * null if null was written.
     */
    public List<ObjectState> states = new ArrayList<ObjectState>();

    public ObjectStateResult(int statusCode, String errorMessage) {
        super(statusCode, errorMessage);
    }

    public ObjectStateResult(int statusCode, Throwable error) {
        super(statusCode, error);
    }

    /**
     * Example: openclose states named B and A, plus one config state, give [A, B].
     * Collections.sort is stable, so states with equal names keep their order from states.
     */
    public List<ObjectState> sortedOpenCloseStates() {
        List<ObjectState> openCloseLines = new ArrayList<>();
        for (ObjectState s : states) {
            if ("openclose".equals(s.getStateClass())) openCloseLines.add(s);
        }
        Collections.sort(openCloseLines, new Comparator<ObjectState>() {
            @Override
            public int compare(ObjectState lhs, ObjectState rhs) {
                return lhs.getName().compareTo(rhs.getName());
            }
        });
        return openCloseLines;
    }

    /**
     * Takes every state whose class is neither config nor openclose, including a null class.
     * Together the three views put each state in exactly one list, and this one keeps the original
     * order.
     */
    public List<ObjectState> otherStates() {
        List<ObjectState> otherLines = new ArrayList<>();
        for (ObjectState s : states) {
            if (!"config".equals(s.getStateClass()) && !"openclose".equals(s.getStateClass())) otherLines.add(s);
        }
        return otherLines;
    }

    /**
     * Keeps the order of states and does no sorting, unlike sortedOpenCloseStates.
     */
    public List<ObjectState> configStates() {
        List<ObjectState> configLines = new ArrayList<>();
        for (ObjectState s : states) {
            if ("config".equals(s.getStateClass())) configLines.add(s);
        }
        return configLines;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(states);
    }

    private ObjectStateResult(Parcel in) {
        super(in);
        this.states = in.createTypedArrayList(ObjectState.CREATOR);
    }

    public static final Parcelable.Creator<ObjectStateResult> CREATOR = new Parcelable.Creator<ObjectStateResult>() {
        @Override
        public ObjectStateResult createFromParcel(Parcel source) {
            return new ObjectStateResult(source);
        }

        @Override
        public ObjectStateResult[] newArray(int size) {
            return new ObjectStateResult[size];
        }
    };
}
