/*
 * Holds the AppRest client settings: app type, server end point, auto login flag, certificate
 * check flag and a map of extra request headers. The Builder fills one instance it creates up
 * front, and build returns that same instance, so setter calls made on the builder after build
 * still change it. Headers can be added, removed or cleared at any time after building, and
 * getHeaders returns the live map rather than a copy.
 */
package eu.dorrivik.service2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Settings of the AppRest client: app type, server end point, auto login, certificate check and the
 * headers added to every request. Built with {@link Builder}.
 */
public class AppRestConfig {

    public String mAppType;
    public String mEndPoint;
    public boolean mAutoLogin;
    public boolean mAcceptAllCertificates;
    // Read by the request interceptor on OkHttp threads
    public final Map<String, String> mHeaders = new ConcurrentHashMap<>();

    public AppRestConfig() {
    }

    public String getAppType() {
        return mAppType;
    }

    public String getEndPoint() {
        return mEndPoint;
    }

    public boolean isAutoLogin() {
        return mAutoLogin;
    }

    public boolean isAcceptAllCertificates() {
        return mAcceptAllCertificates;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    /**
     * A key added twice keeps only the later value; ConcurrentHashMap throws NullPointerException
     * for a null key or value.
     */
    public void addHeader(String key, String value) {
        mHeaders.put(key, value);
    }

    public void removeHeader(String key) {
        mHeaders.remove(key);
    }

    /**
     * Clears the map in place, so anyone holding the map from getHeaders sees it empty.
     */
    public void clearHeaders() {
        mHeaders.clear();
    }

    public static class Builder {

        public final AppRestConfig mConfig = new AppRestConfig();

        public Builder setAppType(String appType) {
            mConfig.mAppType = appType;
            return this;
        }

        public Builder setEndPoint(String endPoint) {
            mConfig.mEndPoint = endPoint;
            return this;
        }

        public Builder setAutoLogin(boolean autoLogin) {
            mConfig.mAutoLogin = autoLogin;
            return this;
        }

        public Builder setAcceptAllCertificates(boolean acceptAllCertificates) {
            mConfig.mAcceptAllCertificates = acceptAllCertificates;
            return this;
        }

        public AppRestConfig build() {
            return mConfig;
        }
    }
}
