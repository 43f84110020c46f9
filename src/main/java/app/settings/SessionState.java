package app.settings;

import app.util.LocationTracker;

/**
 * Session access. LoginTask changes session state only through setShowRegisterHelp.
 */
public interface SessionState{

    public String getSavedUserName();

    public String getUserName();

    public LocationTracker getLocationTracker();

    public boolean isLoggedIn();

    public void setShowRegisterHelp(boolean value);

    void saveUserName(String value);

    void track();
}
