package app.alarm.details;

import eu.dorrivik.service2.model.ObjectState;

/**
 * One row of the state list: the state, its index within its group (0 = first, which shows the
 * group header) and whether it is an open/close state.
 */
public class StateItem {

    public ObjectState state;
    public int index;
    public boolean openClose;
    public String header;

    public StateItem(ObjectState state, int index, boolean openClose, String defaultHeader, String header) {
        this.state = state;
        this.index = index;
        this.openClose = openClose;
        this.header = header;
    }
}
