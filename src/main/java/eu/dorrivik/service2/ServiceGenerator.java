package eu.dorrivik.service2;

import android.content.Context;

import com.google.gson.Gson;

import eu.dorrivik.service2.response.AppRestBaseResult;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator {

    public static final String LOG_TAG = "ServiceGenerator";
    public static final HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
    public static Retrofit retrofit;
    public static OkHttpClient client;
    public static CookieManager cookieManager = new CookieManager();
    public static GsonConverterFactory sFactory = GsonConverterFactory.create();

    /**
     * Set a custom gson converter factory
     *
     * @param gson
     */
    public static void addGsonConverterFactory(Gson gson) {
        sFactory = GsonConverterFactory.create(gson);
    }

    /**
     * Create retrofit service instance based on AppRest service endpoint info
     *
     * @param serviceClass Class to be created
     * @param <S>          Service related base class
     * @return Service instance
     */
    public static <S> S createService(Class<S> serviceClass) throws NoConfigException {
        if (AppRestService.getConfig() == null) throw new NoConfigException();
        return retrofit.create(serviceClass);
    }

    /**
     * Get okHttp3 client if used
     *
     * @return okHttp client or null if not initialized yet
     */
    public static OkHttpClient getClient() {
        return client;
    }

    /**
     * Get cookie manager responsible to handle the cookie to be used in a call
     *
     * @return cookie manager
     */
    public static CookieManager getCookieManager() {
        return cookieManager;
    }

    /**
     * Get okHttp dispatcher
     *
     * @return okHttp dispatcher or null is not initialized yet
     */
    public static Dispatcher getDispatcher() {
        if (client != null) return client.dispatcher();
        return null;
    }

    /**
     * Interceptor to add any application defined header to any http request
     */
    public static final Interceptor mRequestInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request original = chain.request();
            Request.Builder builder = original.newBuilder();
            for (Map.Entry<String, String> entry : AppRestService.getConfig().getHeaders().entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
            Request request = builder.method(original.method(), original.body()).build();
            return chain.proceed(request);
        }
    };

    /**
     * Convert a retrofit errorBody in the correspondent AppRestBaseResult
     *
     * @param typeClass any valid class based in AppRestBaseResult
     * @param response  retrofit response
     * @return new instance of class with complete info
     * @throws IOException
     */
    public static <T extends AppRestBaseResult> T getErrorResult(Class<T> typeClass, retrofit2.Response response) throws IOException {

        Converter<ResponseBody, T> converter =
                retrofit.responseBodyConverter(typeClass, new Annotation[0]);

        T error;
        error = converter.convert(response.errorBody());
        if (error == null) {
            error = new Gson().fromJson("{}", typeClass);
        }
        error.setCode(response.code());
        error.setMessage(response.message());
        return error;


    }
    /**
     * Initialize retrofit with http and config attributes
     */
    public static void init(final Context context) {
//Log basic request info (bodies may contain credentials)
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
//create an ok http client
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
//Add interceptor to log all
        builder.addInterceptor(interceptor).build();
//Add the interceptor to add all user defined request headers
        builder.addInterceptor(mRequestInterceptor);
//If app config is set to auto_authenticate add the handler to do that
        if (AppRestService.getConfig().isAutoLogin()) {
            builder.authenticator(new AppRestAuthenticator(context, AppRestService.getConfig().getEndPoint()));
        }

        if(AppRestService.getConfig().isAcceptAllCertificates()) {
            try {
                // Create a trust manager that does not validate certificate chains
                final TrustManager[] trustAllCerts = new TrustManager[] { new TrustEveryoneManager() };
                // Install the all-trusting trust manager
                SSLContext sslContext = SSLContext.getInstance("SSL");
                sslContext.init(null, trustAllCerts, new java.security.SecureRandom());
                // Create an ssl socket factory with our all-trusting manager
                final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

                builder.sslSocketFactory(sslSocketFactory, (X509TrustManager)trustAllCerts[0]);
                builder.hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return true;
                    }
                });
            } catch (NoSuchAlgorithmException | KeyManagementException ignore) {
            }
        }

        long timeOut = 60;
        builder.connectTimeout(timeOut, TimeUnit.SECONDS);
        builder.readTimeout(timeOut * 1, TimeUnit.SECONDS);
        builder.writeTimeout(timeOut * 1, TimeUnit.SECONDS);
//Create a new cookie manager to be used by retrofit and any other http client
        cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        builder.cookieJar(new JavaNetCookieJar(cookieManager));
//Finally build the client
        client = builder.build();
//Build retrofit instance using the ok-http client build above and chosen gson converter
        retrofit = new Retrofit.Builder()
                .addConverterFactory(new NullOnEmptyConverterFactory())
                .addConverterFactory(sFactory)
                .baseUrl(AppRestService.getConfig().getEndPoint())
                .client(client)
                .build();
    }
}
