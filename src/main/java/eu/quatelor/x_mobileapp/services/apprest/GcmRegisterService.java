/*
 * Fetches the Firebase messaging token on a background thread, saves it locally through
 * PushStorage and registers it with the REST backend together with the app type name.
 * enqueueRegister queues a work item with the action "register" under a fixed job id, and
 * onHandleWork acts only on that action. The server's reply goes to GcmRegisterCallback.
 */
package eu.quatelor.x_mobileapp.services.apprest;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.app.JobIntentService;

import com.google.firebase.iid.FirebaseInstanceId;

import app.rest.callbacks.GcmRegisterCallback;
import app.session.PushStorage;

import eu.dorrivik.service2.AppRest;
import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.NoConfigException;
import eu.dorrivik.service2.request.RegisterPushIdentifierRequest;
import eu.quatelor.x_mobileapp.XmobileApplication;

public class GcmRegisterService extends JobIntentService{

    public static final String simpleName = GcmRegisterService.class.getSimpleName();

    public static void enqueueRegister(Context context){
        Intent intent = new Intent(context, GcmRegisterService.class);
        intent.setAction( "register" );
        // Job id 1123050 is fixed for this service class, since JobIntentService expects the same
        // id for all work of one class.
        JobIntentService.enqueueWork(context, GcmRegisterService.class, 1123050, intent);
    }

    @Override
    public void onHandleWork(Intent intent) {
        String action = intent.getAction();
        if( action == null ){
            return;
        }
        // Any action other than "register" is ignored.
        if( "register".equals( action ) ){
            // Get token
            String token = FirebaseInstanceId.getInstance().getToken();
            String msg = "GCM Registration Token: " + token;
            PackageManager manager = getBaseContext().getPackageManager();
            int versionCode;
            try {
                PackageInfo info = manager.getPackageInfo(getBaseContext().getPackageName(), 0);
                versionCode = info.versionCode;

            } catch (PackageManager.NameNotFoundException e) {
                // Failing to find this app's own package aborts the work item with a
                // RuntimeException.
                throw new RuntimeException("Could not get package name: " + e);
            }

            msg = "Saving regId on app version " + versionCode;

            // The token is saved locally before the network step, so it is stored even if
            // getService throws NoConfigException and no registration is sent.
            PushStorage.savePushIdentifier(getBaseContext(), token);

            try {
                AppRest service = AppRestService.getService();
                RegisterPushIdentifierRequest pushIdentifierRequest = new RegisterPushIdentifierRequest();

                // The request pairs the token with the app type name from the application's
                // settings.
                pushIdentifierRequest.setAppType( XmobileApplication.appSettings.getAppTypeName() );
                pushIdentifierRequest.setPushIdentifier( token );
                service.RegisterPushIdentifier( pushIdentifierRequest )
                        .enqueue( new GcmRegisterCallback(this) );

            } catch (NoConfigException e) {
            }

        }
    }
}
