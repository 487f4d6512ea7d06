/*
 * Drives a document-upload screen with three states, each set by toggling the visibility of the
 * same views: a prompt (switchToFirst), a preview (setImage) and a result (onIdpUpload). setImage
 * fills the app spinner from a cached JSON response in AppPrefes, keyed by the second "apps" title
 * of the HomeFragment in R.id.content, then shows the image with Glide and reads the file into
 * memory. The spinner's names in items and the parsed models in listItems line up by index, so a
 * selected position picks selectedItem. prepareData in onViewCreated must run before setImage,
 * because getApps refreshes the adapter it creates. Scrolling reports an elevation back to
 * HomeFragment.
 */
package com.bradezo.jiffy.home.fragments.tabs.idb;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bradezo.jiffy.R;
import com.bradezo.jiffy.databinding.FragmentIdpBinding;
import com.bradezo.jiffy.databinding.ItemStartStopCenterBinding;
import com.bradezo.jiffy.generic.BaseLoaderActivity;
import com.bradezo.jiffy.home.HomeActivity;
import com.bradezo.jiffy.home.fragments.HomeFragment;
import com.bradezo.jiffy.home.fragments.tabs.apps.card.model.StartStop;
import com.bradezo.jiffy.home.fragments.tabs.apps.response.AppsResponseModel;
import com.bradezo.jiffy.home.fragments.tabs.apps.response.FilesetResponseModel;
import com.bradezo.jiffy.utils.AppPrefes;
import com.bradezo.jiffy.utils.api.ApiServiceProvider;
import com.bradezo.jiffy.utils.api.listeners.RetrofitListener;
import com.bradezo.jiffy.utils.api.models.ErrorObject;
import com.bradezo.jiffy.utils.image.ImageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class IdpFragment extends Fragment {
    /**
     * Set in onCreateView, so every method that touches views needs the view to exist.
     */
    private FragmentIdpBinding binding;
    /**
     * Kept so that onDestroyView can remove this exact listener instance.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollListener;
    /**
     * Names shown by the spinner. The adapter holds this same list, so clearing it, refilling it
     * and notifying updates the spinner without a new adapter.
     */
    List<String> items = new ArrayList<>();

    ArrayAdapter<String> adapter;
    /**
     * Stays null until the spinner selects a position that exists in listItems.
     */
    AppsResponseModel selectedItem;
    /**
     * After getApps, index i here matches index i of items.
     */
    List<AppsResponseModel> listItems;
    /**
     * Empty until getApps finds at least two "apps" titles, and getFileSets refuses to run while
     * it is empty.
     */
    String category = "";

    public IdpFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_idp, container, false);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without a host activity, colors and the adapter cannot be resolved, so setup is skipped.
        if (getActivity() == null) return;

        // Primary buttons get a grad_1 fill with its translucent variant and a 10f radius.
        // Secondary buttons below get a white fill and a gray_102 border of width 1.
        ImageUtils.setRoundedBackground(getContext(), ImageUtils.convertToIntArray(getColor(R.color.grad_1), getColor(R.color.grad_1)),
                ImageUtils.convertToIntArray(getColor(R.color.grad_1_trans), getColor(R.color.grad_1_trans)), 10f, binding.tvTakeMe);
        ImageUtils.setRoundedBackground(getContext(), ImageUtils.convertToIntArray(getColor(R.color.grad_1), getColor(R.color.grad_1)),
                ImageUtils.convertToIntArray(getColor(R.color.grad_1_trans), getColor(R.color.grad_1_trans)), 10f, binding.includeBottomButton.tvUploadImage);
        ImageUtils.setRoundedBackgroundWithBorder(getContext(), ImageUtils.convertToIntArray(getColor(R.color.white), getColor(R.color.white)),
                ImageUtils.convertToIntArray(getColor(R.color.black_trans), getColor(R.color.black_trans)), 10f, getColor(R.color.gray_102), 1, binding.tvUploadFile);
        ImageUtils.setRoundedBackgroundWithBorder(getContext(), ImageUtils.convertToIntArray(getColor(R.color.white), getColor(R.color.white)),
                ImageUtils.convertToIntArray(getColor(R.color.black_trans), getColor(R.color.black_trans)), 10f, getColor(R.color.gray_102), 1, binding.includeBottomButton.liCancel);
        ImageUtils.setRoundedBackgroundWithBorder(getContext(), ImageUtils.convertToIntArray(getColor(R.color.white), getColor(R.color.white)),
                ImageUtils.convertToIntArray(getColor(R.color.black_trans), getColor(R.color.black_trans)), 10f, getColor(R.color.gray_102), 1, binding.includeBottomButton.liRetake);

        prepareData();

        // Assumes the host is a HomeActivity.
        binding.includeBottomButton.tvUploadImage.setOnClickListener(v -> ((HomeActivity) getActivity()).showConfirmDialog());

        // Only resets the views; the picked image and bytesArray are left as they were.
        binding.includeBottomButton.liCancel.setOnClickListener(v -> switchToFirst());

        binding.includeBottomButton.liRetake.setOnClickListener(v -> {

            if (getActivity() == null) return;

            // Leaves this screen before reopening the camera, with no argument passed to onCamera.
            getActivity().getSupportFragmentManager().popBackStack();
            ((HomeActivity) getActivity()).onCamera(null);
        });

        setScrollListener();
    }

    byte[] bytesArray;

    /**
     * Needs both a category from getApps and a selected app, otherwise it only shows a toast. It
     * requests the filesets for that category and app name, parses the reply and only logs it;
     * errors are ignored.
     */
    private void getFileSets() {

        if (!category.equals("") && selectedItem != null) {
            BaseLoaderActivity activity = (BaseLoaderActivity) getActivity();
            if (activity == null) return;

            ApiServiceProvider serviceProvider = ApiServiceProvider.getInstance(activity);

            String name = selectedItem.getName();

            Call<ResponseBody> call = serviceProvider.apiServices
                    .getFilesets(category, name);

            ApiServiceProvider.ApiParams params = new ApiServiceProvider.ApiParams();
            params.call = call;
            params.retrofitListener = new RetrofitListener() {
                @Override
                public void onResponseSuccess(String response) {

                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds FilesetResponseModel objects rather than plain maps.
                    Type listType = new TypeToken<List<FilesetResponseModel>>() {}.getType();

                    List<FilesetResponseModel> filesets = gson.fromJson(response, listType);

                    Log.d("response getFilesets", String.valueOf(filesets));

                }

                @Override
                public void onResponseError(ErrorObject errorObject) {

                }
            };

            serviceProvider.callApi(params);

        } else {

            HomeActivity activity = (HomeActivity) getActivity();

            if (activity != null) {
                activity.showToast("No apps selected");
            }
        }
    }

    /**
     * Unlike getFileSets, this checks only for a selected app. It sends that app's parent id with
     * the fixed set name "image uploads", and only logs the reply.
     */
    private void createFileSets() {

        if (selectedItem != null) {
            BaseLoaderActivity activity = (BaseLoaderActivity) getActivity();
            if (activity == null) return;

            ApiServiceProvider serviceProvider = ApiServiceProvider.getInstance(activity);

            String appID = selectedItem.getParentId();
            String setName = "image uploads";


            Call<ResponseBody> call = serviceProvider.apiServices
                    .createFilesets(appID, setName);

            ApiServiceProvider.ApiParams params = new ApiServiceProvider.ApiParams();
            params.call = call;
            params.retrofitListener = new RetrofitListener() {
                @Override
                public void onResponseSuccess(String response) {
                    Log.d("response createFileSets", String.valueOf(response));

                }

                @Override
                public void onResponseError(ErrorObject errorObject) {

                }
            };

            serviceProvider.callApi(params);

        } else {

            HomeActivity activity = (HomeActivity) getActivity();

            if (activity != null) {
                activity.showToast("No apps selected");
            }
        }
    }

    private void setScrollListener() {

        binding.scroll.getViewTreeObserver().addOnScrollChangedListener(scrollListener = () -> {

            if (getActivity() == null) return;

            int scrollY = binding.scroll.getScrollY();

            // HomeFragment is looked up as whatever occupies R.id.content, and the cast assumes it
            // is one.
            HomeFragment homeFragment = (HomeFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.content);
            if (homeFragment != null) {

                // Only the top position is flat. For example, scrollY 0 gives 0f and scrollY 1 or
                // more gives 2f, stored under "idp" before HomeFragment reapplies its elevations.
                float elevation = (scrollY == 0) ? 0f : 2f;
                homeFragment.menuCardElevation.put("idp", elevation);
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
        // The saved instance is needed here, because a new lambda would not match and would stay
        // registered.
        binding.scroll.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
    }

    private void prepareData() {

        if (getActivity() == null) return;

        // Empty placeholder so the spinner has one entry before getApps loads names. getApps
        // clears it, and so does a new view, whose spinner starts again from the placeholder.
        items.clear();
        items.add("");

        // The adapter is backed by items itself, which is why getApps can edit the list directly.
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        binding.spSelectApp.setAdapter(adapter);
        binding.spSelectApp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                try {

                    Log.d("selected", String.valueOf(position));
                    // Before getApps loads listItems, this throws; the catch logs it and
                    // selectedItem keeps its old value.
                    selectedItem = listItems.get(position);

                } catch (Exception e) {
                    Log.e("error", String.valueOf(e));
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private int getColor(int resId) {

        // With no host the color is 0, which as ARGB is fully transparent.
        if (getActivity() == null) return 0;

        return getActivity().getColor(resId);
    }

    /**
     * Runs getApps first so the spinner is filled before the preview shows, then swaps liItem for
     * liItemSecond.
     */
    public void setImage(File file) {

        getApps();

        binding.liItem.setVisibility(View.GONE);
        binding.liItemSecond.setVisibility(View.VISIBLE);

        // The image is loaded at its original size, not downscaled to the view.
        RequestOptions options = new RequestOptions().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        Glide
                .with(this)
                .load(file)
                .apply(options)
                .into(binding.includeCard.imImage);

        // Holds the whole file's contents for later use.
        bytesArray = getBitImage(file);
    }

    /**
     * Uses the second "apps" title as the category. For example, titles ["All", "Finance"] give
     * category "Finance" and the preference key "appsResponseFinance". With fewer than two titles,
     * nothing changes.
     */
    private void getApps() {

        AppPrefes prefes = new AppPrefes(getContext());

        HomeFragment homeFragment = (HomeFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.content);
        if (homeFragment != null) {
            List<String> titles = homeFragment.menuTitle.get("apps");
            Log.d("apps--list", String.valueOf(titles));

            if (titles != null && titles.size() > 1) {
                category = titles.get(1);

                String appResponse = prefes.getData("appsResponse" + titles.get(1));
                Gson gson = new Gson();
                Type listType = new TypeToken<List<AppsResponseModel>>() {}.getType();
                listItems = gson.fromJson(appResponse, listType);
                // no cached apps response for this category
                if (listItems == null) return;
                // Drops the placeholder so that spinner positions index listItems directly.
                items.clear();
                for (int i = 0; i < listItems.size(); i++) {

                    Log.d("apps--response", String.valueOf(listItems.get(i).getName()));

                    items.add(listItems.get(i).getName());
                }

                // setNotifyOnChange covers only the adapter's own add and remove calls. Since
                // items was changed directly, notifyDataSetChanged is still needed.
                adapter.setNotifyOnChange(true);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Allocates file.length() bytes up front. An empty file gives an empty array, and an
     * IOException returns the array zero-filled at that size.
     */
    private byte[] getBitImage(File file) {

        int size = (int) file.length();
        byte[] bytes = new byte[size];
        try (FileInputStream buf = new FileInputStream(file)) {
            buf.read(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Switches to the result state. liItems is shown but emptied, so it stays blank until rows are
     * appended with addStartStopItem.
     */
    public void onIdpUpload() {

        binding.tvMessage.setVisibility(View.GONE);
        binding.liItem.setVisibility(View.VISIBLE);
        binding.liItems.setVisibility(View.VISIBLE);
        binding.liItemSecond.setVisibility(View.GONE);
        binding.tvTitle.setText(R.string.upload_success);
        binding.tvUploadFile.setText(R.string.back_to_dashboard);
        binding.tvTakeMe.setText(R.string.take_another_picture);

        binding.liItems.removeAllViews();

    }

    private void addStartStopItem(StartStop.StartStopDetails itemDetails) {

        // Inflated with no parent, so the whole inflated view is what gets appended to liItems.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_start_stop_center, null);
        // Binds only the R.id.liItem subtree of the row; if that yields no binding, the row is
        // dropped.
        ItemStartStopCenterBinding centerBinding = DataBindingUtil.bind(view.findViewById(R.id.liItem));

        if (centerBinding == null) return;

        centerBinding.imIcon.setImageResource(itemDetails.getIcon());
        centerBinding.tvKey.setText(itemDetails.getKey());
        centerBinding.tvValue.setText(itemDetails.getValue());

        binding.liItems.addView(view);
    }

    /**
     * Restores the prompt state and hides both the result rows and the preview panel.
     */
    public void switchToFirst() {

        binding.tvMessage.setVisibility(View.VISIBLE);
        binding.liItem.setVisibility(View.VISIBLE);
        binding.liItems.setVisibility(View.GONE);
        binding.liItemSecond.setVisibility(View.GONE);
        binding.tvTitle.setText(R.string.upload_document);
        binding.tvTakeMe.setText(R.string.take_a_picture);
        binding.tvUploadFile.setText(R.string.upload_file_from_phone);
    }
}
