package eu.quatelor.x_mobileapp;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The app's Application as tests run it: before the app builds its REST client, Retrofit is told
 * it runs on Android, so its callbacks come on the main thread as on a device. As Android does before
 * the application's onCreate, it installs the providers the manifest declares (Robolectric installs
 * none); the libraries' statics, which outlive an earlier test's process here, are made fresh first.
 */
public class HostApplication extends XmobileApplication {

    @Override
    public void onCreate() {
        AppHost.deliverCallbacksOnMainThread();
        try {
            freshLibraryStatics();
            for (ProviderInfo p : getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                ((ContentProvider) Class.forName(p.name).getDeclaredConstructor().newInstance()).attachInfo(this, p);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    private void freshLibraryStatics() throws Exception {
        for (FirebaseApp app : FirebaseApp.getApps(this)) {
            app.delete();
        }
        for (Field f : FirebaseInstanceId.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && f.getType().getName().startsWith("com.google.firebase.iid.")) {
                f.setAccessible(true);
                f.set(null, null);
            }
        }
        // The process owner counts the started activities of earlier tests and keeps their observers.
        Object owner = ProcessLifecycleOwner.get();
        Object[][] fresh = {{"mStartedCounter", 0}, {"mResumedCounter", 0}, {"mPauseSent", true}, {"mStopSent", true},
                {"mRegistry", new LifecycleRegistry(ProcessLifecycleOwner.get())}};
        for (Object[] v : fresh) {
            Field f = ProcessLifecycleOwner.class.getDeclaredField((String) v[0]);
            f.setAccessible(true);
            f.set(owner, v[1]);
        }
    }
}
