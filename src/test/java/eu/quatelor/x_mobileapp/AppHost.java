package eu.quatelor.x_mobileapp;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.JobIntentService;
import androidx.preference.PreferenceManager;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedLooper;

import stubs.server.AppRestServer;

/**
 * The host's part in tests: the stand-in server, the setting that points the app at it, and waiting
 * for the main looper until what a test waits for has happened.
 */
public final class AppHost {

    private AppHost() {
    }

    /**
     * Starts a fresh stand-in server on a free port and points the app's server setting at it. Statics
     * that outlive a test are reset first: the default EventBus (a bus left from an earlier test can hold
     * a main-thread delivery that the looper reset dropped) and JobIntentService's enqueuers.
     */
    public static AppRestServer startServer() throws Exception {
        Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        app.util.ContactRepository.instance = null;   // the contacts loaded by an earlier test
        AppRestServer server = new AppRestServer().start(0);
        Context ctx = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                .putString("ServerUrl", server.getBaseUrl()).commit();
        XmobileApplication.appSettings.onServerUrlChanged();
        // A call still running from an earlier test may have made the service while the old client stood.
        eu.dorrivik.service2.AppRestService.service = null;
        resetJobEnqueuers();
        return server;
    }

    /**
     * On a device Retrofit runs callbacks on the main thread; it tells Android by java.vm.name, which
     * is the JVM's here. Its platform is fixed once as Android (OkHttp's, fixed first, stays the JVM's).
     * Called by HostApplication before the app builds its REST client.
     */
    static void deliverCallbacksOnMainThread() {
        new okhttp3.OkHttpClient();
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            new retrofit2.Retrofit.Builder();
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** JobIntentService keeps its enqueuers in a static map that outlives a test's application. */
    @SuppressWarnings("unchecked")
    public static void resetJobEnqueuers() throws Exception {
        Field f = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        f.setAccessible(true);
        ((Map<Object, Object>) f.get(null)).clear();
    }

    /** Runs the main looper until the condition holds; fails after thirty seconds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            ((ShadowPausedLooper) Shadows.shadowOf(Looper.getMainLooper())).poll(20);
        }
    }

    /** The activity the app started last from the given one, or null. */
    public static Class<?> nextActivity(Activity from) {
        android.content.Intent next = Shadows.shadowOf(from).peekNextStartedActivity();
        return next == null || next.getComponent() == null ? null : forName(next.getComponent().getClassName());
    }

    /** Moves every activity start not taken yet (they are kept for the whole application) into the list. */
    public static List<android.content.Intent> takeStarted(List<android.content.Intent> into) {
        for (android.content.Intent next; (next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            into.add(next);
        }
        return into;
    }

    private static Class<?> forName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in through the login screen, as a user does, and waits until the app goes on. */
    public static void logIn(String user, String password) {
        eu.quatelor.x_mobileapp.ui.account.login.LoginActivity login =
                org.robolectric.Robolectric.buildActivity(eu.quatelor.x_mobileapp.ui.account.login.LoginActivity.class).setup().get();
        ((TextView) login.findViewById(eu.quatelor.sas.installer.R.id.editUser)).setText(user);
        ((TextView) login.findViewById(eu.quatelor.sas.installer.R.id.editPassword)).setText(password);
        login.findViewById(eu.quatelor.sas.installer.R.id.buttonLogon).performClick();
        waitUntil("the login", () -> nextActivity(login) != null);
    }

    /** Logs in and leaves object 1001 of INST1 in the session, as the object screen's ObjectDetailTask does. */
    public static void logInWithObject() {
        logIn("user@example.com", "secret1");
        app.session.PushStorage.details.authType = "Object";
        app.session.PushStorage.details.authRef = "INST1";
        app.session.PushStorage.details.details = new eu.dorrivik.service2.model.AlarmObjectDetails();
        app.session.PushStorage.details.details.setReference("1001");
    }

    /** Counts the app's answers after its own subscribers had them (a lower priority comes later). */
    public static final class Answers {
        public final AtomicInteger objectLists = new AtomicInteger();
        public final AtomicInteger questions = new AtomicInteger();
        public final AtomicInteger settings = new AtomicInteger();
        /** A throw of an app subscriber, which EventBus catches and reports. */
        public final AtomicReference<Throwable> failure = new AtomicReference<>();

        /** Counts from now on; register after startServer, which makes a new bus. */
        public static Answers count() {
            Answers answers = new Answers();
            EventBus.getDefault().register(answers);
            return answers;
        }

        @Subscribe(threadMode = ThreadMode.MAIN, priority = -1)
        public void onObjectList(app.apprest.result.ServiceObjectListResult result) {
            objectLists.incrementAndGet();
        }

        @Subscribe(threadMode = ThreadMode.MAIN, priority = -1)
        public void onSecurityQuestion(app.apprest.result.SecurityQuestionResult result) {
            questions.incrementAndGet();
        }

        @Subscribe(threadMode = ThreadMode.MAIN, priority = -1)
        public void onSettings(app.apprest.result.MarketingPushResult result) {
            settings.incrementAndGet();
        }

        @Subscribe
        public void onFailure(org.greenrobot.eventbus.SubscriberExceptionEvent event) {
            failure.set(event.throwable);
        }
    }

    /** The text of a TextView in the activity. */
    public static String text(Activity activity, int id) {
        View v = activity.findViewById(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }
}
