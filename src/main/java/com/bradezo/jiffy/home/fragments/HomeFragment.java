/*
 * Builds a five-tab TabHost (dashboard, apps, start, idp, bot), fills three tabs with child
 * fragments, and loads the user's profile picture. For each tab tag it keeps a nesting depth, a
 * title stack and a top card elevation. The title shown is the stack entry at the current depth. A
 * nonzero depth turns the menu button into a back arrow, and onBackPressed pops one level. Tab
 * changes recolor the selected indicator, hide a dialog frame left open on one tab and restore it
 * on return.
 */
package com.bradezo.jiffy.home.fragments;

import static com.bumptech.glide.request.target.Target.SIZE_ORIGINAL;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bradezo.jiffy.R;
import com.bradezo.jiffy.databinding.FragmentHomeBinding;
import com.bradezo.jiffy.generic.BaseLoaderActivity;
import com.bradezo.jiffy.home.fragments.tabs.apps.AppsFragment;
import com.bradezo.jiffy.home.fragments.tabs.apps.response.UserProfileResponse;
import com.bradezo.jiffy.home.fragments.tabs.bot.BotInfoFragment;
import com.bradezo.jiffy.home.fragments.tabs.idb.IdpFragment;
import com.bradezo.jiffy.utils.BaseUrlPref;
import com.bradezo.jiffy.utils.api.ApiServiceProvider;
import com.bradezo.jiffy.utils.api.listeners.RetrofitListener;
import com.bradezo.jiffy.utils.api.models.ErrorObject;
import com.bradezo.jiffy.utils.image.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class HomeFragment extends Fragment {
    private FragmentHomeBinding binding;
    private TabHost mTabHost;
    /**
     * Indicator views of the highlighted tab, turned gray when another tab is highlighted.
     */
    private ImageView mImage;
    private TextView mLabel;
    /**
     * Tab tag to depth; a missing tag counts as depth 0 in menuCount().
     */
    public HashMap<String, Integer> menuCount = new HashMap<>();
    /**
     * Per-tab elevation of cardTop, applied by setCardElevation; seeded to 0 for all five tabs in
     * setupTitle.
     */
    public HashMap<String, Float> menuCardElevation = new HashMap<>();
    /**
     * Per-tab title stack: index 0 is the tab's root title and index n is the title at depth n.
     */
    public HashMap<String, List<String>> menuTitle = new HashMap<>();
    /**
     * Tag of the current tab; it keys all three maps above.
     */
    private String selectedID;
    /**
     * Tag of the tab whose open dialog frame was hidden when it was left, or null.
     */
    private String selectedVisibleID;
    private IdpFragment idpFragment;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_home, container, false);
        return binding.getRoot();
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Everything below needs the host activity for colors, child fragments and the network
        // call.
        if (getActivity() == null) return;
        ImageUtils.setRoundedBackground(getActivity(), getActivity().getColor(R.color.grad_2), 10, binding.tvNotificationCount);
        binding.tvNotificationCount.setText("3");

        getChildFragmentManager().beginTransaction().replace(R.id.tabApps, new AppsFragment()).commit();
        // Held in a field so setImage, onIdpUpload and switchToFirstTab can reach the same
        // instance.
        idpFragment = new IdpFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.tabId, idpFragment).commit();
        getChildFragmentManager().beginTransaction().replace(R.id.tabBotInfo, new BotInfoFragment()).commit();

        // The tab listener is attached after all tabs are added, so making the first tab current
        // while adding it does not run onTabChanged.
        setUpTab(view);
        setupTitle();

        getUserProfile();
    }

    public void getUserProfile() {

        try {
            BaseLoaderActivity baseLoaderActivity = (BaseLoaderActivity) getActivity();
            if (baseLoaderActivity == null) return;
            ApiServiceProvider apiServiceProvider = ApiServiceProvider.getInstance(baseLoaderActivity);
            Call<ResponseBody> call = apiServiceProvider.apiServices.getUserProfile();
            ApiServiceProvider.ApiParams apiParams = new ApiServiceProvider.ApiParams();
            apiParams.call = call;
            apiParams.retrofitListener = new RetrofitListener() {
                @Override
                public void onResponseSuccess(String responseBodyString) {
                    // The answer may come after the fragment left its activity (logout, recreation).
                    if (getActivity() == null) return;
                    // Gson builds the profile from a TypeToken and the picture path is read from
                    // its profile data.
                    UserProfileResponse userProfileResponse = new Gson().fromJson(responseBodyString, new TypeToken<UserProfileResponse>() {
                    }.getType());
                    UserProfileResponse.ProfileData profileData = userProfileResponse.getProfileData();
                    BaseUrlPref baseUrlPref = new BaseUrlPref(getActivity().getApplicationContext());
                    String baseUrl = baseUrlPref.getBaseUrl();
                    // With image id abc, the path is the base URL followed by
                    // /jfs/handle/download/abc/content.
                    String path = baseUrl + "/jfs/handle/download/" + profileData.getImageUrl() + "/content";
                    // SIZE_ORIGINAL loads the picture at full resolution; the bundled profile_pic
                    // shows when loading fails.
                    Glide.with(getActivity()).load(path)
                            .override(SIZE_ORIGINAL, SIZE_ORIGINAL)
                            .error(R.mipmap.profile_pic).into(binding.profilePic);
                }

                @Override
                public void onResponseError(ErrorObject errorObject) {
                }
            };
            apiServiceProvider.callApi(apiParams);
        } catch (Exception e) {
            Log.e("exception", e.toString());
        }

    }

    private void setupTitle() {
        // Each tab starts with a one-entry stack holding its root title, so depth 0 always has a
        // title.
        menuTitle.put("dashboard", getList(getString(R.string.dashboard)));
        menuTitle.put("apps", getList(getString(R.string.category)));
        menuTitle.put("start", getList(getString(R.string.start_stop)));
        menuTitle.put("idp", getList(getString(R.string.idp_full)));
        menuTitle.put("bot", getList(getString(R.string.bot_info)));


        menuCardElevation.put("dashboard", 0f);
        menuCardElevation.put("apps", 0f);
        menuCardElevation.put("start", 0f);
        menuCardElevation.put("idp", 0f);
        menuCardElevation.put("bot", 0f);
    }

    private List<String> getList(String s) {
        // singletonList cannot change, so it is copied into an ArrayList that later levels can be
        // added to and removed from.
        return new ArrayList<>(Collections.singletonList(s));
    }

    private void setUpTab(View view) {
        mTabHost = view.findViewById(android.R.id.tabhost);
        // setup is needed before tabs are added when the TabHost is found by id instead of hosted
        // by a TabActivity.
        mTabHost.setup();

        // Matches tab 0, which is current once the first tab is added.
        selectedID = "dashboard";
        // The last argument is only compared with 0, so only the dashboard indicator starts
        // highlighted.
        mTabHost.addTab(newTab("dashboard", R.id.tabDashboard).setIndicator(setIndicate(getActivity(), getString(R.string.dashboard), R.mipmap.icon_dashboard, 0)));
        mTabHost.addTab(newTab("apps", R.id.tabApps).setIndicator(setIndicate(getActivity(), getString(R.string.category), R.mipmap.icon_apps_on, 1)));
        mTabHost.addTab(newTab("start", R.id.tabStartStop).setIndicator(setIndicate(getActivity(), getString(R.string.start_stop), R.mipmap.icon_start_stop, 1)));
        mTabHost.addTab(newTab("idp", R.id.tabId).setIndicator(setIndicate(getActivity(), getString(R.string.idp), R.mipmap.icon_idp, 3)));
        mTabHost.addTab(newTab("bot", R.id.tabBotInfo).setIndicator(setIndicate(getActivity(), getString(R.string.bot_info), R.mipmap.icon_bot, 4)));

        mTabHost.setOnTabChangedListener(tabId -> onTabChanged(tabId));
    }

    public void setImage(File file) {
        idpFragment.setImage(file);
    }

    public void setMenuTitle() {
        try {
            // Shows the title at the current depth: depth 1 with stack [Apps, X] shows X. A
            // missing stack or out-of-range depth is caught and printed, and the title keeps its
            // old text.
            binding.tvTitle.setText(Objects.requireNonNull(menuTitle.get(selectedID)).get(menuCount()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMenuIcon(boolean isGoBack) {
        if (isGoBack) binding.imMenu.setImageResource(R.mipmap.icon_left_arrow);
        else binding.imMenu.setImageResource(R.mipmap.icon_menu);
    }

    private View setIndicate(Context context, String title, int icon, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_row, null);

        TextView textView = view.findViewById(R.id.tabLabel);
        ImageView image = view.findViewById(R.id.tabIcon);
        if (position == 0) setColor(view);

        image.setImageResource(icon);
        textView.setText(title);
        return view;
    }

    /**
     * Grays the previously highlighted label and icon, then tints the new ones with grad_1 using
     * SRC_IN so only the icon's opaque pixels take the color.
     */
    private void setColor(View view) {
        if (getContext() == null) return;
        if (mLabel != null) {
            mLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_155));
            mImage.setColorFilter(ContextCompat.getColor(getContext(), R.color.gray_155), PorterDuff.Mode.SRC_IN);
        }
        TextView textView = view.findViewById(R.id.tabLabel);
        ImageView image = view.findViewById(R.id.tabIcon);
        if (textView == null) return;
        mImage = image;
        mLabel = textView;
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.grad_1));
        mImage.setColorFilter(ContextCompat.getColor(getContext(), R.color.grad_1), PorterDuff.Mode.SRC_IN);

    }

    private TabHost.TabSpec newTab(String tag, int layoutId) {
        TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tag);
        // An empty placeholder; setUpTab replaces it with the inflated tab_row view.
        tabSpec.setIndicator("");
        tabSpec.setContent(layoutId);
        return tabSpec;
    }

    private void onTabChanged(String tabID) {
        // Hide an open dialog when leaving its tab and show it again on return
        boolean isShown = binding.frameDialog.getVisibility() == View.VISIBLE;
        // Example: a dialog is open on idp and the user picks bot, so idp is remembered and the
        // frame hidden. Back on idp it is shown and the memory cleared. Only one tab is remembered
        // at a time.
        if (selectedVisibleID != null && selectedVisibleID.equals(tabID)) {
            binding.frameDialog.setVisibility(View.VISIBLE);
            selectedVisibleID = null;
        } else if (isShown && binding.frameDialog.getChildCount() != 0) {
            selectedVisibleID = selectedID;
            binding.frameDialog.setVisibility(View.GONE);
        }
        selectedID = tabID;
        // Must follow the selectedID update, since the elevation is looked up by that tag.
        setCardElevation();

        View view = mTabHost.getCurrentTabView();
        if (view == null) return;
        setColor(view);
        // The arrow shows only when the new tab has a depth entry and that depth is nonzero.
        setMenuIcon(menuCount.get(tabID) != null && menuCount() != 0);
        setMenuTitle();
    }

    public int menuCount() {
        if (menuCount.get(selectedID) == null) return 0;
        return menuCount.get(selectedID);
    }

    /**
     * Pops one level. For example, with depth 2 and titles [A, B, C], C is removed, depth becomes
     * 1 and B is shown. remove gets an int, so it removes by index, not by value. At depth 0, as
     * when Back closes a sheet or the drawer, there is no level to pop and the root title stays.
     */
    public void onBackPressed() {
        if (menuCount() == 0) return;
        List<String> text = menuTitle.get(selectedID);
        if (text != null) text.remove(menuCount());
        menuTitle.put(selectedID, text);

        int count = menuCount() - 1;
        menuCount.put(selectedID, count);
        if (count == 0) setMenuIcon(false);
        setMenuTitle();
        // Resets the card and the stored apps elevation to 0, whichever tab is selected.
        binding.cardTop.setCardElevation(0);
        menuCardElevation.put("apps", 0F);
    }

    public void onIdpUpload() {
        idpFragment.onIdpUpload();
    }

    public void switchToFirstTab() {
        // IdpFragment resets first, then the first tab becomes current, which runs onTabChanged.
        idpFragment.switchToFirst();
        mTabHost.setCurrentTab(0);
    }

    public void switchToTab(int id) {
        mTabHost.setCurrentTab(id);
    }

    public void setCardElevation() {
        // All five tags are seeded in setupTitle, so the lookup has a value for every tab added in
        // setUpTab.
        binding.cardTop.setCardElevation(menuCardElevation.get(selectedID));
    }
}
