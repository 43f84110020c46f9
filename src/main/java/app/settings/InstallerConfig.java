/*
 * Settings for the installer build. It answers several base settings that throw with fixed values,
 * reports the INSTALLER role, and keeps the chosen endpoint in a static field. setEndpoint,
 * reached through AppConfig.applyServerConfig, fills that field. getEndpoint, getServerUrl and
 * getAppTypeName read it, so every instance shares it.
 */
package app.settings;

import app.list.ListSortMode;
import app.util.UserRole;
import eu.quatelor.x_mobileapp.model.endpoints.Endpoint;

public class InstallerConfig extends AppConfig {

    @Override
    public UserRole getAppMode()
    {
        // The base class throws here; this build always reports the INSTALLER role.
        return UserRole.INSTALLER;
    }
    @Override
    public String getAppTypeName()
    {
        // Needs setEndpoint to have run first; while the endpoint is null, this throws
        // NullPointerException.
        return endpoint.AppType;
    }
    @Override
    public void setEndpoint(Endpoint value)
    {
        endpoint = value;
    }

    @Override
    public String  getServerUrl()
    {
        return  endpoint.ServerURL;
    }

    @Override
    public Endpoint getEndpoint(){
        return  endpoint;
    }

    /**
     * Static, so one endpoint serves every InstallerConfig object. While it is null,
     * AppConfig.getServerConfig falls back to the saved department or the first listed one.
     */
    public static Endpoint endpoint;

    @Override
    public String[] getHiddenFeatures()
    {
        // Builds a new array on each call, so callers may change it without affecting later calls.
        return new String[]{"CancelAlarm", "Holiday", "Overtime"};
    }

    @Override
    public ListSortMode getNewItemPlacement()
    {
        // A fixed placement, so AppConfig.canChangeSortOrder, which accepts only the two Default
        // modes, returns false for this build.
        return ListSortMode.FixedNewAtBottom;
    }

    @Override
    public String getServerName()
    {
        // Returns an empty name rather than the base class's NullPointerException.
        return "";
    }

    @Override
    public boolean isSyncEnabled()
    {
        return true;
    }

    @Override
    public boolean isAutoRefresh()
    {
        return true;
    }

    @Override
    public boolean isLocationTracked()
    {
        return true;
    }

    @Override
    public boolean isCalendarSynced()
    {
        return true;
    }

    @Override
    public boolean isMailSynced()
    {
        return true;
    }

    @Override
    public boolean isContactSynced()
    {
        return true;
    }

    @Override
    public boolean isSwipeEnabled()
    {
        return true;
    }

    @Override
    public boolean isNotificationSound()
    {
        return true;
    }

    @Override
    public boolean isAlarmSnooze()
    {
        return true;
    }

    @Override
    public boolean isVibrate()
    {
        return true;
    }

    @Override
    public boolean isReminderEnabled()
    {
        return true;
    }

    @Override
    public boolean isExportAllowed()
    {
        return true;
    }

    @Override
    public boolean isConnected()
    {
        return true;
    }

    @Override
    public boolean isLoggedIn()
    {
        return true;
    }

    @Override
    public boolean isSyncAll()
    {
        return true;
    }

    @Override
    public boolean isTouchEnabled()
    {
        return false;
    }

    @Override
    public boolean isLocalised()
    {
        return false;
    }

    @Override
    public boolean isPinRequired()
    {
        return true;
    }

    @Override
    public boolean isSecondPinRequired()
    {
        return true;
    }

    @Override
    public boolean isPhotoUpload()
    {
        return false;
    }

    @Override
    public boolean isAttachmentAllowed()
    {
        return true;
    }

    @Override
    public boolean isCameraAllowed()
    {
        return true;
    }

    @Override
    public boolean isAnalyticsOn()
    {
        return false;
    }

    @Override
    public boolean isRememberLogin()
    {
        return true;
    }

    @Override
    public boolean isWidgetEnabled()
    {
        return false;
    }

    @Override
    public boolean isSignatureRequired()
    {
        return true;
    }

    @Override
    public boolean isOfflineMode()
    {
        return false;
    }

    @Override
    public boolean hasProviderInfo()
    {
        return true;
    }
}
