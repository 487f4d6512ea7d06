/*
 * Shows a task design in a WebView. It first shows the copy cached in preferences under
 * "svgResponse" plus the task id, then fetches the server copy from the base URL's task_design
 * path. That copy replaces both the page and the cache. The id arrives as the "id" extra set by
 * start, defaulting to 0. getList fetches a JSON list of designs and drops an icon ImageView into
 * relativeLayout at each item's position.
 */
package com.bradezo.jiffy.home.designer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bradezo.jiffy.R;
import com.bradezo.jiffy.databinding.ActivityDesignerBinding;
import com.bradezo.jiffy.generic.BaseLoaderActivity;
import com.bradezo.jiffy.home.designer.response.DesignsResponse;
import com.bradezo.jiffy.utils.AppPrefes;
import com.bradezo.jiffy.utils.BaseUrlPref;
import com.bradezo.jiffy.utils.api.ApiServiceProvider;
import com.bradezo.jiffy.utils.api.listeners.RetrofitListener;
import com.bradezo.jiffy.utils.api.models.ErrorObject;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class DesignerActivity extends BaseLoaderActivity {
    private ActivityDesignerBinding binding;
    private List<DesignsResponse> listItems;
    private AppPrefes appPrefes;

    /**
     * The id is read back in getSvg with getIntExtra, so it must stay an int extra under this key.
     */
    public static void start(Context context, int id) {
        Intent starter = new Intent(context, DesignerActivity.class);
        starter.putExtra("id", id);
        context.startActivity(starter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_designer);
        binding = (ActivityDesignerBinding) viewDataBinding;
        // Lets scripts inside the loaded design HTML run.
        binding.wb.getSettings().setJavaScriptEnabled(true);
        appPrefes = new AppPrefes(this);
        getSvg();
    }

    private void getList() {
        ApiServiceProvider apiServiceProvider = ApiServiceProvider.getInstance(this);
        Call<ResponseBody> call = apiServiceProvider.apiServices.getUrl("https://api.myjson.com/bins/1cw130");
        ApiServiceProvider.ApiParams apiParams = new ApiServiceProvider.ApiParams();
        apiParams.call = call;
        apiParams.retrofitListener = new RetrofitListener() {

            @Override
            public void onResponseSuccess(String responseBodyString) {
                // Gson builds the list from a TypeToken, so the generic element type
                // DesignsResponse survives erasure.
                listItems = new Gson().fromJson(responseBodyString, new TypeToken<List<DesignsResponse>>() {}.getType());
                for (int i = 0 ; i<listItems.size();i++){
                    DesignsResponse designsResponse = listItems.get(i);
                    // Items without a position are skipped; the rest each get one email icon
                    // placed at their x and y.
                    if (designsResponse.getPosition() != null) {
                        addingImage(R.mipmap.email, designsResponse.getPosition().getX(), designsResponse.getPosition().getY());
                    }
                }

            }

            @Override
            public void onResponseError(ErrorObject errorObject) {

            }
        };
        apiServiceProvider.callApi(apiParams);
    }

    private void getSvg() {
        int id = getIntent().getIntExtra("id",0);
        Log.d("getsvg",String.valueOf(id));
        // Show the cached design right away, then refresh it from the server
        String response = appPrefes.getData("svgResponse" + id);
        // The loader shows only when nothing is cached for this id; with a cached page the user
        // sees it while the refresh runs silently.
        if (response.isEmpty()) showDialog(true);
        // The asset base URL lets relative references inside the HTML resolve to files bundled in
        // the app's assets.
        binding.wb.loadDataWithBaseURL("file:///android_asset/", response, "text/html","UTF-8", null);
        String baseUrl = new BaseUrlPref(getApplicationContext()).getBaseUrl();
        String url = baseUrl + "/jiffy/task_design/task/" + id;
        Log.d("url",url);

        ApiServiceProvider apiServiceProvider = ApiServiceProvider.getInstance(this);
        Call<ResponseBody> call = apiServiceProvider.apiServices.getUrl(url);
        ApiServiceProvider.ApiParams apiParams = new ApiServiceProvider.ApiParams();
        apiParams.call = call;
        apiParams.retrofitListener = new RetrofitListener() {

            @Override
            public void onResponseSuccess(String responseBodyString) {
                Log.d("responseBodyString",responseBodyString);
                hideDialog();
                // Saved before display, so the next open of the same id shows this version at
                // once.
                appPrefes.saveData("svgResponse" + id,responseBodyString);
                binding.wb.loadDataWithBaseURL("file:///android_asset/", responseBodyString, "text/html","UTF-8", null);

            }

            @Override
            public void onResponseError(ErrorObject errorObject) {
                // On failure the cached page, or an empty page, stays as it is.
                hideDialog();
            }

        };
        apiServiceProvider.callApi(apiParams);


    }
    /**
     * Margins are raw pixels from the layout's top-left corner: x 40 and y 100 put the icon's
     * corner 40 px right and 100 px down, sized to the drawable.
     */
    private void addingImage(int drawable,  int x , int y) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(drawable);
        imageView.setLayoutParams(lp);
        binding.relativeLayout.addView(imageView);
    }

}
