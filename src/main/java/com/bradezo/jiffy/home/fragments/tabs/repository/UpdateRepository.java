/*
 * Fetches home-screen data from the backend and publishes each response through its own LiveData
 * field. Every public method follows one path: cast the caller to BaseLoaderActivity, get the
 * ApiServiceProvider for it, pick a Retrofit call from apiServices, wrap it in ApiParams with a
 * RetrofitListener, start it with callApi and return the field. The listener later writes either
 * the raw JSON string or a count parsed from it with Gson into that field. The fields live as long
 * as the repository, so repeated calls of one method reuse the same LiveData and its last value.
 */
package com.bradezo.jiffy.home.fragments.tabs.repository;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.bradezo.jiffy.generic.BaseLoaderActivity;
import com.bradezo.jiffy.home.fragments.tabs.apps.response.UsersListResponseModel;
import com.bradezo.jiffy.home.fragments.tabs.bot.response.BotListResponseModel;
import com.bradezo.jiffy.home.fragments.tabs.model.RequestModel;
import com.bradezo.jiffy.utils.api.ApiServiceProvider;
import com.bradezo.jiffy.utils.api.BotActionRequest;
import com.bradezo.jiffy.utils.api.listeners.RetrofitListener;
import com.bradezo.jiffy.utils.api.models.ErrorObject;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class UpdateRepository {
    /**
     * Each field below backs exactly one method and is returned by every call of it; LiveData
     * hands its latest value to a newly active observer, so a second observer may first see the
     * result of an earlier request.
     */
    private MutableLiveData<String> categoryLiveData = new MutableLiveData<>();
    /**
     * Holds the total bot count from getBots, not the list itself; botsLiveData below holds the
     * raw JSON from getBotsAction.
     */
    private MutableLiveData<Integer> botLiveData = new MutableLiveData<>();
    private MutableLiveData<Integer> usersLiveData = new MutableLiveData<>();
    private MutableLiveData<String> appLiveData = new MutableLiveData<>();
    private MutableLiveData<String> botsLiveData = new MutableLiveData<>();
    private MutableLiveData<String> botActionLiveData = new MutableLiveData<>();
    private MutableLiveData<String> logoutLiveData = new MutableLiveData<>();
    private MutableLiveData<String> userProfileLiveData = new MutableLiveData<>();
    Application application;

    public UpdateRepository(Application application) {
        this.application = application;
    }

    /**
     * Requests the category list; categoryLiveData later receives the response body as an unparsed
     * JSON string.
     */
    public MutableLiveData<String> getCategory(Activity activity) {


        // A cast of null stays null, so the check below still works; a non-null Activity that is
        // not a BaseLoaderActivity throws ClassCastException here instead.
        BaseLoaderActivity baseLoaderActivity = (BaseLoaderActivity) activity;

        // Without an activity this method and the next three return null rather than the LiveData,
        // so their callers must pass a live activity before observing; the methods from
        // getBotsAction on return their field instead.
        if (baseLoaderActivity == null) return null;
        ApiServiceProvider apiServiceProvider = ApiServiceProvider.getInstance(baseLoaderActivity);
        Call<ResponseBody> call = apiServiceProvider.apiServices.getCategory();
        ApiServiceProvider.ApiParams apiParams = new ApiServiceProvider.ApiParams();
        apiParams.call = call;
        apiParams.retrofitListener = new RetrofitListener() {
            @Override
            public void onResponseSuccess(String result) {
                // setValue must run on the main thread, so this relies on callApi delivering its
                // callbacks there.
                categoryLiveData.setValue(result);
            }

            @Override
            public void onResponseError(ErrorObject errorObject) {

            }
        };
        // The field is returned right after callApi; callers see the result only by observing it,
        // once the listener sets it.
        apiServiceProvider.callApi(apiParams);

        return categoryLiveData;

    }

    public MutableLiveData<Integer> getBots(Activity activity) {
        BaseLoaderActivity baseLoaderActivity = (BaseLoaderActivity) activity;

        if (baseLoaderActivity == null) return null;
        ApiServiceProvider apiServiceProvider = ApiServiceProvider.getInstance(baseLoaderActivity);
        Call<ResponseBody> call = apiServiceProvider.apiServices.getBotList();
        ApiServiceProvider.ApiParams apiParams = new ApiServiceProvider.ApiParams();
        apiParams.call = call;
        apiParams.retrofitListener = new RetrofitListener() {
            @Override
            public void onResponseSuccess(String result) {
                // Only data.total_count is published, e.g. a total_count of 5 makes botLiveData
                // emit 5; the body must be non-empty and hold a data object, since getData() is
                // used directly.
                BotListResponseModel botListResponseModel = new Gson().fromJson(result, BotListResponseModel.class);
                botLiveData.setValue(botListResponseModel.getData().getTotal_count());
            }

            @Override
            public void onResponseError(ErrorObject errorObject) {

            }
        };
        apiServiceProvider.callApi(apiParams);

        return botLiveData;

    }

    public MutableLiveData<Integer> getUsers(Activity activity) {
        BaseLoaderActivity baseLoaderActivity = (BaseLoaderActivity) activity;

        if (baseLoaderActivity == null) return null;
        ApiServiceProvider apiServiceProvider = ApiServiceProvider.getInstance(baseLoaderActivity);
        Call<ResponseBody> call = apiServiceProvider.apiServices.getUsers();
        ApiServiceProvider.ApiParams apiParams = new ApiServiceProvider.ApiParams();
        apiParams.call = call;
        apiParams.retrofitListener = new RetrofitListener() {
            @Override
            public void onResponseSuccess(String result) {
                // Only data.viewConfig.count is published, e.g. a count of 12 makes usersLiveData
                // emit 12; the body must carry data with a viewConfig.
                UsersListResponseModel usersListResponseModel = new Gson().fromJson(result, UsersListResponseModel.class);
                usersLiveData.setValue(usersListResponseModel.getData().getViewConfig().getCount());
            }

            @Override
            public void onResponseError(ErrorObject errorObject) {

            }
        };
        apiServiceProvider.callApi(apiParams);

        return usersLiveData;

    }

    /**
     * The id goes unchanged to apiServices.getApps, and appLiveData receives the raw JSON of the
     * reply.
     */
    public MutableLiveData<String> getApps(FragmentActivity activity, String id) {

        BaseLoaderActivity baseLoaderActivity = (BaseLoaderActivity) activity;

        if (baseLoaderActivity == null) return null;
        ApiServiceProvider apiServiceProvider = ApiServiceProvider.getInstance(baseLoaderActivity);
        Call<ResponseBody> call = apiServiceProvider.apiServices.getApps(id);
        ApiServiceProvider.ApiParams apiParams = new ApiServiceProvider.ApiParams();
        apiParams.call = call;
        apiParams.retrofitListener = new RetrofitListener() {
            @Override
            public void onResponseSuccess(String result) {
                appLiveData.setValue(result);

            }

            @Override
            public void onResponseError(ErrorObject errorObject) {
                // The error message is only logged; appLiveData keeps its previous value.
                Log.e("error", errorObject.getMessage());
            }
        };
        apiServiceProvider.callApi(apiParams);

        return appLiveData;
    }

    public MutableLiveData<String> getBotsAction(FragmentActivity activity) {
        BaseLoaderActivity baseLoaderActivity = (BaseLoaderActivity) activity;

        // From here on a missing activity yields the field itself, so callers get a non-null
        // LiveData even with no activity.
        if (baseLoaderActivity == null) return botsLiveData;
        ApiServiceProvider apiServiceProvider = ApiServiceProvider.getInstance(baseLoaderActivity);
        // The request body is built from the fixed pair "name" and "ASC" on every call; callers
        // cannot change it.
        RequestModel requestModel = new RequestModel("name", "ASC");
        Call<ResponseBody> call = apiServiceProvider.apiServices.getBots(requestModel);
        ApiServiceProvider.ApiParams apiParams = new ApiServiceProvider.ApiParams();
        apiParams.call = call;
        apiParams.retrofitListener = new RetrofitListener() {
            @Override
            public void onResponseSuccess(String result) {
                botsLiveData.setValue(result);
            }

            @Override
            public void onResponseError(ErrorObject errorObject) {
            }
        };
        apiServiceProvider.callApi(apiParams);

        return botsLiveData;
    }

    public MutableLiveData<String> logout(FragmentActivity activity) {
        BaseLoaderActivity baseLoaderActivity = (BaseLoaderActivity) activity;

        if (baseLoaderActivity == null) return logoutLiveData;
        ApiServiceProvider apiServiceProvider = ApiServiceProvider.getInstance(baseLoaderActivity);
        Call<ResponseBody> call = apiServiceProvider.apiServices.callLogout();
        ApiServiceProvider.ApiParams apiParams = new ApiServiceProvider.ApiParams();
        apiParams.call = call;
        apiParams.retrofitListener = new RetrofitListener() {
            @Override
            public void onResponseSuccess(String result) {
                // The full logout response goes to the debug log before it is published.
                Log.d("logout response", result);
                logoutLiveData.setValue(result);
            }

            @Override
            public void onResponseError(ErrorObject errorObject) {
                // String.valueOf also accepts a null ErrorObject; otherwise the object's
                // toString() is logged.
                Log.e("error", String.valueOf(errorObject));
            }
        };
        apiServiceProvider.callApi(apiParams);

        return logoutLiveData;
    }

    public MutableLiveData<String> getUserProfile(FragmentActivity activity) {
        BaseLoaderActivity baseLoaderActivity = (BaseLoaderActivity) activity;

        if (baseLoaderActivity == null) return userProfileLiveData;
        ApiServiceProvider apiServiceProvider = ApiServiceProvider.getInstance(baseLoaderActivity);
        Call<ResponseBody> call = apiServiceProvider.apiServices.getUserProfile();
        ApiServiceProvider.ApiParams apiParams = new ApiServiceProvider.ApiParams();
        apiParams.call = call;
        apiParams.retrofitListener = new RetrofitListener() {
            @Override
            public void onResponseSuccess(String result) {
                userProfileLiveData.setValue(result);
            }

            @Override
            public void onResponseError(ErrorObject errorObject) {

            }
        };
        apiServiceProvider.callApi(apiParams);

        return userProfileLiveData;
    }

    /**
     * Sends botActionRequest as given and publishes the raw reply in botActionLiveData; observers
     * of getBotsAction are not updated by this call.
     */
    public MutableLiveData<String> setBotsAction(FragmentActivity activity, BotActionRequest botActionRequest) {
        BaseLoaderActivity baseLoaderActivity = (BaseLoaderActivity) activity;

        if (baseLoaderActivity == null) return botActionLiveData;
        ApiServiceProvider apiServiceProvider = ApiServiceProvider.getInstance(baseLoaderActivity);
        Call<ResponseBody> call = apiServiceProvider.apiServices.setBotAction(botActionRequest);
        ApiServiceProvider.ApiParams apiParams = new ApiServiceProvider.ApiParams();
        apiParams.call = call;
        apiParams.retrofitListener = new RetrofitListener() {
            @Override
            public void onResponseSuccess(String result) {
                botActionLiveData.setValue(result);
            }

            @Override
            public void onResponseError(ErrorObject errorObject) {
                Log.e("error", String.valueOf(errorObject));
            }
        };
        apiServiceProvider.callApi(apiParams);

        return botActionLiveData;
    }
}
