/*
 * Holds the shared REST client state in static fields: the active configuration, a lazily created
 * AppRest service and the listener that supplies login credentials. setConfig must run before
 * getService or the header methods. It stores the config that ServiceGenerator.init then reads to
 * build the HTTP client and Retrofit instance. It also drops the cached service, so the next
 * getService call creates one from the rebuilt Retrofit. Credentials are fetched from the listener
 * on demand, so AppRestAuthenticator gets null and skips logging in when no listener is set.
 */
package eu.dorrivik.service2;

import android.content.Context;

import com.google.gson.Gson;

import eu.dorrivik.service2.response.AppRestBaseResult;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.CookieManager;
import java.net.HttpCookie;

import okhttp3.Dispatcher;

import retrofit2.Response;

public class AppRestService {

    public static AppRest service;
    public static AppRestConfig sConfig;
    public static OnAuthenticateListener mListener;

    public static void setOnAuthenticateListener(OnAuthenticateListener listener) {
        mListener = listener;
    }

    /**
     * The header methods dereference getConfig() directly, so calling them before setConfig throws
     * a NullPointerException. Headers stored here are copied onto each outgoing request by
     * ServiceGenerator's request interceptor.
     */
    public static void addHeader(String key, String value) {
        getConfig().addHeader(key, value);
    }

    public static void removeHeader(String key) {
        getConfig().removeHeader(key);
    }

    public static void clearHeaders() {
        getConfig().clearHeaders();
    }

    public static AppRestConfig getConfig() {
        return sConfig;
    }

    public static void setConfig(Context context, AppRestConfig config) {
        sConfig = config;
        //reset instance of service, it needs to be created again with new config
        service = null;
        ServiceGenerator.init(context);
    }

    public static String getEmail() {
        if (mListener != null) return mListener.getEmail();
        return null;
    }

    public static String getPassword() {
        if (mListener != null) return mListener.getPassword();
        return null;
    }

    /**
     * Scans the cookie store of the manager created by the latest init for a cookie with this
     * name, compared ignoring case, and returns its string form. Any other outcome, including an
     * exception, yields an empty string rather than null.
     */
    public static String getAuthCookieValue() {
        try {
            for (HttpCookie cookie : getCookieManager().getCookieStore().getCookies()) {
                if (cookie.getName().equalsIgnoreCase(".ASPXAUTH"))
                    return cookie.toString();
            }
        } catch (Exception e) {
        }
        return "";
    }

    public static CookieManager getCookieManager() {
        return ServiceGenerator.getCookieManager();
    }

    public static Dispatcher getDispatcher() {
        return ServiceGenerator.getDispatcher();
    }

    public static AppRest getService() throws NoConfigException {
        if (sConfig == null) throw new NoConfigException();
        if (service == null) service = ServiceGenerator.createService(AppRest.class);
        return service;
    }

    public static AppRest getService(boolean endPointAuth) throws NoConfigException {
        if (sConfig == null) throw new NoConfigException();
        if (service == null) service = ServiceGenerator.createService(AppRest.class);
        return service;
    }

    public static void setGsonConverter(Gson gson) {
        ServiceGenerator.addGsonConverterFactory(gson);
    }

    public static <T extends AppRestBaseResult> T getErrorResult(Class<T> cls, Response response) {
        try {
            T result = ServiceGenerator.getErrorResult(cls, response);
            if (result == null) {
                // When conversion gives null, a placeholder result is built through a public (int,
                // Throwable) constructor with code -1. T must declare that constructor, otherwise
                // the reflection catch below returns null.
                Constructor<T> ctor = cls.getConstructor(int.class, Throwable.class);
                result = ctor.newInstance(-1, new Exception("Failed to parse body response to error"));
            }
            return result;
        } catch (IOException e) {
            // Failures reading or converting the error body map to the same -1 result, with the
            // IOException as its cause.
            try {
                Constructor<T> ctor = cls.getConstructor(int.class, Throwable.class);
                return ctor.newInstance(-1, e);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | InstantiationException e1) {
                return null;
            }
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | InstantiationException e) {
            return null;
        }
    }
}
