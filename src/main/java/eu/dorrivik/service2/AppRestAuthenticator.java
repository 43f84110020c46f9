package eu.dorrivik.service2;

import android.content.Context;

import com.google.gson.Gson;

import eu.dorrivik.service2.request.LoginRequest;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Calendar;

import okhttp3.Authenticator;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Authenticator class to be used by okHttp3 if a 401 response is received
 */

public class AppRestAuthenticator implements Authenticator {

    public static final String LOG_TAG = "AppRestAuthenticator";
    public static final String LOGIN_PATH = "/AppRestService/Login";

    public final Context mContext;
    public final String mEndpoint;

    public final long TIMEOUT_RESET_TIME_MS = 10 * 1000;
    public final int MAX_RETRY_COUNT = 5;

    // Auth counter, used to block doing several auth in short time
    public long mLastLoginTry;
    // Counter to block infinite login requests
    public int mRetryCount;
    /**
     * Initialize a authenticator
     * @param context - any valid app context
     */
    public AppRestAuthenticator(Context context, String endpoint) {
        mContext = context;
        mEndpoint = endpoint;
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
    }

    public static final HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();

    /**
     * Need to get a valid copy of Okhttp3 client from service generator used to do the request call
     * @return the shared client, or a new one if not initialized yet
     */
    private OkHttpClient getClient() {
        OkHttpClient client = ServiceGenerator.getClient();
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .addInterceptor(interceptor).build();
        }
        return client;
    }

    /**
     * Perform a Auth Request REST call with the given credentials
     *      POST @ endpoint + /Login in json
     * @return the cookie value, if any, or a null if failed
     */
    private String doAuthRequest() {
        final String server = mEndpoint + "/Login";

//Create a POST auth request
        Gson gson = new Gson();
        LoginRequest request = new LoginRequest(mContext);
        String password = AppRestService.getPassword();
        String email = AppRestService.getEmail();
// doesn't make sense continue to generate a request using a null auth crdendentials
        if (password == null || email == null) {
            String msg = "Can't do auth request. No pass or email [" + password + "]["
                    + email + "]";
            return null;
        }

        request.setEmail(email);
        request.setPassword(password);

//Basic body request
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                gson.toJson(request));
//Build the POST call
        Request serverRequest = new Request.Builder()
                .url(server)
                .post(body)
                .build();
        Response authResponse = null;
        try {
//Execute the call synchronously
            authResponse = getClient().newCall(serverRequest).execute();
            if (authResponse.code() == HttpURLConnection.HTTP_OK) {
//Extract the cookie from the response
                String cookie = authResponse.header("Set-Cookie");
                return cookie;
            }
        } catch (IOException e) {
        } catch (Exception e) {
        } finally {
            if (authResponse != null) {
                authResponse.body().close();
                authResponse = null;
            }
        }
        return null;
    }

/** Try to authenticate if conditions are resolved
 *  Allowed to login if:
 *      App config must be auto_login
 *      Any response 401 must not be because a Login call
 *      Maximum number of login requests must be not reached
 *      (the counter is reset if the last login try is older than TIMEOUT_RESET_TIME_MS)
 * @return a new request including a cookie to retry the app request witch receive a 401 response
 *          Null if not conditions to retry are meet
 */
    @Override
    public synchronized Request authenticate(Route route, Response response) throws IOException {

        AppRestConfig _config = AppRestService.getConfig();
/*If app config is null or is not configured to auto login return null*/
        if (_config == null || !AppRestService.getConfig().isAutoLogin()) {
            final String msg = "Aborting: GetConfig is null [" +
                    (AppRestService.getConfig() == null) +"] Is auto login[" +
                    (_config != null && _config.isAutoLogin()) + "]";
            return null;
        }
/*If response path contains /AppRestService/Login return null*/
        if (LOGIN_PATH.equals(response.request().url().encodedPath())) {
            return null; // give up, we've already attempted to authenticate
        }
        response.request().url().encodedPath();
        final long time = Calendar.getInstance().getTimeInMillis();

        if ((time - mLastLoginTry) > TIMEOUT_RESET_TIME_MS) {
            mRetryCount = 0;
        }
        mLastLoginTry = Calendar.getInstance().getTimeInMillis();
        if (mRetryCount >= MAX_RETRY_COUNT) {
            return null;
        } else {
            mRetryCount++;
        }
//Do Auth request
        if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
//We're unauthorized so try to do a request
            final String cookie = doAuthRequest();
            if (cookie != null) {
//Connection successful so set counter to 0 and return a request
                mRetryCount = 0;
                return response.request().newBuilder()
                        .header("Cookie", cookie)
                        .build();
            } else {
                return null;
            }
        } else {
            String msg = "Aborting: response code " + response.code();
            return null;
        }
    }
}
