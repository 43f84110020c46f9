package app.settings;

import app.localization.ProviderInfo;
import app.list.ListSortMode;
import app.util.UserRole;
import eu.quatelor.x_mobileapp.model.endpoints.Endpoint;

/**
 * Base settings. Members that return a constant give the default every subclass inherits. Members
 * that throw NullPointerException have no default and must be overridden before any caller reaches
 * them.
 */
public class AppConfig {

    public boolean isLoggingEnabled(){
        return false;
    }

    public boolean isStrictMode(){
        return false;
    }

    static {
        ListSortMode sortMode = ListSortMode.DefaultNewOnTop;
    }

    public boolean isSecure() {
        return true;
    }

    /**
     * There is no backing field here, so getEndpoint and setEndpoint both throw until a subclass
     * supplies storage. InstallerConfig does this with a static field.
     */
    public Endpoint getEndpoint() {
        throw new NullPointerException();
    }

    public void setEndpoint(Endpoint value) {
        throw new NullPointerException();
    }

    public boolean isTracked() {
        return true;
    }
    /**
     * Public and never assigned in this class, so it stays null unless a caller sets it.
     */
    public ProviderInfo store;

    public boolean isDemoMode() {
        return false;
    }

    /**
     * Throws here. InstallerConfig reads it from the endpoint's ServerURL.
     */
    public String getServerUrl()
    {
        throw new NullPointerException();
    }
    public boolean isExperimental()
    {
        return false;
    }
    public boolean isBeta()
    {
        return false;
    }

    /**
     * Returns a new empty array on each call. Callers get zero pinned indexes and can change the
     * array without affecting later calls.
     */
    public int[] getPinnedIndexes()
    {
        return new int[0];
    }

    /**
     * No default placement here. InstallerConfig answers FixedNewAtBottom.
     */
    public ListSortMode getNewItemPlacement()
    {
        throw new NullPointerException();
    }

    /**
     * No default role here. InstallerConfig answers UserRole.INSTALLER.
     */
    public UserRole getAppMode()
    {
        throw new NullPointerException();
    }

    public String getAppTypeName()
    {
        throw new NullPointerException();
    }

    public String getServerName()
    {
        throw new NullPointerException();
    }

    public boolean isPreviewEnabled()
    {
        return false;
    }

    public boolean isRatingPrompt()
    {
        return false;
    }

    public boolean isDebugBuild()
    {
        return false;
    }


    public boolean isFullscreen()
    {
        return false;
    }


    public boolean isCollapsed()
    {
        return false;
    }

    public boolean isExpandable()
    {
        return false;
    }

    public boolean isMapEnabled()
    {
        return false;
    }

    public boolean isInlineEdit()
    {
        return false;
    }

    public boolean isMultiSelect()
    {
        return false;
    }

    public boolean isHapticFeedback()
    {
        return true;
    }

    public boolean isRoundedCorners()
    {
        return true;
    }

    public boolean isAnimated()
    {
        return true;
    }

    public boolean isTwoPane()
    {
        return true;
    }

    public boolean isWrapText()
    {
        return true;
    }

    /**
     * Both do nothing in the base class, so calling them changes no state unless a subclass
     * overrides them.
     */
    public void resetDefaults() { }
    public void clearCache() { }


    public boolean isShortcutsEnabled()
    {
        return true;
    }

    /**
     * This and the other throwing flags have no false default. A subclass that does not override
     * one fails at the first call rather than silently answering false.
     */
    public boolean isSyncEnabled()
    {
        throw new NullPointerException();
    }

    public boolean isAutoRefresh()
    {
        throw new NullPointerException();
    }


    public boolean isHidden()
    {
        return false;
    }

    public boolean isReadOnly()
    {
        return false;
    }

    public boolean isPrintable()
    {
        return false;
    }


    public boolean isLocationTracked()
    {
        throw new NullPointerException();
    }

    public boolean isCalendarSynced()
    {
        throw new NullPointerException();
    }

    public boolean isMailSynced()
    {
        throw new NullPointerException();
    }

    public boolean isContactSynced()
    {
        throw new NullPointerException();
    }

    public boolean isSwipeEnabled()
    {
        throw new NullPointerException();
    }

    public boolean isDarkTheme()
    {
        return false;
    }

    public boolean isStatusBarVisible()
    {
        return true;
    }

    public boolean isNotificationSound()
    {
        throw new NullPointerException();
    }

    public boolean isAlarmSnooze()
    {
        throw new NullPointerException();
    }

    public boolean isFilterVisible()
    {
        return true;
    }

    public boolean isTimestamped()
    {
        return true;
    }

    public boolean isVibrate()
    {
        throw new NullPointerException();
    }

    public boolean isReminderEnabled()
    {
        throw new NullPointerException();
    }


    public boolean isExportAllowed()
    {
        throw new NullPointerException();
    }

    public boolean isConnected()
    {
        throw new NullPointerException();
    }

    public boolean isLoggedIn()
    {
        throw new NullPointerException();
    }

    public boolean isGridView()
    {
        return true;
    }

    public boolean isSyncAll()
    {
        throw new NullPointerException();
    }


    public boolean isTouchEnabled()
    {
        throw new NullPointerException();
    }

    public boolean isRefreshOnResume()
    {
        return true;
    }

    public boolean isAutoSave()
    {
        return false;
    }

    public boolean isLocalised()
    {
        throw new NullPointerException();
    }

    public boolean isOfflineSearch()
    {
        return false;
    }

    public boolean isPinRequired()
    {
        throw new NullPointerException();
    }
    public boolean isSecondPinRequired()
    {
        throw new NullPointerException();
    }
    public boolean  isPhotoUpload()
    {
        throw new NullPointerException();
    }
    public boolean  isAttachmentAllowed()
    {
        throw new NullPointerException();
    }


    public boolean  isCameraAllowed()
    {
        throw new NullPointerException();
    }
    public boolean  isPushEnabled()
    {
        return true;
    }

    public boolean  isAnalyticsOn()
    {
        throw new NullPointerException();
    }
    public boolean  isLandscapeLocked()
    {
        return false;
    }

    public boolean isTabletLayout()
    {
        return false;
    }
    public boolean  isHistoryEnabled()
    {
        return false;
    }

    public boolean  isRememberLogin()
    {
        throw new NullPointerException();
    }
    public boolean  isWidgetEnabled()
    {
        throw new NullPointerException();
    }
    public boolean isSignatureRequired()
    {
        throw new NullPointerException();
    }
    public boolean isOfflineMode()
    {
        throw new NullPointerException();
    }
    public boolean isHelpVisible()
    {
        return true;
    }
    public boolean isSplash()
    {
        return true;
    }
    /**
     * Throws here. InstallerConfig returns a new three-element array on every call.
     */
    public String[] getHiddenFeatures()
    {
        throw new NullPointerException();
    }

    public boolean isCompactList()
    {
        return false;
    }

    public boolean isSearchEnabled()
    {
        return false;
    }

    public boolean isBadgeVisible()
    {
        return false;
    }

    /**
     * The server the process starts with: the chosen endpoint, or an empty one until a department
     * is chosen.
     */
    public Endpoint getServerConfig() {
        return getEndpoint() != null ? getEndpoint() : new Endpoint();
    }

    public boolean acceptAllCertificates() {
        return false;
    }

    public boolean isPrivacyLockEnabled() {
        return true;
    }

    public String getDefaultUserName() {
        return "";
    }

    /**
     * Menu visibility answers. BaseActivity hides these items whatever they return.
     */
    public boolean prepareSettingsMenu() {
        return false;
    }

    public boolean prepareSecurityMenu() {
        return false;
    }

    public boolean prepareAddMenu() {
        return false;
    }

    public boolean prepareProfileMenu() {
        return false;
    }

    public boolean showSecurityQuestion() {
        return false;
    }

    public boolean canDeleteAccount() {
        return true;
    }

    /**
     * True once a department (provider) has been chosen.
     */
    public boolean isCustomEndpoint() {
        return store != null;
    }

    /**
     * True when this build offers a list of departments to choose from.
     */
    public boolean hasProviderInfo() {
        return false;
    }

    public boolean isSignUpEnabled() {
        return true;
    }

    public boolean isResetPasswordEnabled() {
        return true;
    }

    public boolean isDemoEnabled() {
        return true;
    }

    public boolean isServerConfigEditable() {
        return false;
    }

    public boolean getTestMode() {
        return false;
    }

    public boolean useFixedCodeHints() {
        return false;
    }

    public boolean isAppRestMode() {
        return true;
    }

    public boolean isPasswordPolicyEnabled() {
        return true;
    }

    public boolean isTermsAvailable() {
        return true;
    }

    public boolean isContactDetailsEnabled() {
        return true;
    }

    /**
     * Hooks with nothing to do in these settings.
     */
    public void refreshProvider() { }
    public void clearSearchState() { }
    public void loadAppSettings() { }
    public void onServerUrlChanged() { }
    public void onAppTypeChanged() { }
    public void checkSession() { }
}
