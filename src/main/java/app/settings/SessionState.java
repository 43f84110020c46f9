package app.settings;

import app.util.LocationTracker;

/**
 * Session access. LoginTask changes login state only through setLoggedIn.
 */
public interface SessionState{

    public String getSavedUserName();

    public String getUserName();

    public LocationTracker getLocationTracker();

    public boolean isLoggedIn();

    public void setLoggedIn(boolean value);

    void saveUserName(String value);

    void track();
}
