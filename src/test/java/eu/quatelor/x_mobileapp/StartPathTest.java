/*
 * Robolectric tests that drive the app's start path against an AppRestServer started fresh for
 * each test. They cover the launcher's department list, the login form and its checks,
 * wrong-password and captcha answers, the object list and its filter, logout by menu and by back,
 * and the check run when the process comes back from the background. Where one screen starts the
 * next, the test builds the next screen from the Intent the first one recorded. Tests read
 * server.state() to confirm what the app sent and which session the server holds. Helpers at the
 * end log in, open the object list, read the session cookie and turn the launcher Intent into a
 * class.
 */
package eu.quatelor.x_mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import java.net.HttpCookie;
import java.time.Duration;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.apprest.result.CheckCredentialsResult;
import eu.dorrivik.service2.AppRestService;
import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.ui.account.UnlockActivity;
import eu.quatelor.x_mobileapp.ui.account.login.LoginActivity;
import eu.quatelor.x_mobileapp.ui.objects.AlarmObjectsActivity;
import stubs.server.AppRestServer;

/** Department choice → login → object list, log out, and the privacy check. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    /**
     * Started in setUp and stopped in tearDown, so every test has a server of its own; tests read
     * its recorded requests and sessions through state().
     */
    private AppRestServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        // JUnit runs this even after a failed assertion, so one test's server never carries over
        // into the next test.
        server.stop();
    }

    @Test
    public void launcherListsDepartmentsAndAPickGoesToLogin() {
        // The launcher Intent comes from the package manager, so the test starts whichever
        // activity the manifest marks as launcher instead of naming a class; launchClass turns its
        // component back into a Class.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity selector = Robolectric.buildActivity(launchClass(launch), launch).setup().get();
        RecyclerView list = selector.findViewById(R.id.department_selector);
        // Rows may not exist right after setup, and clicking getChildAt(0) on an empty list would
        // throw, so the test waits until at least one row is there.
        AppHost.waitUntil("the department list", () -> list.getChildCount() > 0);
        assertEquals("Local server", AppHost.text(selector, R.id.department_name));

        list.getChildAt(0).performClick();

        // One click does three things: it starts login, finishes the selector and saves the
        // department's id, here "local", under the department preference key.
        assertEquals(LoginActivity.class, AppHost.nextActivity(selector));
        assertTrue(selector.isFinishing());
        assertEquals("local", PreferenceManager.getDefaultSharedPreferences(selector)
                .getString("eu.quatelor.x_mobileapp.department", null));
        // The next start goes straight on to login with the saved department.
        Activity again = Robolectric.buildActivity(launchClass(launch), launch).setup().get();
        // The same launcher class, built again with the preference set, now starts login at once.
        assertEquals(LoginActivity.class, AppHost.nextActivity(again));
    }

    @Test
    public void loginOpensTheObjectList() {
        // On a successful login, the app's cookie manager holds the session cookie that
        // sessionCookie reads below.
        LoginActivity login = logIn("user@example.com", "secret1");
        AppHost.waitUntil("the object list", () -> AppHost.nextActivity(login) == AlarmObjectsActivity.class);
        // The server is asked which user owns this exact cookie value, which proves the app's
        // session and the server's are the same.
        assertEquals("user@example.com", server.state().sessionUser(sessionCookie()));
    }

    @Test
    public void anEmptyFieldShowsItsErrorAndSendsNothing() {
        // An empty password is caught on the device: the field gets the must-have-value error and
        // no Login request reaches the server.
        LoginActivity login = logIn("user@example.com", "");
        EditText password = login.findViewById(R.id.editPassword);
        assertEquals(login.getString(R.string.validate_must_have_value), String.valueOf(password.getError()));
        assertTrue(server.state().requests("Login").isEmpty());
    }

    @Test
    public void aWrongPasswordShowsTheServersError() {
        LoginActivity login = logIn("user@example.com", "wrong");
        // The wrong password is answered by the server, and its text shows as a toast; after that,
        // no next screen has started and no session exists.
        AppHost.waitUntil("the server's error", () -> "Wrong email or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(AppHost.nextActivity(login));
        assertNull(server.state().sessionUser(sessionCookie()));
    }

    @Test
    public void captchaRequiredShowsTheCaptcha() {
        LoginActivity login = null;
        // Three wrong passwords in a row, each on a new LoginActivity, lead the server to require
        // a captcha; the last screen stays in login to check what it shows.
        for (int i = 0; i < 3; i++) {
            login = logIn("user@example.com", "wrong");
            AppHost.waitUntil("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
            // Clearing the latest toast makes the next round's wait see its own answer, not the
            // one before.
            ShadowToast.reset();
        }
        View captcha = login.findViewById(R.id.imageContainer);
        assertEquals(View.VISIBLE, captcha.getVisibility());
        assertNotNull(((android.widget.ImageView) login.findViewById(R.id.imageCaptcha)).getDrawable());
        // The password is emptied when the captcha appears, so the user has to type it again.
        assertEquals("", ((EditText) login.findViewById(R.id.editPassword)).getText().toString());

        // The next try needs the code shown.
        ((EditText) login.findViewById(R.id.editPassword)).setText("secret1");
        ((EditText) login.findViewById(R.id.editCaptcha)).setText(server.state().lastCaptcha());
        // The code typed is the one the server issued with the image, so this login goes through
        // to the object list.
        login.findViewById(R.id.buttonLogon).performClick();
        // login is reassigned in the loop, so it is copied into an effectively final local that
        // the lambda can capture.
        LoginActivity l = login;
        AppHost.waitUntil("the object list", () -> AppHost.nextActivity(l) == AlarmObjectsActivity.class);
    }

    @Test
    public void theRememberedEmailIsPrefilledOnTheNextStart() {
        logIn("user@example.com", "secret1");
        // A fresh LoginActivity shows the remembered e-mail, which proves it was stored and not
        // just left in the field.
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("user@example.com", AppHost.text(next, R.id.editUser));

        ((CheckBox) next.findViewById(R.id.checkRemember)).setChecked(false);
        // Unticking checkRemember on one screen clears the stored e-mail without a new login, so
        // the third screen starts empty.
        LoginActivity third = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("", AppHost.text(third, R.id.editUser));
    }

    @Test
    public void theObjectListShowsTheServersObjectsAndFilters() {
        // The counter is made before the list opens, so the answers from login onward are counted.
        AppHost.Answers answers = AppHost.Answers.count();
        AlarmObjectsActivity objects = openObjectList().get();
        ListView list = objects.findViewById(R.id.alarmobjects);
        // Each answer puts the whole list back: the three that login, start and resume ask for are in before the user types.
        AppHost.waitUntil("the objects", () -> answers.objectLists.get() == 3 && list.getAdapter() != null && list.getAdapter().getCount() == 2);

        ((EditText) objects.findViewById(R.id.editFilter)).setText("maple");
        // Typing "maple" narrows the adapter from two rows to one; the row that stays has ref
        // 1002.
        AppHost.waitUntil("the filtered list", () -> list.getAdapter().getCount() == 1);
        assertEquals("1002", rowRef(list, 0));
    }

    @Test
    public void logoutFromTheMenuEndsTheSession() {
        AlarmObjectsActivity objects = openObjectList().get();
        // The cookie value is saved before logging out, so the server can be asked afterwards
        // about that exact session.
        String cookie = sessionCookie();
        shadowOf(objects).clickMenuItem(R.id.itemLogout);

        // The menu only starts LoginActivity with param_extra_logout set; the test builds that
        // login screen from the Intent before it waits for the server to drop the session.
        Intent next = shadowOf(objects).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("param_extra_logout", false));
        Robolectric.buildActivity(LoginActivity.class, next).setup();
        AppHost.waitUntil("the logout", () -> server.state().sessionUser(cookie) == null);
        // Exactly one Logout request reaches the server for one logout.
        assertEquals(1, server.state().requests("Logout").size());
    }

    @Test
    public void backAtTheTaskRootAsksAndLogsOut() {
        AlarmObjectsActivity objects = openObjectList().get();
        // Login started the list in a cleared task: it is the task's root.
        shadowOf(objects).setIsTaskRoot(true);
        // At the task root, back asks for confirmation instead of leaving; the positive button
        // confirms it.
        objects.onBackPressed();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // peek leaves the Intent in place, so getNextStartedActivity below can still take it.
        AppHost.waitUntil("the login screen", () -> shadowOf(objects).peekNextStartedActivity() != null);

        Intent next = shadowOf(objects).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("param_extra_logout", false));
    }

    @Test
    public void aReturnFromTheBackgroundIsCheckedWithTheManifestsProvider() {
        // inBackground is static and keeps its value from one test to the next, so it is reset
        // before the lifecycle round trip.
        XmobileApplication.inBackground = false;
        XmobileApplication app = (XmobileApplication) RuntimeEnvironment.getApplication();
        toBackgroundAndBack(openObjectList());
        // toBackgroundAndBack has already asserted that the overlay is on; after one
        // CheckCredentials request it is gone again.
        AppHost.waitUntil("the check", () -> app.privacyOverlay == null);
        assertEquals(1, server.state().requests("CheckCredentials").size());
    }

    @Test
    public void aFailedPrivacyCheckAsksForLogin() throws Exception {
        XmobileApplication.inBackground = false;
        XmobileApplication app = (XmobileApplication) RuntimeEnvironment.getApplication();
        ActivityController<AlarmObjectsActivity> objects = openObjectList();
        toBackgroundAndBack(objects);
        AppHost.waitUntil("the check", () -> app.privacyOverlay == null);

        // The session ends on the server while the app is away: the next check fails.
        AppRestService.getService().Logout().execute();
        toBackgroundAndBack(objects);
        // takeStarted fills this list while the wait runs, and the list is read again below to
        // pick out the unlock Intent.
        List<Intent> started = new ArrayList<>();
        AppHost.waitUntil("the failed check's unlock screen", () -> AppHost.takeStarted(started).stream()
                .anyMatch(i -> i.getParcelableExtra("model") instanceof CheckCredentialsResult));
        // Two checks were sent: the one that succeeded on the first return and the one that failed
        // on the second.
        assertEquals(2, server.state().requests("CheckCredentials").size());
        Intent unlock = started.stream().filter(i -> i.getParcelableExtra("model") instanceof CheckCredentialsResult).findFirst().get();
        assertEquals(UnlockActivity.class.getName(), unlock.getComponent().getClassName());
        // The flags are tested with a bit mask, because the Intent may carry other flags as well.
        assertTrue("started from the Application, it needs a new task",
                (unlock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** All screens stop (the process stops a moment later) and the list comes back: the screen is covered. */
    private static void toBackgroundAndBack(ActivityController<AlarmObjectsActivity> objects) {
        // Pausing and stopping the only started activity lets ProcessLifecycleOwner move the
        // process to the background, which it reports only after a delay; idling the main looper
        // for one second runs past that delay.
        objects.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // ProcessLifecycleOwner reports CREATED once the process has stopped; if the state is
        // anything else, the delay had not passed.
        assertEquals(Lifecycle.State.CREATED, ProcessLifecycleOwner.get().getLifecycle().getCurrentState());
        // Restarting and resuming brings the process back to the foreground, which is when the
        // Application must show its privacy overlay.
        objects.restart().resume();
        assertNotNull("overlay shown", ((XmobileApplication) RuntimeEnvironment.getApplication()).privacyOverlay);
    }

    /**
     * Logs in through a real LoginActivity and returns the object list built from the Intent that
     * login started, resumed once more so the list asks the server again.
     */
    private ActivityController<AlarmObjectsActivity> openObjectList() {
        ActivityController<LoginActivity> loginScreen = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = loginScreen.get();
        ((EditText) login.findViewById(R.id.editUser)).setText("user@example.com");
        ((EditText) login.findViewById(R.id.editPassword)).setText("secret1");
        login.findViewById(R.id.buttonLogon).performClick();
        AppHost.waitUntil("the object list", () -> AppHost.nextActivity(login) == AlarmObjectsActivity.class);
        ActivityController<AlarmObjectsActivity> objects =
                Robolectric.buildActivity(AlarmObjectsActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        // The login screen goes through pause, stop and destroy, so the object list is the only
        // started activity that ProcessLifecycleOwner counts.
        loginScreen.pause().stop().destroy();
        // The stand-in answers before the list's page exists (a device's server takes longer than
        // the first frame): the user comes back to the screen, which asks again.
        AppHost.waitUntil("the list page", () -> !objects.get().getSupportFragmentManager().getFragments().isEmpty()
                && objects.get().getSupportFragmentManager().getFragments().get(0).isResumed());
        // By this point the list's first fragment is resumed, so the request sent again on pause
        // and resume reaches a page that exists.
        return objects.pause().resume();
    }

    /**
     * Fills in and submits the form without waiting for any answer; each caller waits for what it
     * expects.
     */
    private static LoginActivity logIn(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editUser)).setText(user);
        ((EditText) login.findViewById(R.id.editPassword)).setText(password);
        login.findViewById(R.id.buttonLogon).performClick();
        return login;
    }

    /**
     * The adapter's items are Cursor rows, so the ref column is read from the row at that
     * position.
     */
    private static String rowRef(ListView list, int row) {
        android.database.Cursor c = (android.database.Cursor) list.getAdapter().getItem(row);
        return c.getString(c.getColumnIndex("ref"));
    }

    /**
     * Scans the cookie store that AppRestService shares and returns the .ASPXAUTH value, or null
     * when no such cookie is stored.
     */
    private static String sessionCookie() {
        for (HttpCookie cookie : AppRestService.getCookieManager().getCookieStore().getCookies()) {
            if (cookie.getName().equals(".ASPXAUTH")) {
                return cookie.getValue();
            }
        }
        return null;
    }

    /**
     * If the manifest's launcher class cannot be loaded, the exception is turned into an
     * AssertionError so JUnit reports a test failure.
     */
    private static Class<? extends Activity> launchClass(Intent launch) {
        try {
            return Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
