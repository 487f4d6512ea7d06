/*
 * Lists app categories, or the apps in one category, in a three-column grid, with a search box
 * that filters whichever list is loaded. The level shown is read from HomeFragment's shared
 * menuCount and menuTitle maps under the "apps" key. Responses are cached as JSON strings in
 * AppPrefes under "categoryResponse" and "appsResponse" plus the category name. A cached copy is
 * shown first, then the view model fetches fresh data, which is saved and parsed back from the
 * cache. Tapping an item records the new level and name in HomeFragment, then adds a new
 * AppsFragment or an AppsInnerFragment into R.id.tabApps.
 */
package com.bradezo.jiffy.home.fragments.tabs.apps;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bradezo.jiffy.R;
import com.bradezo.jiffy.databinding.FragmentAppsBinding;
import com.bradezo.jiffy.databinding.ItemAppsBinding;
import com.bradezo.jiffy.generic.BaseLoaderActivity;
import com.bradezo.jiffy.home.fragments.HomeFragment;
import com.bradezo.jiffy.home.fragments.tabs.apps.response.AppsResponseModel;
import com.bradezo.jiffy.home.fragments.tabs.apps.response.CategoryResponseModel;
import com.bradezo.jiffy.home.fragments.tabs.viewmodel.UpdatesViewModel;
import com.bradezo.jiffy.utils.AppPrefes;
import com.bradezo.jiffy.utils.BaseUrlPref;
import com.bradezo.jiffy.utils.core.CoreUtils;
import com.bradezo.jiffy.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

public class AppsFragment extends Fragment {

    private FragmentAppsBinding binding;

    /**
     * Set from the category cache and filtered by the search box. It stays null in app-list mode
     * unless a category fetch was made.
     */
    private List<CategoryResponseModel> listCategoryResponseModels;
    /**
     * Set from the apps response or cache. When not null, the search box filters it instead of the
     * categories.
     */
    private List<AppsResponseModel> listItems;
    private SlimAdapter slimAdapter;

    private AppPrefes appPrefes;

    UpdatesViewModel updatesViewModel;

    public AppsFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_apps, container, false);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getActivity() == null)
            return;

        appPrefes = new AppPrefes(getActivity());
        // Scoped to this fragment, so each pushed AppsFragment gets its own UpdatesViewModel.
        updatesViewModel = ViewModelProviders.of(this).get(UpdatesViewModel.class);

        binding.includeSearch.edSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Filters on every edit. An empty box matches every item, which brings back the
                // full list.
                filter(s.toString());
            }
        });

        // Must run before the branches below, because they all call slimAdapter.updateData.
        setAdapter();

        HomeFragment homeFragment = (HomeFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.content);

        if (homeFragment != null) {

            try {

                // A null count means no tap has been recorded yet, so categories are fetched
                // without showing a cached copy. A count of 0 shows cached categories first and
                // then refreshes them. Any other count is app-list mode: the second title entry,
                // appended by setItems when a category was tapped, names the category.
                if (homeFragment.menuCount.get("apps") == null)
                    getCategory();
                else {

                    if (homeFragment.menuCount.get("apps") == 0) {
                        setCatAdapter();
                        getCategory();
                    } else {

                        String category = homeFragment.menuTitle.get("apps").get(1);

                        setAppAdapter(appPrefes.getData("appsResponse" + category));

                        getApps(category);
                    }
                }

            } catch (Exception e) {

                // Any failure here, such as a missing title list or index, is only logged, and the
                // screen keeps just the loader row.
                Log.e("ex", e.toString());
            }
        }

    }

    private void filter(String text) {

        // Both lists are filtered when both are set. The apps pass runs last, so if both exist,
        // its result is the one left in the adapter.
        if (listCategoryResponseModels != null) {

            List<CategoryResponseModel> listTemp = new ArrayList<>();

            for (CategoryResponseModel item : listCategoryResponseModels) {

                //if the existing elements contains the search input
                if (item.getName().toLowerCase().contains(text.toLowerCase())) {
                    listTemp.add(item);
                }
            }

            slimAdapter.updateData(listTemp);

            // The adapter is already empty at this point. The toast only explains why.
            if (listTemp.size() == 0) {

                BaseLoaderActivity baseLoaderActivity = (BaseLoaderActivity) getActivity();

                if (baseLoaderActivity != null) {

                    baseLoaderActivity.showToast("No categories found");
                }
            }
        }

        if (listItems != null) {

            List<AppsResponseModel> listAppsTemp = new ArrayList<>();

            for (AppsResponseModel item : listItems) {

                if (item.getName().toLowerCase().contains(text.toLowerCase())) {

                    listAppsTemp.add(item);
                }
            }

            slimAdapter.updateData(listAppsTemp);

            if (listAppsTemp.size() == 0) {

                BaseLoaderActivity baseLoaderActivity = (BaseLoaderActivity) getActivity();

                if (baseLoaderActivity != null) {

                    baseLoaderActivity.showToast(getString(R.string.no_apps_found));
                }
            }

        }
    }

    private void getCategory() {

        // The observer is tied to the view's lifecycle. Each emission overwrites the cache and
        // rebuilds the grid from it.
        updatesViewModel.getCategory(getActivity()).observe(getViewLifecycleOwner(), response -> {

            appPrefes.saveData("categoryResponse", response);

            setCatAdapter();
        });
    }

    private void setCatAdapter() {

        String categoryResponseJson = appPrefes.getData("categoryResponse");

        // Nothing cached yet, so the loader row stays in place.
        if (categoryResponseJson.isEmpty())
            return;

        // Replaces the linear layout that held the loader row.
        binding.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        listCategoryResponseModels = new Gson().fromJson(categoryResponseJson, new TypeToken<List<CategoryResponseModel>>() {
        }.getType());

        slimAdapter.updateData(listCategoryResponseModels);
    }

    private void getApps(String categoryName) {

        BaseLoaderActivity baseLoaderActivity = (BaseLoaderActivity) getActivity();

        if (baseLoaderActivity == null)
            return;

        updatesViewModel.getApps(getActivity(), categoryName).observe(getViewLifecycleOwner(), response -> {

            // An empty response backs out of this level with a toast, and the cache is left
            // untouched. Otherwise the response is cached under the category's key and shown from
            // that cache.
            listItems = new Gson().fromJson(response, new TypeToken<List<AppsResponseModel>>() {
            }.getType());

            if (listItems.size() == 0) {
                baseLoaderActivity.onBackPressed();

                baseLoaderActivity.showToast("No Apps found");
            } else {

                appPrefes.saveData("appsResponse" + categoryName, response);

                setAppAdapter(appPrefes.getData("appsResponse" + categoryName));
            }
        });
    }

    private void setAppAdapter(String appsResponse) {

        // With nothing cached, the current content stays until getApps delivers data.
        if (appsResponse.isEmpty())
            return;

        binding.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        listItems = new Gson().fromJson(appsResponse, new TypeToken<List<AppsResponseModel>>() {
        }.getType());

        slimAdapter.updateData(listItems);
    }

    private void setAdapter() {

        // The initial linear layout holds a single loader row until real data replaces it.
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        List<Object> listItems = new ArrayList<>();

        slimAdapter = SlimAdapter.create()
                .register(R.layout.item_apps, new SlimInjector<CategoryResponseModel>() {
                    @Override
                    public void onInject(CategoryResponseModel data, IViewInjector injector) {

                        ItemAppsBinding binding = DataBindingUtil.bind(injector.findViewById(R.id.card));

                        if (getActivity() == null || binding == null)
                            return;

                        // Category tiles show only a name, with no icon.
                        binding.imIcon.setVisibility(View.GONE);

                        setItems(binding, data.getName(), true);
                    }
                })

                .register(R.layout.item_apps, new SlimInjector<AppsResponseModel>() {
                    @Override
                    public void onInject(AppsResponseModel data, IViewInjector injector) {

                        ItemAppsBinding binding = DataBindingUtil.bind(injector.findViewById(R.id.card));

                        if (getActivity() == null || binding == null)
                            return;

                        String thumbnail = data.getThumbnail();
                        String baseUrl = new BaseUrlPref(getActivity().getApplicationContext()).getBaseUrl();


                        try {

                            // With no thumbnail, the generic tile under the base URL is loaded.
                            // Otherwise the thumbnail id fills both path segments, is loaded with
                            // no disk or memory caching, and is circle-cropped.
                            if (thumbnail == null) {

                                Glide.with(getActivity())
                                        .load(baseUrl + "/docube/static/images/appTile/img-general.png")
                                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                        .into(binding.imIcon);
                            } else {

                                RequestOptions options = new RequestOptions()
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .skipMemoryCache(true)
                                        .circleCrop();

                                Glide.with(getActivity()).load(baseUrl + "/jfs/download/thumbnail/docube/" + thumbnail + "/" + thumbnail + "?isThumbnail=true")
                                        .apply(options)
                                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                        .addListener(new RequestListener<Drawable>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                                                if (e != null)
                                                    e.logRootCauses("glideex");

                                                // Returning false lets Glide go on with its normal
                                                // failure handling, so the error drawable is shown.
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                                                // Returning false lets Glide set the loaded image
                                                // into the target itself.
                                                return false;
                                            }
                                        })
                                        .error(R.drawable.bg)
                                        .into(binding.imIcon);

                            }

                        } catch (Exception e) {
                            // Any exception while building the request falls back to a fixed tile
                            // image.
                            Log.e("thumbnail", e.toString());


                            Glide.with(getActivity())
                                    .load("https://tiles.example/docube/static/images/appTile/img1.png")
                                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                    .into(binding.imIcon);
                        }

                        setItems(binding, data.getName(), false);
                    }
                })

                .register(R.layout.loader, new SlimInjector<Boolean>() {
                    @Override
                    public void onInject(Boolean data, IViewInjector injector) {
                    }
                })
                .attachTo(binding.recyclerView);

        // The Boolean item selects the loader layout, shown until the first updateData replaces
        // the list.
        listItems.add(true);


        slimAdapter.updateData(listItems);

    }

    /**
     * Used by both injectors. isFromCategory decides the level recorded on a tap and the screen
     * opened next.
     */
    private void setItems(ItemAppsBinding binding, String name, boolean isFromCategory) {

        binding.tvAppsTitle.setText(name);

        int[] colors = ImageUtils.convertToIntArray(getColor(R.color.white),
                getColor(R.color.white));

        int[] pressedColors = ImageUtils.convertToIntArray(getColor(R.color.black_trans),
                getColor(R.color.black_trans));

        ImageUtils.setRoundedBackground(getContext(), colors, pressedColors, 10F, binding.liItem);

        binding.liItem.setOnClickListener(v -> {

            HomeFragment homeFragment = (HomeFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.content);

            if (homeFragment != null) {

                // 1 marks a category tap and 2 an app tap. Any count other than 0 makes the next
                // AppsFragment open in app-list mode.
                homeFragment.menuCount.put("apps", isFromCategory ? 1 : 2);
                List<String> menuTitleList = homeFragment.menuTitle.get("apps");

                if (menuTitleList != null) {
                    // The tapped name is appended, so after one category tap from the top level it
                    // sits at the index that onViewCreated reads as the category.
                    menuTitleList.add(name);
                }

                // Writes back the same list, or null if none was stored.
                homeFragment.menuTitle.put("apps", menuTitleList);

                homeFragment.setMenuTitle();

                // Passing true after recording the new level in the shared maps.
                homeFragment.setMenuIcon(true);
            }

            // A category tap stacks another AppsFragment that will list that category's apps. An
            // app tap opens AppsInnerFragment in the same container.
            if (isFromCategory)
                CoreUtils.addFragment(getActivity(), R.id.tabApps, new AppsFragment());
            else CoreUtils.addFragment(getActivity(), R.id.tabApps, new AppsInnerFragment());

        });
    }

    private int getColor(int id) {

        // Returns 0 when the fragment is detached, so the tile is then styled with color 0.
        if (getActivity() == null)
            return 0;

        return getActivity().getColor(id);
    }

}
