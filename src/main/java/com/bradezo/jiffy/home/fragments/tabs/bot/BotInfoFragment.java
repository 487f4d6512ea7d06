/*
 * Lists bots fetched from the server in a RecyclerView, with a name search box and three status
 * chips above it. getBots asks for bots sorted by name ascending; on success the full list is kept
 * in botdataList and shown. filter and filterStatus rebuild the shown list from botdataList by
 * substring match, on name or on status, so the full list stays the source and each filter
 * replaces the other's result. Tapping a bot row records its name in HomeFragment's menu state and
 * opens the bot dialog through HomeActivity. The selected chip's binding is kept so that choosing
 * another chip restores the old chip's plain look.
 */
package com.bradezo.jiffy.home.fragments.tabs.bot;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.bradezo.jiffy.R;
import com.bradezo.jiffy.databinding.FragmentBotInfoBinding;
import com.bradezo.jiffy.databinding.ItemCardListBinding;
import com.bradezo.jiffy.databinding.ItemListBinding;
import com.bradezo.jiffy.databinding.ItemTextIconBinding;
import com.bradezo.jiffy.generic.BaseLoaderActivity;
import com.bradezo.jiffy.home.HomeActivity;
import com.bradezo.jiffy.home.fragments.HomeFragment;
import com.bradezo.jiffy.home.fragments.tabs.apps.AppsInnerFragment;
import com.bradezo.jiffy.home.fragments.tabs.bot.response.BotResponseModel;
import com.bradezo.jiffy.home.fragments.tabs.model.RequestModel;
import com.bradezo.jiffy.utils.api.ApiServiceProvider;
import com.bradezo.jiffy.utils.api.listeners.RetrofitListener;
import com.bradezo.jiffy.utils.api.models.ErrorObject;
import com.bradezo.jiffy.utils.core.CoreUtils;
import com.bradezo.jiffy.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class BotInfoFragment extends Fragment {

    private FragmentBotInfoBinding binding;
    /**
     * Binding of the highlighted chip; setItem with true stores it, and a chip tap resets it
     * before highlighting the new one.
     */
    private ItemTextIconBinding mBindingSelected;
    private SlimAdapter slimAdapter;
    /**
     * Unfiltered list from the last successful response; it is null until then, so both filters do
     * nothing before data arrives.
     */
    List<BotResponseModel.ResultsBean> botdataList;

    public BotInfoFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_bot_info, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() == null) {
            return;
        }

        // The three chips start unselected. A chip's title is the key for filterStatus, so a bot
        // matches when its lowercased status contains the lowercased chip title.
        addItem(new IconText(R.mipmap.icon_tick, getString(R.string.not_running), false));
        addItem(new IconText(R.mipmap.icon_gear, getString(R.string.at_rest), false));
        addItem(new IconText(R.mipmap.icon_cross, getString(R.string.not_available), false));

        // Rounded white background with a radius of 28 behind the search box.
        ImageUtils.setRoundedBackground(getActivity(),getActivity().getColor(R.color.white),28,binding.includeSearch.relSearch);

        binding.includeSearch.edSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every edit. An empty query matches every bot, because every string
                // contains the empty string, so clearing the box shows the full list again.
                filter(editable.toString());
            }
        });

        setAdapter();

        getBots();
    }

    /**
     * Case-insensitive substring match on the name. Example: the key "AB" matches a bot named "Lab
     * bot", because "ab" occurs in "lab bot". A toast is shown when nothing matches; the list is
     * still replaced with the empty result.
     */
    private void filter(String key) {
        if (botdataList != null) {
            final List<BotResponseModel.ResultsBean> filteredModelList = new ArrayList<>();
            for (BotResponseModel.ResultsBean bot : botdataList) {
                final String text = bot.getName().toLowerCase();
                if (text.contains(key.toLowerCase())) {
                    filteredModelList.add(bot);
                }
            }
            slimAdapter.updateData(filteredModelList);
            if (filteredModelList.size() == 0) {
                BaseLoaderActivity mActivity = (BaseLoaderActivity) getActivity();
                if (mActivity != null) {
                    mActivity.showToast(getString(R.string.no_bots_found));
                }
            }

        }
    }

    /**
     * Same as filter, but it matches on the status field and is called from chip taps; it starts
     * from the full list and ignores any text in the search box.
     */
    private void filterStatus(String key) {
        if (botdataList != null) {
            final List<BotResponseModel.ResultsBean> filteredModelList = new ArrayList<>();
            for (BotResponseModel.ResultsBean bot : botdataList) {
                final String text = bot.getStatus().toLowerCase();
                if (text.contains(key.toLowerCase())) {
                    filteredModelList.add(bot);
                }
            }
            slimAdapter.updateData(filteredModelList);
            if (filteredModelList.size() == 0) {
                BaseLoaderActivity mActivity = (BaseLoaderActivity) getActivity();
                if (mActivity != null) {
                    mActivity.showToast(getString(R.string.no_bots_found));
                }
            }

        }
    }

    /**
     * Requests the bots sorted by name ascending; the error callback is empty, so on failure the
     * list stays as it was.
     */
    private void getBots() {
        BaseLoaderActivity mActivity = (BaseLoaderActivity) getActivity();
        if (mActivity == null) {
            return;
        }
        ApiServiceProvider mApiServiceProvider = ApiServiceProvider.getInstance(mActivity);
        RequestModel mRequest = new RequestModel("name", "ASC");
        Call<ResponseBody> mCall = mApiServiceProvider.apiServices.getBots(mRequest);
        ApiServiceProvider.ApiParams mParams = new ApiServiceProvider.ApiParams();
        mParams.call = mCall;
        mParams.retrofitListener = new RetrofitListener() {
            @Override
            public void onResponseSuccess(String result) {
                setBotAdapter(result);
            }

            @Override
            public void onResponseError(ErrorObject errorObject) {
            }
        };
        mApiServiceProvider.callApi(mParams);
    }

    /**
     * An empty body leaves everything unchanged; otherwise the full list is kept for filtering and
     * shown.
     */
    private void setBotAdapter(String result) {
        if(result.isEmpty()){
            return;
        }
        BotResponseModel mResponse = new Gson().fromJson(result, BotResponseModel.class);
        botdataList = mResponse.getData().getResults();
        slimAdapter.updateData(mResponse.getData().getResults());
    }

    /**
     * Registers two item types: a spacer that needs no binding and one card per bot. The adapter
     * starts with an empty list so it is attached before any data arrives.
     */
    private void setAdapter() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        List<AppsInnerFragment.Space> listSpace = new ArrayList<>();
        slimAdapter = SlimAdapter.create()
                .register(R.layout.space_height, new SlimInjector<AppsInnerFragment.Space>() {
                    @Override
                    public void onInject(AppsInnerFragment.Space data, IViewInjector injector) {

                    }
                })

                .register(R.layout.item_card_list, new SlimInjector<BotResponseModel.ResultsBean>() {
                    @Override
                    public void onInject(BotResponseModel.ResultsBean data, IViewInjector injector) {
                        ItemCardListBinding mBinding = DataBindingUtil.bind(injector.findViewById(R.id.card));
                        if (getActivity() == null || mBinding == null) {
                            return;
                        }
                        // Views are reused, so the previous bot's row is removed before the new
                        // one is added.
                        mBinding.liItems.removeAllViews();
                        addListItem(data, mBinding.liItems);
                    }
                })
                .attachTo(binding.recyclerView);
        slimAdapter.updateData(listSpace);
    }

    /**
     * Inflates one chip into the chip row; its first look comes from isSelect, and a tap moves the
     * highlight to it and filters by its title.
     */
    private void addItem(IconText iconText) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_text_icon, null);
        ItemTextIconBinding mBinding = DataBindingUtil.bind(view.findViewById(R.id.liItem));
        if (mBinding == null) {
            return;
        }
        mBinding.imIcon.setImageResource(iconText.icon);
        mBinding.tvTitle.setText(iconText.title);
        if (iconText.isSelect) {
            setItem(mBinding, true);
        } else {
            setItem(mBinding, false);
        }
        mBinding.liItem.setOnClickListener(v -> {
            if (mBindingSelected != null) {
                setItem(mBindingSelected, false);
            }
            setItem(mBinding, true);
            filterStatus(iconText.title);
        });
        binding.liItems.addView(view);
    }

    /**
     * Selected gives a white icon and text, a grad_1 rounded background with a radius of 23, a
     * semi-bold font, and stores the binding. Unselected gives gray icon and text, a white
     * background with a 1-wide gray border and a regular font.
     */
    private void setItem(ItemTextIconBinding mBinding, boolean isSelect) {
        if (isSelect) {
            mBindingSelected = mBinding;
            mBindingSelected.imIcon.setColorFilter(Color.WHITE);
            mBindingSelected.tvTitle.setTextColor(getColor(R.color.white));
            ImageUtils.setRoundedBackground(getContext(), ImageUtils.convertToIntArray(getColor(R.color.grad_1), getColor(R.color.grad_1)), 23, mBinding.liItems);
            CoreUtils.setCustomFont(getContext(), mBinding.tvTitle, R.font.montserrat_semi_bold);
        } else {
            mBinding.imIcon.setColorFilter(getColor(R.color.gray_51));
            mBinding.tvTitle.setTextColor(getColor(R.color.gray_51));
            ImageUtils.setRoundedBackgroundWithBorder(getContext(), getColor(R.color.white), getColor(R.color.gray_102), 1, 23, mBinding.liItems);
            CoreUtils.setCustomFont(getContext(), mBinding.tvTitle, R.font.montserrat_regular);
        }
    }

    /**
     * One row per bot: the name goes in the title, and the bot id is shown in the count field.
     */
    private void addListItem(BotResponseModel.ResultsBean data, LinearLayout linearLayout) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_list, null);
        ItemListBinding mBinding = DataBindingUtil.bind(view.findViewById(R.id.liItem));
        if (mBinding == null) {
            return;
        }
        mBinding.tvTitle.setText(data.getName());
        mBinding.tvCount.setText(String.valueOf(data.getId()));
        ImageUtils.setRoundedBackground(getContext(), ImageUtils.convertToIntArray(getColor(R.color.white), getColor(R.color.white)), ImageUtils.convertToIntArray(getColor(R.color.black_trans), getColor(R.color.black_trans)), 0, mBinding.liItem);

        mBinding.liItem.setOnClickListener(v -> {
            if (getActivity() == null) {
                return;
            }
            // Looks up the HomeFragment in the content container. It sets its "bot" count to 1 and
            // appends this bot's name to the "bot" title list, but only if that list already
            // exists. The menu title and icon are then refreshed.
            HomeFragment mFragment = (HomeFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.content);
            if(mFragment !=null){
                mFragment.menuCount.put("bot", 1);
                List<String> titles = mFragment.menuTitle.get("bot");
                if( titles != null){
                    titles.add(data.getName());
                    mFragment.menuTitle.put("bot", titles);
                }
                mFragment.setMenuTitle();
                mFragment.setMenuIcon(true);
            }
            // The activity is checked again before the cast to HomeActivity that opens the dialog
            // for this bot.
            if (getActivity() == null) {
                return;
            }
            ((HomeActivity) getActivity()).showBotDialog(data);
        });
        linearLayout.addView(view);
    }

    /**
     * Holder for one chip: an icon resource, a title that also serves as the status filter key,
     * and a starting selection flag.
     */
    class IconText {
        public IconText(int icon, String title, boolean isSelect) {
            this.icon = icon;
            this.title = title;
            this.isSelect = isSelect;
        }

        int icon;
        String title;
        boolean isSelect;
    }

    /**
     * Returns 0 when the fragment has no activity, so the callers' colors become 0, which is fully
     * transparent on Android, instead of throwing.
     */
    private int getColor(int color) {
        if (getActivity() == null) {
            return 0;
        }
        return getActivity().getColor(color);
    }
}
