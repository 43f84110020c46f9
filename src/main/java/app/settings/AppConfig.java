package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import app.localization.ProviderInfo;
import app.rest.tasks.ContactSyncTask;
import app.rest.tasks.ServiceCallHandler;
import app.list.ListSortMode;
import app.util.UserRole;
import app.util.DepartmentStore;
import eu.dorrivik.service2.AppRestConfig;
import eu.dorrivik.service2.AppRestService;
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
    public ProviderInfo department;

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

    /**
     * Shown after the version on the About screen of a debug build: the server the build talks to.
     */
    public String getBuildInfo()
    {
        return getEndpoint() == null ? "" : getEndpoint().ServerURL;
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
     * The application's context, set by the application at start; the stored settings are read
     * through it.
     */
    public Context context;

    /**
     * The server the app talks to: the chosen endpoint (before one is chosen, the saved department's
     * or else the first listed one), with the server URL and app type stored in the settings
     * ("ServerUrl", "AppType", written by the login screen) over it.
     */
    public Endpoint getServerConfig() {
        Context ctx = context;
        Endpoint chosen = getEndpoint();
        if (chosen == null) {
            ProviderInfo department = DepartmentStore.getSavedDepartment(ctx);
            if (department == null) {
                if (DepartmentStore.departments == null) DepartmentStore.loadDepartments(ctx);
                if (DepartmentStore.departments != null && !DepartmentStore.departments.isEmpty()) {
                    department = DepartmentStore.departments.get(0);
                }
            }
            chosen = department != null ? department.endpoint : new Endpoint();
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        Endpoint server = new Endpoint();
        server.ServerURL = prefs.getString("ServerUrl", chosen.ServerURL);
        server.AppType = prefs.getString("AppType", chosen.AppType);
        server.AuthType = chosen.AuthType;
        return server;
    }

    /**
     * Applies the stored server setting to the endpoint and to the REST service's config.
     */
    public void applyServerConfig() {
        Endpoint server = getServerConfig();
        setEndpoint(server);
        AppRestConfig config = new AppRestConfig.Builder()
                .setAppType(server.AppType)
                .setEndPoint(server.ServerURL)
                .setAutoLogin(false)
                .setAcceptAllCertificates(acceptAllCertificates()).build();
        AppRestService.setConfig(context, config);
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

    /**
     * Once after each login (the login screen sets the preference) asks the server for the user's
     * security question; the application's createNextTask opens the question screen when none is
     * set. Returns whether the check ran.
     */
    public boolean showSecurityQuestion() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (!prefs.getBoolean("PREFERENCE_SHOULD_VALIDATE_SECURITY_QUESTION", false)) {
            return false;
        }
        prefs.edit().putBoolean("PREFERENCE_SHOULD_VALIDATE_SECURITY_QUESTION", false).apply();
        new ServiceCallHandler(context).execute(new ContactSyncTask(), false);
        return true;
    }

    public boolean canDeleteAccount() {
        return true;
    }

    /**
     * True once a department (provider) has been chosen.
     */
    public boolean hasDepartment() {
        return department != null;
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
    public void onServerUrlChanged() {
        applyServerConfig();
    }

    public void onAppTypeChanged() {
        applyServerConfig();
    }
    public void checkSession() { }
    public void onObjectSelected() { }

    /**
     * Object test mode: the zone (walk) test button, and whether it needs everything in test.
     */
    public boolean isZoneTestEnabled() {
        return true;
    }

    public boolean isZoneTestOnlyInFullTest() {
        return false;
    }

    public boolean isTestBarEnabled() {
        return true;
    }

    public void onObjectTestOpened() { }
    public void onObjectTestAction() { }
    public void checkTestTime() { }
    public void checkAlarmGroups() { }
    public void checkInTestState() { }
    public void ensureSession() { }
    public void renewID() { }
    public void renewSession() { }

    public String getTitle() {
        return null;
    }

    public String getDeviceId() {
        return null;
    }

    /**
     * The object list's second page (stored alarms); installers never get it.
     */
    public boolean isAlarmTabEnabled() {
        return true;
    }

    /**
     * Set while the account holds exactly one object, whose detail the list opens directly.
     */
    public boolean singleObjectMode;

    public void setSingleObjectMode() {
        singleObjectMode = true;
    }

    public void clearSingleObjectMode() {
        singleObjectMode = false;
    }

    /**
     * Contacts page: which kind the object detail shows, and what may be changed on it.
     */
    public void prepareContacts() { }
    public void prepareContactOverview() { }

    public boolean useAlarmContacts() {
        return true;
    }

    public boolean useContactList() {
        return false;
    }

    public boolean useContactMethods() {
        return true;
    }

    public boolean useContactListDetail() {
        return true;
    }

    public boolean useEditContactActivity() {
        return false;
    }

    public boolean canEditContacts() {
        return true;
    }

    public boolean canSortContacts() {
        return true;
    }

    public boolean canAddContacts() {
        return false;
    }

    public boolean canEditContactLists() {
        return true;
    }

    public boolean hasContactAccess() {
        return true;
    }

    /**
     * The contact lists whose rows may be opened for editing.
     */
    public int[] getContactListIds() {
        return new int[0];
    }

    public boolean isDetailTextEnabled() {
        return false;
    }

    public boolean isPhoneEditAllowed() {
        return true;
    }

    /**
     * Screen hooks of the object screens; this build does nothing at these points.
     */
    public void changeSettingsNames() { }
    public void checkClientZones() { }
    public void clear() { }
    public void clearNavigationStack() { }
    public void clearSearch() { }
    public void endSearch() { }
    public void getGroupSettings() { }
    public void hideLoading() { }
    public void showLoading() { }
    public void onActivityResumed() { }
    public void onAlarmButtonClicked() { }
    public void onAlarmsChanged() { }
    public void onEmptySearch() { }
    public void onFunctionsLoaded() { }
    public void onScreenStarted() { }
    public void onSearchResumed() { }
    public void onSearchStopped() { }
    public void prepareTabs() { }
    public void refreshData() { }
    public void refreshObjectTitle() { }
    public void refreshSettings() { }
    public void startAlarmFunctions() { }
    public void startOvertimeFunctions() { }
    public void finishFunctionList() { }
    public void updateDisplay() { }
    public void updateSettings() { }

    /**
     * What the object list, alarm and search screens show.
     */
    public boolean showAddresses() {
        return true;
    }

    public boolean showGroupReferences() {
        return false;
    }

    public boolean showImages() {
        return true;
    }

    public boolean showNames() {
        return true;
    }

    public boolean showPrefixes() {
        return true;
    }

    public boolean showReferences() {
        return true;
    }

    public boolean showTransmitters() {
        return true;
    }

    public boolean showObjectTitle() {
        return true;
    }

    public boolean isAssistanceEnabled() {
        return false;
    }

    public boolean isCancelAllowed() {
        return true;
    }

    public boolean isDispatchEnabled() {
        return false;
    }

    public boolean isObjectImageEnabled() {
        return true;
    }

    public boolean isResultCounterEnabled() {
        return false;
    }

    public boolean useContactsOverview() {
        return false;
    }

    public boolean useOldStyleContacts() {
        return false;
    }

    /**
     * Lets a build add its own entries to an object's function list; this one adds none.
     */
    public void customizeFunctions(java.util.List<?> functions) { }

    /**
     * The alarm centre's phone number; empty when the build has none.
     */
    public String getPhoneNumber() {
        return "";
    }

    /**
     * Log lists: the user may flip the order only in the Default placement modes; lines are sorted
     * by the number after the first '.' in their id when useLogIdOrder, else by time.
     */
    public boolean canChangeSortOrder() {
        return getNewItemPlacement() == ListSortMode.DefaultNewOnTop || getNewItemPlacement() == ListSortMode.DefaultNewAtBottom;
    }

    public boolean useLogIdOrder() {
        return false;
    }

    /**
     * Contact member screens: what the detail, edit and absence screens show.
     */
    public void refreshRights() { }

    /**
     * Whether a finished absence reload (ContactDetailTask) opens the contact detail screen. The
     * screens that run it show that contact already and refresh themselves, so it does not.
     */
    public boolean isContactDetailEnabled() {
        return false;
    }

    public boolean usesContactSearch() {
        return true;
    }

    public boolean isContactEditEnabled() {
        return true;
    }

    public boolean hidesAbsenceTab() {
        return false;
    }

    public boolean isTitleVisible() {
        return true;
    }

    public boolean isInviteEnabled() {
        return false;
    }

    public boolean isPhoneVisible() {
        return true;
    }

    public boolean isMultiplePhonesEnabled() {
        return true;
    }

    public boolean isEmailVisible() {
        return false;
    }

    public boolean isDialingEnabled() {
        return true;
    }

    public boolean isMiddleNameEnabled() {
        return false;
    }

    public boolean isPhoneEnabled() {
        return true;
    }

    public boolean isRoleEnabled() {
        return false;
    }

    public boolean showContactPhones() {
        return true;
    }

    public boolean isPhoneDescriptionEnabled() {
        return false;
    }

    public boolean isContactMethodsEnabled() {
        return true;
    }

    public boolean isPinSet() {
        return true;
    }

    public void setPin() { }
}
