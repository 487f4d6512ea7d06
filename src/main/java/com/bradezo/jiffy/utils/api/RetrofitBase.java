/*
 * Builds a Retrofit client for the stored base URL and turns its responses into listener
 * callbacks. The constructor reads the base URL once and configures OkHttp with timeouts and a
 * header interceptor. It then creates the Retrofit instance with a lenient Gson converter, and the
 * interceptor reads the saved cookie on each request. validateResponse routes a status of 200 to
 * onResponseSuccess with the body text, and every other status to error, which reports an
 * ErrorObject.
 */
package com.bradezo.jiffy.utils.api;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bradezo.jiffy.generic.BaseLoaderActivity;
import com.bradezo.jiffy.utils.AppPrefes;
import com.bradezo.jiffy.utils.BaseUrlPref;
import com.bradezo.jiffy.utils.PrefConstants;
import com.bradezo.jiffy.utils.api.listeners.RetrofitListener;
import com.bradezo.jiffy.utils.api.models.ErrorObject;
import com.bradezo.jiffy.utils.api.utils.Logger;

import java.io.IOException;
import java.net.CookieHandler;
import java.util.concurrent.TimeUnit;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitBase {

    protected BaseLoaderActivity context;
    Retrofit retrofit;
    String BASE_URL;
    private Logger logger;

    public AppPrefes appPrefes;
    RetrofitBase(BaseLoaderActivity context, boolean isJson) {

        this.context = context;
        appPrefes = new AppPrefes(context);
        BaseUrlPref baseUrlPref = new BaseUrlPref(context);
        // The URL is read once here, so a later setBaseUrl does not affect an instance already
        // built; the same value is also sent as the Origin header.
        BASE_URL = baseUrlPref.getBaseUrl();
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        try {
            OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
            builder.addInterceptor(interceptor);
            // isJson true gives a 60 s read and a 30 s connect timeout; false raises both to 120
            // s.
            if (isJson) {
                builder.readTimeout(60, TimeUnit.SECONDS);
                builder.connectTimeout(30, TimeUnit.SECONDS);
            } else {
                builder.readTimeout(120, TimeUnit.SECONDS);
                builder.connectTimeout(120, TimeUnit.SECONDS);
            }

            // Added before build(), so the client built on the next line includes the header
            // interceptor.
            addVersioningHeaders(builder, context);
            OkHttpClient client = builder.build();

            builder
                    .cookieJar(new JavaNetCookieJar(CookieHandler.getDefault()))
                    .build();
            logger = new Logger(RetrofitBase.class.getSimpleName());
            Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
        } catch (Exception e) {
            // If any step throws, the error is only logged and retrofit stays null.
            Log.e("OkHttpClientError", e.toString());
        }
    }

    private void addVersioningHeaders(OkHttpClient.Builder builder, Context baseActivity) {
        builder.interceptors().add(chain -> {
            Request original = chain.request();
            // Read on every request, so a cookie saved after login is sent without rebuilding the
            // client.
            String cookie = appPrefes.getData(PrefConstants.cookie);

            Request request = original.newBuilder()
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Origin", BASE_URL)
                    .addHeader(PrefConstants.cookie, cookie)
                    .build();

            return chain.proceed(request);
        });
    }

    void validateResponse(Response response, RetrofitListener listener) {
        // Only exactly 200 counts as success; a 201 or 204 goes to error().
        if (response.code() == 200) {
            ResponseBody responseBody = (ResponseBody) response.body();
            if (null != responseBody) {
                try {
                    // string() reads the whole body and can be consumed only once, so the text is
                    // kept in a local and passed on.
                    String body = responseBody.string();
                    try {
                        listener.onResponseSuccess(body);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A body the listener fails on is reported to it as an error, once.
                        listener.onResponseError(new ErrorObject(e.toString()));
                    }
                } catch (IOException e) {
                    // A failure reading the body is only printed, and the listener gets no
                    // callback; the same happens when a 200 arrives with no body.
                    e.printStackTrace();
                }
            }

        } else {
            error(response, listener);
        }
    }

    /**
     * When there is no error body or it fails to parse as ErrorObject, the listener gets the
     * status line's message instead.
     */
    private void error(Response response, RetrofitListener listener) {
        Gson gson = new Gson();
        ErrorObject errorObject = null;
        try {
            if (null != response.errorBody()) {
                // Parse failures land in the catch below and leave errorObject null.
                errorObject = gson.fromJson(response.errorBody().string(), ErrorObject.class);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        listener.onResponseError(errorObject != null ? errorObject : new ErrorObject(response.message()));
    }

}
