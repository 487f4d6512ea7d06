/*
 * Declares the server's HTTP endpoints for Retrofit, each resolved against the base URL that
 * RetrofitBase configures. Every method returns an unparsed Call<ResponseBody>, which leaves
 * parsing of the raw body text to the caller.
 */
package com.bradezo.jiffy.utils.api;

import com.bradezo.jiffy.auth.model.LoginRequestModel;
import com.bradezo.jiffy.home.fragments.tabs.model.RequestModel;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiServices {
    @POST("gus/api/login")
    Call<ResponseBody> callLogin(@Body LoginRequestModel requestModel);

    @GET("gus/api/users-profile")
    Call<ResponseBody> getUserProfile();

    @GET("gus/api/users")
    Call<ResponseBody> getUsers();

    @POST("jiffy/api/v1/filter/servicealias/")
    Call<ResponseBody> getBots(@Body RequestModel requestModel);

    @POST("jiffy/api/v1/bot/action/")
    Call<ResponseBody> setBotAction(@Body BotActionRequest request);

    @GET("docube/api/group/")
    Call<ResponseBody> getCategory();

    @GET("docube/api/app/{id}/applist")
    Call<ResponseBody> getApps(@Path("id") String id);

    /**
     * The category and app arguments fill the matching braces in the path, while requestModel is
     * sent as the JSON body.
     */
    @POST("docube/api/app/{category}/{app}/tasks/list")
    Call<ResponseBody> getTasks(@Path("category") String category, @Path("app") String app, @Body RequestModel requestModel);

    @POST("docube/api/app/{category}/{app}/clusters/list")
    Call<ResponseBody> getClusters(@Path("category") String category, @Path("app") String app,@Body RequestModel requestModel);


    @GET("docube/api/tenant/bots/")
    Call<ResponseBody> getBotList();

    /**
     * The type=filesets query is fixed in the path, so only category and app vary.
     */
    @GET("docube/api/documents/path/{category}/{app}?type=filesets")
    Call<ResponseBody> getFilesets(@Path("category") String category, @Path("app") String app);

    @DELETE("docube/api/app/{category}/{app}/delete/{name}")
    Call<ResponseBody> deleteFilesets(@Path("category") String category, @Path("app") String app, @Path("name") String name);

    /**
     * Sends no request body; only parentId travels, as a query parameter.
     */
    @POST("docube/api/documents/fileset/upload")
    Call<ResponseBody> uploadFilesets(@Query("parentId") String parentId);

    @POST("docube/api/documents/fileset")
    Call<ResponseBody> createFilesets(@Query("parentId") String parentId, @Query("name") String name);

    @GET
    Call<ResponseBody> getUrl(@Url String url);

    @POST("gus/api/logout")
    Call<ResponseBody> callLogout();



}
