package eu.quatelor.x_mobileapp;

/**
 * The app's Application as tests run it: before the app builds its REST client, Retrofit is told
 * it runs on Android, so its callbacks come on the main thread as on a device.
 */
public class HostApplication extends XmobileApplication {

    @Override
    public void onCreate() {
        AppHost.deliverCallbacksOnMainThread();
        super.onCreate();
    }
}
