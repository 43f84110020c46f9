/*
 * Runs account requests as asynchronous REST calls on a JobIntentService worker: login, logout,
 * registration, password change and reset, account deletion, terms acceptance and credential
 * check, set and reset. Each static helper builds an intent with one action and its extras and
 * passes it to startAuthService, which queues every action under job id 1060. onHandleWork
 * switches on the action, reads the extras by the same keys, builds the request object and
 * enqueues the call with a callback that receives this service. If the REST service has no
 * configuration, every branch instead posts a result with outcome -1 and the exception to the
 * default EventBus, using a different result class for each action. An action string that matches
 * no case does nothing.
 */
package eu.quatelor.x_mobileapp.services.apprest;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import app.apprest.result.AcceptTermsResult;
import app.apprest.result.AppRestResponseResult;
import app.apprest.result.BaseOnlyResult;
import app.apprest.result.ChangePasswordResult;
import app.apprest.result.CheckCredentialsResult;
import app.apprest.result.DeleteAccountResult;
import app.apprest.result.EmptyResult;
import app.apprest.result.NoArgResult;
import app.apprest.result.PlainAppRestResult;
import app.apprest.result.ResponseResult;
import app.apprest.result.SimpleBaseResult;
import app.apprest.result.StatusOnlyResult;

import app.rest.callbacks.AcceptTermsCallback;
import app.rest.callbacks.AuthenticationAppRestCallback;
import app.rest.callbacks.AuthenticationAppRestOutcomeCallback;
import app.rest.callbacks.AuthenticationCallback;
import app.rest.callbacks.AuthenticationServiceCallback;
import app.rest.callbacks.AuthenticationVoidAckCallback;
import app.rest.callbacks.AuthenticationVoidSignalCallback;
import app.rest.callbacks.AuthenticationVoidStatusCallback;
import app.rest.callbacks.AuthenticationVoidToggleCallback;
import app.rest.callbacks.ChangePasswordCallback;
import app.rest.callbacks.CheckCredentialsCallback;
import app.rest.callbacks.DeleteAccountCallback;

import org.greenrobot.eventbus.EventBus;

import eu.dorrivik.service2.AppRest;
import eu.dorrivik.service2.AppRestService;
import eu.dorrivik.service2.NoConfigException;
import eu.dorrivik.service2.model.Info;
import eu.dorrivik.service2.request.ChangePasswordRequest;
import eu.dorrivik.service2.request.CheckCredentialsRequest;
import eu.dorrivik.service2.request.DeleteAccountRequest;
import eu.dorrivik.service2.request.LoginRequest;
import eu.dorrivik.service2.request.RegisterRequest;
import eu.dorrivik.service2.request.ResetCredentialsRequest;
import eu.dorrivik.service2.request.ResetPasswordRequest;
import eu.dorrivik.service2.request.SetCredentialsRequest;
import eu.dorrivik.service2.response.Credential;

import java.util.ArrayList;

/**
 * A {@link JobIntentService} subclass for handling asynchronous authentication requests.
 */
public class AuthenticationIntentService extends JobIntentService {

    // actions from client
    private static final String ACTION_LOGIN = "eu.quatelor.x_mobileapp.services.apprest.action.LOGIN";
    /**
     * These strings are the case labels of the switch in onHandleWork, so they must stay
     * compile-time constants and distinct from one another.
     */
    private static final String ACTION_LOGOUT = "eu.quatelor.x_mobileapp.services.apprest.action.LOGOUT";
    private static final String ACTION_RESET_REGISTER_REQUEST = "eu.quatelor.x_mobileapp.services.apprest.action.RESET_REGISTER_REQUEST";
    private static final String ACTION_REGISTER = "eu.quatelor.x_mobileapp.services.apprest.action.REGISTER";
    private static final String ACTION_VALIDATE_CREDENTIALS = "eu.quatelor.x_mobileapp.services.apprest.action.ACTION_VALIDATE_CREDENTIALS";
    private static final String ACTION_ACCEPT_TERMS = "eu.quatelor.x_mobileapp.services.apprest.action.ACTION_ACCEPT_TERMS";
    private static final String ACTION_RESET_PASSWORD_REQUEST = "eu.quatelor.x_mobileapp.services.apprest.action.RESET_PASSWORD_REQUEST";
    private static final String ACTION_RESET_PASSWORD = "eu.quatelor.x_mobileapp.services.apprest.action.RESET_PASSWORD";
    private static final String ACTION_DELETE_ACCOUNT = "eu.quatelor.x_mobileapp.services.apprest.action.ACTION_DELETE_ACCOUNT";
    private static final String ACTION_CHANGE_PASSWORD = "eu.quatelor.x_mobileapp.services.apprest.action.ACTION_CHANGE_PASSWORD";
    private static final String ACTION_SET_CREDENTIALS = "eu.quatelor.x_mobileapp.services.apprest.action.SET_CREDENTIALS";
    private static final String ACTION_RESET_CREDENTIALS = "eu.quatelor.x_mobileapp.services.apprest.action.RESET_CREDENTIALS";


    // intent extras
    static final String EXTRA_PASSWORD = "eu.quatelor.x_mobileapp.services.apprest.extra.PASSWORD";
    /**
     * Package-private, so code in the same package can use the same keys. EXTRA_PASSWORD holds the
     * old password for a password change and the only password for login, registration and
     * deletion.
     */
    static final String EXTRA_USERNAME = "eu.quatelor.x_mobileapp.services.apprest.extra.USERNAME";
    static final String EXTRA_NEW_PASSWORD = "eu.quatelor.x_mobileapp.services.apprest.extra.NEW_PASSWORD";
    static final String EXTRA_CAPTCHA = "eu.quatelor.x_mobileapp.services.apprest.extra.CAPTCHA";
    static final String EXTRA_CREDENTIAL_TYPE = "eu.quatelor.x_mobileapp.services.apprest.extra.CREDENTIAL_TYPE";
    static final String EXTRA_CREDENTIALS = "eu.quatelor.x_mobileapp.services.apprest.extra.CREDENTIALS";

    public AuthenticationIntentService() {
        super();
    }

    /**
     * captcha may be null; the handler only sets it on the request when it is non-null.
     */
    public static void login(Context ctx, String password, String username, String captcha) {
        Intent i = new Intent(ctx, AuthenticationIntentService.class);
        i.setAction(ACTION_LOGIN);
        i.putExtra(EXTRA_PASSWORD, password);
        i.putExtra(EXTRA_USERNAME, username);
        i.putExtra(EXTRA_CAPTCHA, captcha);
        startAuthService(ctx, i);
    }

    /**
     * Carries only the action; the handler sends CheckCredentials with no arguments.
     */
    public static void validateCredentials(Context ctx) {
        Intent i = new Intent(ctx, AuthenticationIntentService.class);
        i.setAction(ACTION_VALIDATE_CREDENTIALS);
        startAuthService(ctx, i);
    }

    public static void acceptTerms(Context ctx) {
        Intent i = new Intent(ctx, AuthenticationIntentService.class);
        i.setAction(ACTION_ACCEPT_TERMS);
        startAuthService(ctx, i);
    }

    /**
     * No extras; the handler only enqueues Logout.
     */
    public static void logout(Context ctx) {
        Intent i = new Intent(ctx, AuthenticationIntentService.class);
        i.setAction(ACTION_LOGOUT);
        startAuthService(ctx, i);
    }

    /**
     * EXTRA_PASSWORD carries the old password here, alongside EXTRA_NEW_PASSWORD.
     */
    public static void changePassword(Context ctx, String oldPw, String newPw, String captcha) {
        Intent i = new Intent(ctx, AuthenticationIntentService.class);
        i.setAction(ACTION_CHANGE_PASSWORD);
        i.putExtra(EXTRA_PASSWORD, oldPw);
        i.putExtra(EXTRA_NEW_PASSWORD, newPw);
        i.putExtra(EXTRA_CAPTCHA, captcha);
        startAuthService(ctx, i);
    }

    /**
     * The handler drops a null or empty captcha before building the delete request.
     */
    public static void deleteAccount(Context ctx, String password, String captcha) {
        Intent i = new Intent(ctx, AuthenticationIntentService.class);
        i.setAction(ACTION_DELETE_ACCOUNT);
        i.putExtra(EXTRA_PASSWORD, password);
        i.putExtra(EXTRA_CAPTCHA, captcha);
        startAuthService(ctx, i);
    }

    /**
     * The handler routes this action to requestPasswordResetEmail, which builds its request from
     * an Info of the base context.
     */
    public static void requestPasswordResetCaptcha(Context ctx, String captcha) {
        Intent i = new Intent(ctx, AuthenticationIntentService.class);
        i.putExtra(EXTRA_CAPTCHA, captcha);
        i.setAction(ACTION_RESET_PASSWORD_REQUEST);
        startAuthService(ctx, i);
    }

    /**
     * putParcelableArrayListExtra needs an ArrayList of Parcelable items, so Credential must be
     * Parcelable and the list travels as a copy through the intent.
     */
    public static void setCredentials(Context ctx,
                                      String type,
                                      ArrayList<Credential> c,
                                      String captcha) {
        Intent i = new Intent(ctx, AuthenticationIntentService.class);
        i.setAction(ACTION_SET_CREDENTIALS);
        i.putExtra(EXTRA_CREDENTIAL_TYPE, type);
        i.putParcelableArrayListExtra(EXTRA_CREDENTIALS, c);
        i.putExtra(EXTRA_CAPTCHA, captcha);
        startAuthService(ctx, i);
    }

    public static void resetCredentials(Context ctx, String type) {
        Intent i = new Intent(ctx, AuthenticationIntentService.class);
        i.setAction(ACTION_RESET_CREDENTIALS);
        i.putExtra(EXTRA_CREDENTIAL_TYPE, type);
        startAuthService(ctx, i);
    }

    /**
     * The username ends up in the reset request's email field.
     */
    public static void resetPassword(Context ctx, String captcha, String username) {
        Intent i = new Intent(ctx, AuthenticationIntentService.class);
        i.putExtra(EXTRA_CAPTCHA, captcha);
        i.putExtra(EXTRA_USERNAME, username);
        i.setAction(ACTION_RESET_PASSWORD);
        startAuthService(ctx, i);
    }

    /**
     * Unlike login, the handler sets the captcha on the register request even when it is null.
     */
    public static void register(Context ctx, String username, String password, String captcha) {
        Intent i = new Intent(ctx, AuthenticationIntentService.class);
        i.setAction(ACTION_REGISTER);
        i.putExtra(EXTRA_PASSWORD, password);
        i.putExtra(EXTRA_USERNAME, username);
        i.putExtra(EXTRA_CAPTCHA, captcha);
        startAuthService(ctx, i);
    }

    /**
     * Queues the register-request action, which sends device Info rather than user input.
     */
    public static void requestRegister(Context ctx) {
        Intent i = new Intent(ctx, AuthenticationIntentService.class);
        i.setAction(ACTION_RESET_REGISTER_REQUEST);
        startAuthService(ctx, i);
    }

    /**
     * Every helper goes through here, so all auth work shares job id 1060, as JobIntentService
     * requires for one service class.
     */
    public static void startAuthService(Context ctx, Intent i) {
        JobIntentService.enqueueWork(ctx, AuthenticationIntentService.class, 1060, i);
    }


    @Override
    public void onHandleWork(Intent intent) {
        final String action = intent.getAction();
        if (action == null) {
            return;
        }
        // A switch on a null String throws, so the null check above must stay in front of it.
        switch (action) {
            case ACTION_LOGIN:
                final String password = intent.getStringExtra(EXTRA_PASSWORD);
                final String username = intent.getStringExtra(EXTRA_USERNAME);
                final String captcha = intent.getStringExtra(EXTRA_CAPTCHA);
                // LoginRequest is built with the base context, and the username extra becomes the
                // login email.
                LoginRequest login = new LoginRequest(getBaseContext());
                login.setEmail(username);
                login.setPassword(password);
                // Only null is skipped here, so an empty captcha is still set on a login. Password
                // change and deletion also skip "".
                if (captcha != null) {
                    login.setCaptcha(captcha);
                }
                try {
                    AppRestService.getService().Login(login).enqueue(new AuthenticationAppRestOutcomeCallback(this));
                } catch (NoConfigException e) {
                    // With no config no request is sent. Instead a result with outcome -1 carrying
                    // the exception goes to EventBus.getDefault().post, so the failure still yields a result of
                    // this action's own type.
                    EmptyResult result = new EmptyResult(-1, e);
                    EventBus.getDefault().post(result);
                }
                break;
            case ACTION_CHANGE_PASSWORD:
                String oldPw = intent.getStringExtra(EXTRA_PASSWORD);
                String newPw = intent.getStringExtra(EXTRA_NEW_PASSWORD);
                String captcha4 = intent.getStringExtra(EXTRA_CAPTCHA);
                ChangePasswordRequest changePw = new ChangePasswordRequest();
                changePw.setNewPassword(newPw);
                changePw.setOldPassword(oldPw);
                // For example, captcha4 "" or null leaves the request's captcha unset, while
                // "ab12" is set.
                if (captcha4 != null && !captcha4.isEmpty()) {
                    changePw.setCaptcha(captcha4);
                }
                try {
                    AppRestService.getService().ChangePassword(changePw).enqueue(new ChangePasswordCallback(this));
                } catch (NoConfigException noConfigException) {
                    ChangePasswordResult result = new ChangePasswordResult(-1, noConfigException);
                    EventBus.getDefault().post(result);
                }
                break;
            case ACTION_VALIDATE_CREDENTIALS:
                try {
                    // The call takes no request body, so the credentials check depends only on
                    // what the service sends with it.
                    AppRest service = AppRestService.getService();
                    new CheckCredentialsRequest();
                    service.CheckCredentials().enqueue(new CheckCredentialsCallback(this));
                } catch (NoConfigException e) {
                    CheckCredentialsResult result = new CheckCredentialsResult(-1, e);
                    EventBus.getDefault().post(result);
                }
                break;
            case ACTION_ACCEPT_TERMS:
                try {
                    AppRestService.getService().AcceptTerms().enqueue(new AcceptTermsCallback(this));
                } catch (NoConfigException e) {
                    AcceptTermsResult result = new AcceptTermsResult(-1, e);
                    EventBus.getDefault().post(result);
                }
                break;
            case ACTION_LOGOUT:
                try {
                    // A logout that cannot be sent is reported as a ResponseResult.
                    AppRestService.getService().Logout().enqueue(new AuthenticationVoidToggleCallback(this));
                } catch (NoConfigException e) {
                    ResponseResult result = new ResponseResult(-1, e);
                    EventBus.getDefault().post(result);
                }
                break;
            case ACTION_DELETE_ACCOUNT:
                String password4 = intent.getStringExtra(EXTRA_PASSWORD);
                String captcha5 = intent.getStringExtra(EXTRA_CAPTCHA);
                DeleteAccountRequest request = new DeleteAccountRequest();
                request.setPassword(password4);
                // Same rule as the password change: the captcha is set only when it is non-null
                // and non-empty.
                if (captcha5 != null && !captcha5.isEmpty()) {
                    request.setCaptcha(captcha5);
                }
                try {
                    AppRestService.getService().DeleteAccount(request).enqueue(new DeleteAccountCallback(this));
                } catch (NoConfigException e) {
                    DeleteAccountResult result = new DeleteAccountResult(-1, e);
                    EventBus.getDefault().post(result);
                }
                break;
            case ACTION_RESET_PASSWORD_REQUEST:
                intent.getStringExtra(EXTRA_CAPTCHA);
                // The handling is shared with requestPasswordResetEmail, which posts a NoArgResult
                // if there is no config.
                requestPasswordResetEmail();
                break;
            case ACTION_RESET_REGISTER_REQUEST:
                try {
                    // Info is built from the base context, so this must run while the service is
                    // attached, which holds inside onHandleWork.
                    Info info = new Info(getBaseContext());
                    AppRestService.getService().RegisterRequest(info).enqueue(new AuthenticationAppRestCallback(this));
                } catch (NoConfigException e) {
                    AppRestResponseResult result = new AppRestResponseResult(-1, e);
                    EventBus.getDefault().post(result);
                }
                break;
            case ACTION_REGISTER:
                final String username2 = intent.getStringExtra(EXTRA_USERNAME);
                final String password2 = intent.getStringExtra(EXTRA_PASSWORD);
                final String captcha6 = intent.getStringExtra(EXTRA_CAPTCHA);
                RegisterRequest registerRequest = new RegisterRequest();
                registerRequest.setEmail(username2);
                // The captcha is set unconditionally, so a null captcha from the caller reaches
                // the request as null.
                registerRequest.setCaptcha(captcha6);
                registerRequest.setPassword(password2);
                try {
                    AppRestService.getService().Register(registerRequest).enqueue(new AuthenticationVoidSignalCallback(this));

                } catch (NoConfigException e) {
                    PlainAppRestResult result = new PlainAppRestResult(-1, e);
                    EventBus.getDefault().post(result);
                }
                break;
            case ACTION_RESET_PASSWORD:
                final String captcha2 = intent.getStringExtra(EXTRA_CAPTCHA);
                final String username3 = intent.getStringExtra(EXTRA_USERNAME);
                ResetPasswordRequest request2 = new ResetPasswordRequest();
                request2.setCaptcha(captcha2);
                // The username extra becomes the request's email, as in the login and register
                // paths.
                request2.setEmail(username3);
                try {
                    AppRestService.getService().ResetPassword(request2).enqueue(new AuthenticationVoidStatusCallback(this));
                } catch (NoConfigException e) {
                    SimpleBaseResult result = new SimpleBaseResult(-1, e);
                    EventBus.getDefault().post(result);
                }
                break;
            case ACTION_RESET_CREDENTIALS:

                final String type = intent.getStringExtra(EXTRA_CREDENTIAL_TYPE);
                ResetCredentialsRequest resRequest = new ResetCredentialsRequest();
                // Only the credential type is sent; no captcha or credential list is read for a
                // reset.
                resRequest.setType(type);
                try {
                    AppRestService.getService().ResetCredentials(resRequest).enqueue(new AuthenticationVoidAckCallback(this));
                } catch (NoConfigException e) {
                    BaseOnlyResult result = new BaseOnlyResult(-1, e);
                    EventBus.getDefault().post(result);
                }
                break;
            case ACTION_SET_CREDENTIALS:
                // getParcelableArrayListExtra returns null when the extra is missing, and that
                // null is passed into the request unchanged.
                ArrayList<Credential> credentials = intent.getParcelableArrayListExtra(EXTRA_CREDENTIALS);
                String type2 = intent.getStringExtra(EXTRA_CREDENTIAL_TYPE);
                String captcha7 = intent.getStringExtra(EXTRA_CAPTCHA);
                SetCredentialsRequest setCredentialsRequest = new SetCredentialsRequest();
                setCredentialsRequest.setType(type2);
                setCredentialsRequest.setCredentials(credentials);
                setCredentialsRequest.setCaptcha(captcha7);
                try {
                    AppRestService.getService().SetCredentials(setCredentialsRequest).enqueue(new AuthenticationCallback(this));
                } catch (NoConfigException e) {
                    StatusOnlyResult result = new StatusOnlyResult(-1, e);
                    EventBus.getDefault().post(result);
                }
                break;
        }
    }

    /**
     * Builds the reset-password request from device Info and sends it asynchronously. If there is
     * no config, it posts a NoArgResult with outcome -1 instead, so callers of
     * ACTION_RESET_PASSWORD_REQUEST get a result either way.
     */
    public final void requestPasswordResetEmail() {
        try {
            Info info = new Info(getBaseContext());
            AppRestService.getService().ResetPasswordRequest(info).enqueue(new AuthenticationServiceCallback(this));
        } catch (NoConfigException e) {
            NoArgResult result = new NoArgResult(-1, e);
            EventBus.getDefault().post(result);
        }
    }
}
