/*
 * Robolectric tests for the account and general screens, each reached through the screens and
 * Intents the app itself starts: register, password reset, demo, credentials, unlock, expired
 * password, terms, deleting the account, resetting credentials, pending notifications, the
 * security question, profile, settings, about and the menus. For each test an AppRestServer runs;
 * its state() shapes the answers (flagged users, login messages, update lists) and records what
 * the app sent. follow builds the next screen from the Intent the current one recorded, and
 * redirectFrom first waits for that Intent's class. AppHost.Answers counters let tests wait for a
 * known number of answers.
 */
package eu.quatelor.x_mobileapp.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.session.PushStorage;
import eu.dorrivik.service2.AppRestService;
import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.AppHost;
import eu.quatelor.x_mobileapp.XmobileApplication;
import eu.quatelor.x_mobileapp.services.PushTest;
import eu.quatelor.x_mobileapp.ui.account.changepassword.ChangePasswordActivity;
import eu.quatelor.x_mobileapp.ui.account.credentials.CredentialsActivity;
import eu.quatelor.x_mobileapp.ui.account.delete.DeleteAccountActivity;
import eu.quatelor.x_mobileapp.ui.account.login.LoginActivity;
import eu.quatelor.x_mobileapp.ui.account.register.RegisterActivity;
import eu.quatelor.x_mobileapp.ui.account.register.RegistrationSubmittedActivity;
import eu.quatelor.x_mobileapp.ui.account.resetpassword.ResetPasswordActivity;
import eu.quatelor.x_mobileapp.ui.account.security.SecurityQuestionActivity;
import eu.quatelor.x_mobileapp.ui.account.terms.AcceptTermsActivity;
import eu.quatelor.x_mobileapp.ui.general.departments.DepartmentSelectorActivity;
import eu.quatelor.x_mobileapp.ui.general.notifications.NotificationActivity;
import eu.quatelor.x_mobileapp.ui.general.settings.SettingsActivity;
import eu.quatelor.x_mobileapp.ui.objects.AlarmObjectsActivity;
import stubs.server.AppRestServer;

/** The account and general screens, each reached the way the app reaches it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * Started in setUp and stopped in tearDown, so each test has a server of its own.
     */
    private AppRestServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        // Clearing the toast record at the start means the toast checks see only this test's
        // toasts.
        ShadowToast.reset();
    }

    @After
    public void tearDown() {
        // demoMode lives on the static PushStorage.details and keeps its value after a test ends,
        // so it is turned off after every test.
        PushStorage.details.setDemoMode(false);
        server.stop();
    }

    @Test
    public void registerFromLoginCreatesTheUser() {
        RegisterActivity register = openRegister();
        // lastCaptcha is the code the server issued for the image the register screen loaded
        // during openRegister.
        fillRegister(register, "new@example.com", "abcdef1", server.state().lastCaptcha());
        register.findViewById(R.id.buttonRegister).performClick();

        AppHost.waitUntil("the confirmation", () -> AppHost.nextActivity(register) == RegistrationSubmittedActivity.class);
        // The confirmation screen names the new e-mail, the server now holds that user, and its OK
        // button leads back to login.
        Activity done = follow(register);
        assertTrue(AppHost.text(done, R.id.registerSubmittedText).contains("new@example.com"));
        assertNotNull(server.state().user("new@example.com"));
        done.findViewById(R.id.buttonOk).performClick();
        assertEquals(LoginActivity.class, AppHost.nextActivity(done));
    }

    @Test
    public void registerChecksThePolicyAndAWrongCaptchaGivesANewOne() {
        RegisterActivity register = openRegister();
        // abcdefg has no digit, so the password policy fetched in openRegister rejects it on the
        // device with the policy's message.
        fillRegister(register, "new@example.com", "abcdefg", server.state().lastCaptcha());
        register.findViewById(R.id.buttonRegister).performClick();
        assertEquals("At least one digit", String.valueOf(((EditText) register.findViewById(R.id.editPassword)).getError()));

        // The second try meets the policy but has a wrong captcha: the server refuses it, the
        // captcha field is emptied for a new code and no user is created.
        fillRegister(register, "new@example.com", "abcdef1", "WRONG");
        register.findViewById(R.id.buttonRegister).performClick();
        AppHost.waitUntil("the message", () -> register.getString(R.string.alert_incorrrectemail_register)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", AppHost.text(register, R.id.editCaptcha));
        assertNull(server.state().user("new@example.com"));
    }

    @Test
    public void resetPasswordSendsTheMail() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editUser)).setText("user@example.com");
        // The e-mail is typed before the reset button is pressed; the sent dialog later names the
        // same address.
        login.findViewById(R.id.buttonResetPassword).performClick();
        AppHost.waitUntil("the reset screen", () -> AppHost.nextActivity(login) == ResetPasswordActivity.class);
        ResetPasswordActivity reset = follow(login);

        ((EditText) reset.findViewById(R.id.editCaptcha)).setText("WRONG");
        reset.findViewById(R.id.buttonApply).performClick();
        // A wrong captcha gives the captcha_error toast; only the right code leads to the sent
        // dialog, and the server then holds a single TemporaryPassword record.
        AppHost.waitUntil("the captcha error", () -> reset.getString(R.string.captcha_error).equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) reset.findViewById(R.id.editCaptcha)).setText(server.state().lastCaptcha());
        reset.findViewById(R.id.buttonApply).performClick();
        AppHost.waitUntil("the sent dialog", () -> dialogSays(reset.getString(R.string.reset_email_sent, "user@example.com")));
        assertEquals(1, server.state().records("TemporaryPassword").size());
    }

    @Test
    public void demoOpensTheObjectListInDemoMode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Demo needs no credentials: it sets the static demo flag, which tearDown resets, and the
        // list's title ends with the demo label.
        login.findViewById(R.id.buttonDemo).performClick();
        AppHost.waitUntil("the object list", () -> AppHost.nextActivity(login) == AlarmObjectsActivity.class);
        assertTrue(PushStorage.details.demoMode);
        AlarmObjectsActivity objects = follow(login);
        assertTrue(String.valueOf(objects.getSupportActionBar().getTitle()).endsWith(objects.getString(R.string.demo)));
    }

    @Test
    public void wantCredentialsAsksForThemAndSavesThem() {
        // This user's login leads to the credentials screen instead of the list; once() asserts
        // that the security-question check is still waiting for later.
        CredentialsActivity creds = once(redirectAfterLogin("creds@example.com", "secret5", CredentialsActivity.class));
        ((EditText) creds.findViewById(android.R.id.content).findViewWithTag("Username")).setText("inst1");
        ((EditText) creds.findViewById(android.R.id.content).findViewWithTag("Pin")).setText("1234");
        ((EditText) creds.findViewById(R.id.editCaptcha)).setText(server.state().lastCaptcha());
        creds.findViewById(R.id.buttonSetCredentials).performClick();

        // The screen closes after the server takes the credentials, and the same user then logs in
        // straight to the object list.
        AppHost.waitUntil("the screen closed", creds::isFinishing);
        JsonObject saved = server.state().user("creds@example.com").getAsJsonObject("Credentials");
        // The saved Pin is read from the second entry of the Facman array in the user's
        // Credentials object on the server.
        assertEquals("1234", saved.getAsJsonArray("Facman").get(1).getAsJsonObject().get("Value").getAsString());
        loggedIn("creds@example.com", "secret5");
    }

    @Test
    public void credentialsLogOutGoesToLogin() {
        CredentialsActivity creds = once(redirectAfterLogin("creds@example.com", "secret5", CredentialsActivity.class));
        // Logging out here starts login with the logout flag, the same Intent the object list's
        // menu starts.
        creds.findViewById(R.id.buttonLogout).performClick();
        Intent next = shadowOf(creds).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("param_extra_logout", false));
    }

    @Test
    public void loginAgainUnlocksWithThePassword() throws Exception {
        // The counters start before login, so the waits below see the exact number of answers.
        AppHost.Answers answers = AppHost.Answers.count();
        AppHost.logIn("user@example.com", "secret1");
        ActivityController<AlarmObjectsActivity> objects = Robolectric.buildActivity(AlarmObjectsActivity.class).setup();
        // Two object-list answers and one security-question answer must be in before the session
        // ends, so none of them can be mistaken for the refused answer that follows.
        AppHost.waitUntil("the list's answers", () -> answers.objectLists.get() == 2 && answers.questions.get() == 1);
        // Ending the session on the server directly leaves the app still treating itself as logged
        // in.
        AppRestService.getService().Logout().execute();
        // Back on the list, it asks again and is refused: the unlock screen. The check after login ran before.
        objects.pause().resume();
        List<Intent> started = new ArrayList<>();
        // unlocks counts the started Intents naming UnlockActivity; exactly one means the refusal
        // opened a single unlock screen.
        AppHost.waitUntil("the unlock screen", () -> unlocks(AppHost.takeStarted(started)) == 1);
        UnlockActivity unlock = Robolectric.buildActivity(UnlockActivity.class, started.get(started.size() - 1)).setup().get();
        assertEquals("user@example.com", AppHost.text(unlock, R.id.labelUser));
        // The unlock screen shows the user's e-mail and no captcha field.
        assertEquals(View.GONE, unlock.findViewById(R.id.editCaptcha).getVisibility());

        ((EditText) unlock.findViewById(R.id.editPassword)).setText("secret1");
        unlock.findViewById(R.id.buttonLogon).performClick();
        AppHost.waitUntil("the object list", () -> AppHost.nextActivity(unlock) == AlarmObjectsActivity.class);
        // After the password is accepted, no second unlock screen has started, and the server has
        // seen two logins: the first one and the unlock.
        assertEquals(1, unlocks(AppHost.takeStarted(started)));
        assertEquals(2, server.state().requests("Login").size());
    }

    @Test
    public void anExpiredPasswordIsChanged() {
        // This user's password has expired, so login ends on the change screen, which starts
        // without a captcha.
        ChangePasswordActivity change = once(redirectAfterLogin("expired@example.com", "secret3", ChangePasswordActivity.class));
        assertEquals(View.GONE, change.findViewById(R.id.imageContainer).getVisibility());
        fillPasswords(change, "wrong", "newpass1");
        AppHost.waitUntil("the error", () -> "The current password is not correct".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong current password gives the server's toast and empties the old-password field.
        assertEquals("", AppHost.text(change, R.id.editOldPassword));

        fillPasswords(change, "secret3", "newpass1");
        AppHost.waitUntil("the done dialog", () -> dialogSays("Your password has been changed"));
        // Confirming the done dialog closes the screen; the server now holds the new password,
        // clears PasswordExpired and accepts the new password at the next login.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitUntil("the screen closed", change::isFinishing);
        JsonObject u = server.state().user("expired@example.com");
        assertEquals("newpass1", u.get("Password").getAsString());
        assertFalse(u.get("PasswordExpired").getAsBoolean());
        loggedIn("expired@example.com", "newpass1");
    }

    @Test
    public void termsMustBeTickedAndAreThenAcceptedAndTheLinksOpenTheDepartmentsPages() {
        // The login starts from a picked department, and the links open that department's pages.
        AcceptTermsActivity terms = once(logIn(pickDepartment(), "terms@example.com", "secret2", AcceptTermsActivity.class));
        terms.findViewById(R.id.linkButtonA).performClick();
        // Each getNextStartedActivity takes the Intent it returns, so the next assert sees the
        // next start.
        assertEquals("https://www.example.com/terms", shadowOf(terms).getNextStartedActivity().getDataString());
        terms.findViewById(R.id.linkButtonB).performClick();
        assertEquals("https://www.example.com/privacy", shadowOf(terms).getNextStartedActivity().getDataString());
        shadowOf(terms).clickMenuItem(R.id.itemPrivacy);
        assertEquals("https://www.example.com/privacy", shadowOf(terms).getNextStartedActivity().getDataString());

        // Submitting with the box unticked puts an error on the checkbox and sends no AcceptTerms
        // request.
        terms.findViewById(R.id.buttonSubmit).performClick();
        assertNotNull(((CheckBox) terms.findViewById(R.id.checkTerms)).getError());
        assertTrue(server.state().requests("AcceptTerms").isEmpty());

        ((CheckBox) terms.findViewById(R.id.checkTerms)).setChecked(true);
        terms.findViewById(R.id.buttonSubmit).performClick();
        AppHost.waitUntil("the object list", () -> AppHost.nextActivity(terms) == AlarmObjectsActivity.class);
        assertTrue(server.state().user("terms@example.com").get("TermsAccepted").getAsBoolean());
        // The object list runs the check after login: this user has no question yet.
        redirectFrom(follow(terms), SecurityQuestionActivity.class);
    }

    @Test
    public void deleteAccountFromTheMenu() {
        AlarmObjectsActivity objects = loggedIn("user@example.com", "secret1");
        // Every submit goes through a confirm dialog; with a wrong password the toast shows the
        // server's error and the account stays.
        shadowOf(objects).clickMenuItem(R.id.itemDeleteAccount);
        DeleteAccountActivity delete = follow(objects);

        ((EditText) delete.findViewById(R.id.passwordText)).setText("wrong");
        delete.findViewById(R.id.buttonSubmit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitUntil("the error", () -> "The password is not correct".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) delete.findViewById(R.id.passwordText)).setText("secret1");
        delete.findViewById(R.id.buttonSubmit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // On success the app starts login, and the server no longer has the user.
        AppHost.waitUntil("the login screen", () -> AppHost.nextActivity(delete) == LoginActivity.class);
        assertNull(server.state().user("user@example.com"));
        // Built while the lock is still on, the login screen asks nothing that the server would refuse.
        once(follow(delete));
    }

    @Test
    public void resetCredentialsFromTheMenuEndsInLogout() {
        AlarmObjectsActivity objects = loggedIn("user@example.com", "secret1");
        shadowOf(objects).clickMenuItem(R.id.itemResetCredentials);
        // The first positive button confirms the reset; the second closes the done dialog, and the
        // app then starts login.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitUntil("the done dialog", () -> dialogSays(objects.getString(R.string.reset_credentials_done)));
        // Exactly one ResetCredentials request is sent between the two dialogs.
        assertEquals(1, server.state().requests("ResetCredentials").size());

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitUntil("the login screen", () -> AppHost.nextActivity(objects) == LoginActivity.class);
    }

    @Test
    public void pendingNotificationsAfterLoginAreKeptByOkAndAcceptedByDelete() throws Exception {
        // The library's token and the stored PushIdentifier get the same value before login, which
        // then leads to the pending-notifications screen.
        PushTest.playPushHost(RuntimeEnvironment.getApplication(), "host-token");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("PushIdentifier", "host-token").commit();
        NotificationActivity notes = redirectAfterLogin("user@example.com", "secret1", NotificationActivity.class);
        // The list has two notifications; the text check reads the first row's message.
        AppHost.waitUntil("the list", () -> ((RecyclerView) notes.findViewById(R.id.notificationList)).getChildCount() == 2);
        assertEquals("Alarm at Harbour Office: burglary zone 2", AppHost.text(notes, R.id.notification_message));
        // OK goes on to the object list without accepting: the user on the server still has no
        // LastAcceptedNotification.
        notes.findViewById(R.id.buttonOk).performClick();
        redirectFrom(notes, AlarmObjectsActivity.class);
        assertNull(server.state().user("user@example.com").get("LastAcceptedNotification"));

        NotificationActivity again = redirectAfterLogin("user@example.com", "secret1", NotificationActivity.class);
        again.findViewById(R.id.buttonDelete).performClick();
        redirectFrom(again, AlarmObjectsActivity.class);
        // Delete stores a LastAcceptedNotification on the user, and a third login then goes
        // straight to the object list.
        assertEquals(1700000200L, server.state().user("user@example.com").get("LastAcceptedNotification").getAsLong());
        loggedIn("user@example.com", "secret1");
    }

    @Test
    public void changedTermsAtLoginLeadToTheTermsScreen() {
        JsonObject message = new JsonObject();
        message.addProperty("MessageCode", "WarningChangedTerms");
        message.addProperty("MessageText", "The terms have changed");
        // A WarningChangedTerms login message on the user makes login show its text in a dialog;
        // confirming it opens the terms screen.
        server.state().user("user@example.com").add("LoginMessage", message);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editUser)).setText("user@example.com");
        ((EditText) login.findViewById(R.id.editPassword)).setText("secret1");
        login.findViewById(R.id.buttonLogon).performClick();
        AppHost.waitUntil("the message", () -> dialogSays("The terms have changed"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        redirectFrom(login, AcceptTermsActivity.class);
    }

    @Test
    public void afterLoginAUserWithoutASecurityQuestionPicksOneFromTheExamples() {
        // An empty SecurityQuestion makes the object list open the question screen after login.
        server.state().user("user@example.com").addProperty("SecurityQuestion", "");
        AppHost.Answers answers = AppHost.Answers.count();
        AlarmObjectsActivity objects = loggedIn("user@example.com", "secret1");
        redirectFrom(objects, SecurityQuestionActivity.class);
        objects.onCreateOptionsMenu(new RoboMenu(objects));
        // Each new login asks again, once, on its object list.
        AlarmObjectsActivity again = logInAgain(loggedOut(objects, answers, 1));
        SecurityQuestionActivity question = redirectFrom(again, SecurityQuestionActivity.class);
        question.findViewById(R.id.saveButton).performClick();
        // Saving with no question chosen shows the error toast and keeps the screen open.
        assertEquals(question.getString(R.string.alert_message_security_question_error), ShadowToast.getTextOfLatestToast());

        View examples = question.findViewById(R.id.examplesButton);
        AppHost.waitUntil("the examples", () -> examples.getVisibility() == View.VISIBLE);
        examples.performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertEquals("In which city were you born?", AppHost.text(question, R.id.question_text));
        ((EditText) question.findViewById(R.id.answer_text)).setText("Utrecht");
        question.findViewById(R.id.saveButton).performClick();
        AppHost.waitUntil("the screen closed", question::isFinishing);
        assertEquals(question.getString(R.string.alert_message_security_question_success), ShadowToast.getTextOfLatestToast());
        assertEquals("Utrecht", server.state().user("user@example.com").get("SecurityAnswer").getAsString());
        // Two GetSecurityQuestion requests so far, one for each login's object list.
        assertEquals(2, server.state().requests("GetSecurityQuestion").size());

        // With a question set, the next login asks the server and opens no screen.
        AlarmObjectsActivity third = logInAgain(loggedOut(again, answers, 2));
        // With a question set, the third login asks a third time and starts no question screen.
        AppHost.waitUntil("the check", () -> answers.questions.get() == 3);
        assertEquals(3, server.state().requests("GetSecurityQuestion").size());
        assertNotEquals(SecurityQuestionActivity.class, AppHost.nextActivity(third));
    }

    @Test
    public void myProfileSavesThePhones() {
        AlarmObjectsActivity objects = loggedIn("user@example.com", "secret1");
        shadowOf(objects).clickMenuItem(R.id.itemProfile);
        MyProfileActivity profile = follow(objects);
        // The profile loads after the screen opens; the wait ends once the loaded name appears.
        AppHost.waitUntil("the profile", () -> AppHost.text(profile, R.id.name_text).endsWith("Berg"));
        assertEquals("+31612345678", AppHost.text(profile, R.id.phoneView_0));

        ((EditText) profile.findViewById(R.id.phoneView_1)).setText("+31687654321");
        // Saving sends the phones and closes the screen; the second phone's Dial on the server is
        // now the new number.
        profile.findViewById(R.id.button_save).performClick();
        AppHost.waitUntil("the screen closed", profile::isFinishing);
        JsonArray phones = server.state().user("user@example.com").getAsJsonObject("Profile").getAsJsonArray("Phones");
        assertEquals("+31687654321", phones.get(1).getAsJsonObject().get("Dial").getAsString());
    }

    @Test
    public void settingsTurnMarketingPushOn() {
        // Settings are offered by the logged-out menu: the login screen's after a logout.
        AppHost.Answers answers = AppHost.Answers.count();
        // loggedOut waits for the first login's answers, logs out and returns the login screen
        // that the logout started.
        LoginActivity login = loggedOut(loggedIn("user@example.com", "secret1"), answers, 1);
        Menu menu = new RoboMenu(login);
        login.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.itemSettings).isVisible());
        shadowOf(login).clickMenuItem(R.id.itemSettings);
        SettingsActivity settings = redirectFrom(login, SettingsActivity.class);
        CompoundButton marketing = settings.findViewById(R.id.switchMarketingPush);
        assertFalse(marketing.isChecked());
        // Turning the switch on sends SetMarketingPushEnabled with true in the request body and
        // closes settings.
        marketing.performClick();
        AppHost.waitUntil("the screen closed", settings::isFinishing);
        List<JsonObject> sent = server.state().requests("SetMarketingPushEnabled");
        assertTrue(sent.get(0).getAsJsonObject("Body").get("MarketingPushEnabled").getAsBoolean());
    }

    @Test
    public void settingsWhileLoggedOutKeepTheFlagForTheSession() {
        LoginActivity login = pickDepartment();
        shadowOf(login).clickMenuItem(R.id.itemSettings);
        SettingsActivity settings = redirectFrom(login, SettingsActivity.class);
        ((CompoundButton) settings.findViewById(R.id.switchMarketingPush)).performClick();
        AppHost.waitUntil("the screen closed", settings::isFinishing);

        shadowOf(login).clickMenuItem(R.id.itemSettings);
        SettingsActivity again = redirectFrom(login, SettingsActivity.class);
        assertTrue(((CompoundButton) again.findViewById(R.id.switchMarketingPush)).isChecked());
        assertFalse(server.state().user("user@example.com").get("MarketingPushEnabled").getAsBoolean());
    }

    @Test
    public void anAnswerAfterTheScreenPausedIsDroppedAndSettingsOpenAfterResume() {
        pickDepartment();
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        // The counter starts after the screen is set up, so only the settings answer is counted.
        AppHost.Answers answers = AppHost.Answers.count();
        shadowOf(screen.get()).clickMenuItem(R.id.itemSettings);
        screen.pause();
        AppHost.waitUntil("the answer", () -> answers.settings.get() == 1);
        // The answer arrives while the screen is paused; failure stays null, so dropping that
        // answer raises no error.
        assertNull(answers.failure.get());
        screen.resume();
        // After resume, a new click opens settings as usual.
        shadowOf(screen.get()).clickMenuItem(R.id.itemSettings);
        redirectFrom(screen.get(), SettingsActivity.class);
    }

    @Test
    public void aboutPrivacyAndDepartmentChangeFromTheMenus() {
        // Another test may have left a department chosen: this one starts without.
        XmobileApplication.appSettings.department = null;
        AlarmObjectsActivity objects = loggedIn("user@example.com", "secret1");
        shadowOf(objects).clickMenuItem(R.id.itemAbout);
        Activity about = follow(objects);
        // The about screen shows the version string built with 1.0.
        assertEquals(about.getString(R.string.version, "1.0"), AppHost.text(about, R.id.versionText));
        shadowOf(objects).clickMenuItem(R.id.itemPrivacy);
        // With no department chosen, the privacy item shows the no_privacy toast instead of
        // opening a page.
        assertEquals(objects.getString(R.string.no_privacy), ShadowToast.getTextOfLatestToast());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(login).clickMenuItem(R.id.itemBranch);
        Activity selector = follow(login);
        RecyclerView list = selector.findViewById(R.id.department_selector);
        AppHost.waitUntil("the department list", () -> list.getChildCount() > 0);
        // Opened from the menu, the selector stays open after its list fills, because no
        // department is picked.
        assertFalse(selector.isFinishing());
    }

    @Test
    public void theMenusFollowTheLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Menu out = new RoboMenu(login);
        // Logged out, the menu has no logout item and shows About; logged in, logout and delete
        // are shown, settings is hidden and change password starts its screen.
        login.onCreateOptionsMenu(out);
        assertNull(out.findItem(R.id.itemLogout));
        assertTrue(out.findItem(R.id.itemAbout).isVisible());

        AlarmObjectsActivity objects = loggedIn("user@example.com", "secret1");
        Menu in = new RoboMenu(objects);
        objects.onCreateOptionsMenu(in);
        assertTrue(in.findItem(R.id.itemLogout).isVisible());
        assertTrue(in.findItem(R.id.itemDeleteAccount).isVisible());
        assertFalse(in.findItem(R.id.itemSettings).isVisible());
        shadowOf(objects).clickMenuItem(R.id.itemChangePassword);
        assertEquals(ChangePasswordActivity.class, AppHost.nextActivity(objects));
    }

    @Test
    public void anUpdateRequiredAsksToUpdateFromTheStore() {
        JsonArray types = new JsonArray();
        types.add("installer");
        // Listing installer in appTypesNeedingUpdate at the server root makes login ask for an
        // update; confirming opens the store page for the app's package.
        server.state().root().add("appTypesNeedingUpdate", types);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editUser)).setText("user@example.com");
        ((EditText) login.findViewById(R.id.editPassword)).setText("secret1");
        login.findViewById(R.id.buttonLogon).performClick();
        AppHost.waitUntil("the dialog", () -> dialogSays("Please update the app"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitUntil("the store", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals("market://details?id=eu.quatelor.sas.installer", shadowOf(login).getNextStartedActivity().getDataString());
    }

    private RegisterActivity openRegister() {
        LoginActivity login = pickDepartment();
        login.findViewById(R.id.buttonRegister).performClick();
        AppHost.waitUntil("the register screen", () -> AppHost.nextActivity(login) == RegisterActivity.class);
        RegisterActivity register = follow(login);
        // The policy is waited for as well as the screen, so fillRegister's password check runs
        // against the policy fetched from the server.
        AppHost.waitUntil("the password policy", () -> register.passwordPolicy != null);
        return register;
    }

    /**
     * Fills both password fields with the same value and ticks the terms, so between calls only
     * the e-mail, password and captcha change.
     */
    private static void fillRegister(Activity register, String user, String password, String captcha) {
        ((EditText) register.findViewById(R.id.editUser)).setText(user);
        ((EditText) register.findViewById(R.id.editPassword)).setText(password);
        ((EditText) register.findViewById(R.id.editPassword2)).setText(password);
        ((EditText) register.findViewById(R.id.editCaptcha)).setText(captcha);
        ((CheckBox) register.findViewById(R.id.checkTerms)).setChecked(true);
    }

    private static void fillPasswords(Activity change, String old, String fresh) {
        // Clears toasts first, so the caller's wait sees only the answer to this submit.
        ShadowToast.reset();
        ((EditText) change.findViewById(R.id.editOldPassword)).setText(old);
        ((EditText) change.findViewById(R.id.editNewPassword)).setText(fresh);
        ((EditText) change.findViewById(R.id.editNewPassword2)).setText(fresh);
        change.findViewById(R.id.buttonChangePassword).performClick();
    }

    /** Logs in and opens the object list the login leads to. */
    private static AlarmObjectsActivity loggedIn(String user, String password) {
        return redirectAfterLogin(user, password, AlarmObjectsActivity.class);
    }

    /** Logs in; the login's fetch of the objects meets the server's error, which opens the given screen. */
    private static <T extends Activity> T redirectAfterLogin(String user, String password, Class<T> screen) {
        return logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), user, password, screen);
    }

    /**
     * Submits on the given login screen and waits until it starts the given class, then builds
     * that screen.
     */
    private static <T extends Activity> T logIn(LoginActivity login, String user, String password, Class<T> screen) {
        ((EditText) login.findViewById(R.id.editUser)).setText(user);
        ((EditText) login.findViewById(R.id.editPassword)).setText(password);
        login.findViewById(R.id.buttonLogon).performClick();
        return redirectFrom(login, screen);
    }

    /** Starts the app from the launcher, as a new user does, and picks the department: the login screen. */
    private static LoginActivity pickDepartment() {
        // The selector is built with the package's launch Intent, the one the launcher sends.
        Activity selector = Robolectric.buildActivity(DepartmentSelectorActivity.class, RuntimeEnvironment.getApplication()
                .getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())).setup().get();
        RecyclerView list = selector.findViewById(R.id.department_selector);
        AppHost.waitUntil("the department list", () -> list.getChildCount() > 0);
        // Clicks the first department and follows to the login screen it starts.
        list.getChildAt(0).performClick();
        return follow(selector);
    }

    /** An account screen opens once: it leaves the check after login to the object list, so nothing refuses it. */
    private static <T extends Activity> T once(T screen) {
        // getBoolean gives false when the key is absent, so a flag that was never set fails this
        // check too.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(screen).getBoolean("PREFERENCE_SHOULD_VALIDATE_SECURITY_QUESTION", false));
        return screen;
    }

    /**
     * Logs out from the object list's menu once the answers of the lists opened so far are in (the login's and the
     * screen's list answer and the check after login, each): the login screen it opens, after the logout, which
     * was built with the lock still on and left the check to the next login.
     */
    private static LoginActivity loggedOut(AlarmObjectsActivity objects, AppHost.Answers answers, int lists) {
        // lists counts the object lists opened so far, each with two list answers and one question
        // answer: after the second login the wait is for 4 and 2.
        AppHost.waitUntil("the lists' answers", () -> answers.objectLists.get() == 2 * lists && answers.questions.get() == lists);
        shadowOf(objects).clickMenuItem(R.id.itemLogout);
        LoginActivity login = follow(objects);
        // The lock going off marks the end of the logout, and only then is the login screen handed
        // back.
        AppHost.waitUntil("the logout", () -> !((XmobileApplication) login.getApplication()).isLockEnabled());
        return once(login);
    }

    private static AlarmObjectsActivity logInAgain(LoginActivity login) {
        return logIn(login, "user@example.com", "secret1", AlarmObjectsActivity.class);
    }

    private static long unlocks(List<Intent> started) {
        // Counts the Intents whose component is UnlockActivity among those the caller collected.
        return started.stream().filter(next -> UnlockActivity.class.getName().equals(next.getComponent().getClassName())).count();
    }

    private static <T extends Activity> T redirectFrom(Activity objects, Class<T> screen) {
        // Waits until the next started activity has the wanted class, then builds it; the class's
        // simple name labels the wait.
        AppHost.waitUntil(screen.getSimpleName(), () -> AppHost.nextActivity(objects) == screen);
        return follow(objects);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T follow(Activity from) {
        // Takes the next started Intent, so two follows in a row build two different screens; if
        // nothing was started, next is null and the call throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            // The cast is unchecked: if the started class does not match the caller's T, the
            // ClassCastException appears where the caller assigns the result.
            Class<T> cls = (Class<T>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(cls, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static boolean dialogSays(String text) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Compares the latest alert dialog's message as a string; if there is no dialog yet, the
        // answer is false, so callers can poll it.
        return d != null && text.equals(String.valueOf(shadowOf(d).getMessage()));
    }
}
