/*
 * Builds a dashboard screen of three count tiles and one pie chart, then fills them from the
 * network. onViewCreated first inflates the tiles and the chart card and keeps references to their
 * views, and only then starts loading, so later callbacks can write into those views. Category
 * JSON from the view model sets the category count and resets the chart. One apps request per
 * category then adds a slice sized by that category's app count. A separate profile request fills
 * the name, and a scroll listener reports elevation to the enclosing HomeFragment until the view
 * is destroyed.
 */
package com.bradezo.jiffy.home.fragments.tabs;

import static android.graphics.Color.WHITE;
import static android.graphics.Color.rgb;

import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.MPPointF;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bradezo.jiffy.R;
import com.bradezo.jiffy.databinding.FragmentDashboardBinding;
import com.bradezo.jiffy.databinding.ItemGraphBinding;
import com.bradezo.jiffy.databinding.ItemSummayVerticalBinding;
import com.bradezo.jiffy.generic.BaseLoaderActivity;
import com.bradezo.jiffy.home.fragments.HomeFragment;
import com.bradezo.jiffy.home.fragments.tabs.apps.response.AppsResponseModel;
import com.bradezo.jiffy.home.fragments.tabs.apps.response.CategoryResponseModel;
import com.bradezo.jiffy.home.fragments.tabs.apps.response.UserProfileResponse;
import com.bradezo.jiffy.home.fragments.tabs.viewmodel.UpdatesViewModel;
import com.bradezo.jiffy.utils.api.ApiServiceProvider;
import com.bradezo.jiffy.utils.api.listeners.RetrofitListener;
import com.bradezo.jiffy.utils.api.models.ErrorObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class DashBoardFragment extends Fragment {

    /**
     * Set in onCreateView and read by every later step, so none of them may run before the view
     * exists.
     */
    private FragmentDashboardBinding binding;
    UpdatesViewModel updatesViewModel;
    /**
     * Captured by addSummaryItem from the tiles given index 2, 3 and 4; the LiveData observers in
     * getUpdates write counts into them.
     */
    TextView categoryCount_tv, botCount_tv, usersCount_tv;
    /**
     * Running total of apps over all category replies, only added to in updatePieChart; for
     * example, replies of 3 and 5 apps leave it at 8.
     */
    public int appCount=0;
    PieChart pieChart;
    /**
     * Category names in the order requested; slices are added in the order replies arrive, which
     * can differ.
     */
    ArrayList<String> xAxisValues = new ArrayList<>();
    /**
     * Replaced by setPieChart on each category result, and updatePieChart appends to whichever set
     * is current.
     */
    PieDataSet dataSet;
    /**
     * Kept so onDestroyView can remove the same lambda instance that was added, since a newly
     * created lambda would not match it.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_dashboard, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without a host activity the view model, inflation context and API calls below have
        // nothing to attach to, so the screen is left empty.
        if(getActivity() == null){
            return;
        }

        updatesViewModel = ViewModelProviders.of(this).get(UpdatesViewModel.class);

        // Tiles appear in call order (category, bots, users), not by index; the index only picks
        // which count field gets the tile's title view, and "0" shows until data arrives.
        addSummaryItem(3,new Summary("0","Total # of\nCategory",R.drawable.ic_icon_apps_on_white, R.mipmap.summary_bg_3));
        addSummaryItem(4,new Summary("0","Total # of\nBots",R.drawable.icon_bot_white, R.mipmap.summary_bg_2));
        addSummaryItem(2,new Summary("0","Total # of\nUsers",R.drawable.users, R.mipmap.summary_bg_1));

        // Must run before getUpdates, because setPieChart and setPieData draw on the chart
        // reference this sets.
        addGraphItem(new Graph("Apps","Category - Apps",1));

        getUserProfile();
        setScrollListener();
        getUpdates();
    }

    private void getUpdates() {
        // The observers are tied to the view lifecycle, so they stop when the view is destroyed
        // instead of writing into a dead view.
        updatesViewModel.getCategory(getActivity()).observe(getViewLifecycleOwner(), s -> {
            Type getCategoryType = new TypeToken<List<CategoryResponseModel>>() {}.getType();
            List<CategoryResponseModel> categories = new Gson().fromJson(s,getCategoryType);
            // An empty or null body gives no list; like the chart, the count is then left as it is.
            if (categories != null) categoryCount_tv.setText(String.valueOf(categories.size()));
            // A null list is passed on as well; preparePieChart then does nothing.
            preparePieChart(categories);
        });
        // Bots and users arrive as numbers and go straight into their tiles.
        updatesViewModel.getBots(getActivity()).observe(getViewLifecycleOwner(), integer -> botCount_tv.setText(String.valueOf(integer)));
        updatesViewModel.getUsers(getActivity()).observe(getViewLifecycleOwner(), integer -> usersCount_tv.setText(String.valueOf(integer)));
    }

    private void preparePieChart(List<CategoryResponseModel> list) {
        if (list != null){
            // Each new category list starts from an empty data set, so slices from an earlier
            // emission are dropped from the chart.
            setPieChart();
            for (int i=0; i<list.size();i++){
                String catName = list.get(i).getName();
                xAxisValues.add(catName);
                // One request per category; each reply calls updatePieChart on its own, in
                // whatever order replies come back.
                getApps(catName);
            }
        }
    }

    private void getApps(String category) {
        // The cast requires the host to be a BaseLoaderActivity, from which ApiServiceProvider is
        // obtained.
        BaseLoaderActivity activity = (BaseLoaderActivity) getActivity();
        if (activity == null) return;

        ApiServiceProvider apiServiceProvider = ApiServiceProvider.getInstance(activity);
        Call<ResponseBody> call = apiServiceProvider.apiServices.getApps(category);
        ApiServiceProvider.ApiParams apiParams = new ApiServiceProvider.ApiParams();
        apiParams.call = call;
        apiParams.retrofitListener = new RetrofitListener() {
            @Override
            public void onResponseSuccess(String res) {
                Type getAppType = new TypeToken<List<AppsResponseModel>>(){}.getType();
                List<AppsResponseModel> apps = new Gson().fromJson(res,getAppType);
                // The slice value is the number of apps in the parsed list, labelled with the
                // category that was requested.
                updatePieChart(category, apps.size());
            }

            @Override
            public void onResponseError(ErrorObject error) {
                Log.e("error", error.getMessage());
            }
        };

        apiServiceProvider.callApi(apiParams);
    }

    private void updatePieChart(String xAxis, int yAxis) {
        appCount += yAxis;
        // PieEntry takes the value first and the label second, so a category with 3 apps becomes a
        // slice of 3 labelled with its name.
        setPieData(new PieEntry(yAxis, xAxis));
        Log.d("piechart-entry", xAxis + " - "+yAxis);
    }

    private void setPieData(PieEntry data) {
        dataSet.addEntry(data);
        // The chart caches values computed from its data, so after addEntry it must be told to
        // recompute and then redraw, or the new slice would not appear.
        pieChart.notifyDataSetChanged();
        pieChart.invalidate();
    }

    private void setPieChart() {
        if (getActivity() == null) {
            return;
        }

        ArrayList<PieEntry> values = new ArrayList<>();
        // Starts with no entries; slices are only added later through setPieData.
        dataSet = new PieDataSet(values, "");
        dataSet.setDrawIcons(false);

        dataSet.setSliceSpace(1f);
        dataSet.setIconsOffset(new MPPointF(0, 0));
        dataSet.setSelectionShift(5f);

        // The library picks slice colours by index modulo the array length, so a sixteenth
        // category reuses the first colour.
        dataSet.setColors(COLORFUL_COLORS);

        dataSet.setValueTextSize(10f);
        // Both the category label and the value are drawn outside their slice.
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        PieData data = new PieData(dataSet);


        // Applies to the value text of every slice in this data object.
        data.setValueTextColor(WHITE);

        pieChart.setDrawHoleEnabled(true);
        pieChart.setTransparentCircleRadius(20f);
        // The hole and the transparent circle share the same 20 percent radius, so no translucent
        // ring shows around the hole.
        pieChart.setHoleRadius(20f);

        Description description = new Description();
        description.setText("Category");
        description.setTextAlign(Paint.Align.RIGHT);

        pieChart.setDescription(description);
        // The chart must hold this data before setPieData's notify and redraw calls have anything
        // to recompute.
        pieChart.setData(data);

        Legend l = pieChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        l.setWordWrapEnabled(true);
        l.setDrawInside(false);
        l.setYOffset(1f);
    }

    public static final int[] COLORFUL_COLORS = {
            rgb(193, 37, 82),
            rgb(255, 102, 0),
            rgb(245, 199, 0),
            rgb(106, 150, 31),
            rgb(179, 100, 53),
            rgb(179, 140, 53),
            rgb(19, 100, 53),
            rgb(179, 100, 153),
            rgb(179, 10, 53),
            rgb(13, 37, 82),
            rgb(55, 102, 10),
            rgb(25, 19, 30),
            rgb(193, 7, 182),
            rgb(55, 12, 0),
            rgb(145, 99, 60)
    };

    /**
     * Fetches the profile and writes the first and last name, joined by a space, into the header;
     * an error reply is ignored and exceptions while building the request are only logged.
     */
    public void getUserProfile(){
        try {
            BaseLoaderActivity activity = (BaseLoaderActivity) getActivity();
            if (activity == null) return;

            ApiServiceProvider apiServiceProvider = ApiServiceProvider.getInstance(activity);
            Call<ResponseBody> call = apiServiceProvider.apiServices.getUserProfile();
            ApiServiceProvider.ApiParams apiParams = new ApiServiceProvider.ApiParams();
            apiParams.call = call;
            apiParams.retrofitListener = new RetrofitListener() {
                @Override
                public void onResponseSuccess(String res) {
                    Type getProfileType = new TypeToken<UserProfileResponse>(){ }.getType();
                    UserProfileResponse userData = new Gson().fromJson(res, getProfileType);
                    UserProfileResponse.ProfileData profileData = userData.getProfileData();
                    binding.tvName.setText(String.format("%s %s", profileData.getFirstName(), profileData.getLastName()));
                }

                @Override
                public void onResponseError(ErrorObject error) {
                }
            };

            apiServiceProvider.callApi(apiParams);
        } catch (Exception e) {
            Log.e("exception", e.toString());
        }
    }

    private void setScrollListener(){
        // Runs on every scroll change of the dashboard's scroll view.
        binding.scroll.getViewTreeObserver().addOnScrollChangedListener(scrollListener = () -> {
            if(getActivity() == null){
                return;
            }

            int scrollY = binding.scroll.getScrollY();
            // The home fragment is looked up on every scroll in the activity's content container,
            // and if none is found the update is skipped.
            HomeFragment homeFragment = (HomeFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.content);
            if(homeFragment != null){
                // Flat (0) only at the very top; any other offset gives elevation 2, stored under
                // the "dashboard" key before HomeFragment applies it.
                homeFragment.menuCardElevation.put("dashboard", scrollY == 0 ? 0f : 2f);
                homeFragment.setCardElevation();
            }
        });
    }

    /**
     * The listener sits on the window's tree observer, so it is removed with the view it reads.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.scroll.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
    }


    // Class for storing quick item's details.
    private static class Summary{
        /**
         * Shown as the tile's large text, and every tile starts at "0".
         */
        String title;
        String description;
        /**
         * The icon and background are drawable resource ids set on two image views.
         */
        int icon;
        int background;

        Summary(String title, String description, int icon, int background){
            this.title = title;
            this.description = description;
            this.icon = icon;
            this.background = background;
        }
    }

    private void addSummaryItem(int index,Summary item){
        // Inflated without a parent, so layout attributes on the item's root element are not
        // applied.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_summay_vertical, null);
        // Binds the inner relItem view; if binding fails the tile is not added and its count field
        // stays null.
        ItemSummayVerticalBinding itemSummayVerticalBinding = DataBindingUtil.bind(view.findViewById(R.id.relItem));
        if(itemSummayVerticalBinding == null){
            return;
        }

        itemSummayVerticalBinding.imBg.setImageResource(item.background);
        itemSummayVerticalBinding.imIcon.setImageResource(item.icon);
        itemSummayVerticalBinding.tvTitle.setText(item.title);
        itemSummayVerticalBinding.tvTitle.setTag(index);
        // Any index other than 2, 3 or 4 still gets a tile and a tag but no count field.
        if (index == 2){
            usersCount_tv = itemSummayVerticalBinding.tvTitle;
        }else if (index == 3){
            categoryCount_tv = itemSummayVerticalBinding.tvTitle;
        }else if (index == 4){
            botCount_tv = itemSummayVerticalBinding.tvTitle;
        }

        itemSummayVerticalBinding.tvDescription.setText(item.description);
        binding.liItems.addView(view);
    }

    /**
     * Card data for addGraphItem, which shows its title.
     */
    private static class Graph{
        String title;
        String description;
        int type;

        Graph(String title, String description,int type){
            this.title = title;
            this.description = description;
            this.type = type;
        }
    }

    private void addGraphItem(Graph item){
        // Inflated without a parent in the same way as the summary tiles.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_graph,null);
        ItemGraphBinding itemGraphBinding = DataBindingUtil.bind(view.findViewById(R.id.liItem));
        if(itemGraphBinding == null){
            return;
        }

        itemGraphBinding.tvTitle.setText(item.title);
        binding.liGraphItems.addView(view);
        // The chart reference is only set when binding succeeds; otherwise pieChart stays null
        // when setPieChart runs.
        pieChart = itemGraphBinding.piechart;
    }




}
