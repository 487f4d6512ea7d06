package com.bradezo.jiffy.utils.api;

import com.bradezo.jiffy.generic.BaseLoaderActivity;
import com.bradezo.jiffy.utils.PrefConstants;
import com.bradezo.jiffy.utils.api.listeners.RetrofitListener;
import com.bradezo.jiffy.utils.api.models.ErrorObject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs the app's API calls. Listeners are called on the main thread.
 */
public class ApiServiceProvider extends RetrofitBase {

    public ApiServices apiServices;

    /**
     * retrofit is null when the stored base URL is not valid; create then throws.
     */
    private ApiServiceProvider(BaseLoaderActivity context) {
        super(context, true);
        apiServices = retrofit.create(ApiServices.class);
    }

    /**
     * A new instance each time, so it uses the base URL stored now.
     */
    public static ApiServiceProvider getInstance(BaseLoaderActivity context) {
        return new ApiServiceProvider(context);
    }

    public void callApi(ApiParams apiParams) {
        apiParams.call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                context.runOnUiThread(() -> {
                    // Keeps the session cookie ("name=value"); RetrofitBase sends it on every call.
                    String setCookie = response.headers().get("Set-Cookie");
                    if (setCookie != null) {
                        appPrefes.saveData(PrefConstants.cookie, setCookie.split(";")[0]);
                    }
                    validateResponse(response, apiParams.retrofitListener);
                });
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                context.runOnUiThread(() ->
                        apiParams.retrofitListener.onResponseError(new ErrorObject(t.getMessage())));
            }
        });
    }

    public static class ApiParams {
        public Call<ResponseBody> call;
        public RetrofitListener retrofitListener;
    }
}
