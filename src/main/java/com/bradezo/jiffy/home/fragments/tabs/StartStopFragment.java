/*
 * Shows a list of bot cards that refresh by polling, with a name search box and two machine-type
 * chips that filter it. onViewCreated wires the chips and search field, builds the adapter and
 * starts a handler loop. The loop first fires after ten seconds and then every ten seconds, asking
 * UpdatesViewModel for bot JSON that botsObserver passes to setBotAdapter. That method replaces
 * startStopList, the shared source list, and reapplies whichever filter is current: typeQuery for
 * a chip, else the search text, else none. filter and filterType hand the adapter a filtered copy
 * and leave startStopList whole, while scrolling reports the list's offset to HomeFragment for its
 * menu card elevation.
 */
package com.bradezo.jiffy.home.fragments.tabs;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bradezo.jiffy.R;
import com.bradezo.jiffy.databinding.FragmentStartStopBinding;
import com.bradezo.jiffy.databinding.ItemBotFilterBinding;
import com.bradezo.jiffy.databinding.LayoutSearchBinding;
import com.bradezo.jiffy.generic.BaseLoaderActivity;
import com.bradezo.jiffy.home.fragments.HomeFragment;
import com.bradezo.jiffy.home.fragments.tabs.apps.AppsInnerFragment;
import com.bradezo.jiffy.home.fragments.tabs.apps.card.StartStopCard;
import com.bradezo.jiffy.home.fragments.tabs.apps.card.model.StartStop;
import com.bradezo.jiffy.home.fragments.tabs.bot.response.BotResponseModel;
import com.bradezo.jiffy.home.fragments.tabs.viewmodel.UpdatesViewModel;
import com.bradezo.jiffy.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

/**
 * Needs a host activity that is a BaseLoaderActivity and a HomeFragment in R.id.content, because
 * the empty-result toasts and the scroll elevation cast to those types.
 */
public class StartStopFragment extends Fragment {

    /**
     * Set in onCreateView; every view access in this class goes through it.
     */
    private FragmentStartStopBinding binding;
    /**
     * Running sum of vertical scroll deltas, used as the list's offset from its starting position.
     */
    private int mTotalScrolled = 0;
    UpdatesViewModel updatesViewModel;
    /**
     * Latest unfiltered results from a poll; null until the first response arrives, which both
     * filters check before doing anything.
     */
    List<BotResponseModel.ResultsBean> startStopList;
    SlimAdapter slimAdapter;
    /**
     * Created in getBots and read by onDestroyView to cancel the loop.
     */
    private Handler mRepeatHandler;
    private Runnable mRepeatRunnable;
    /**
     * Milliseconds passed to postDelayed, so 10000 is ten seconds between polls.
     */
    private static final int UPDATE_INTERVAL = 10000;
    /**
     * Machine type of the chip filter in force; null while the search text filters.
     */
    private String typeQuery;
    /**
     * One observer for every poll: observing again with it adds no second one.
     */
    private final Observer<String> botsObserver = s -> setBotAdapter(s);

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public StartStopFragment() {
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflated without attaching to the container, since the fragment manager adds the
        // returned root itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_start_stop, container, false);
        return binding.getRoot();
    }

    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without an activity, setup stops here and no view model, adapter or poll loop is
        // created.
        if (getActivity() == null)
            return;
        // Scoped to this fragment, so the view model lives as long as the fragment, not the
        // activity.
        updatesViewModel = ViewModelProviders.of(this).get(UpdatesViewModel.class);
        ImageUtils.setRoundedBackground(getActivity(), getActivity().getColor(R.color.white), 28f, binding.includeSearch.relSearch);
        // Both chips start in the unselected style.
        setTypeStyle();
        // A chip tap filters by machine type and highlights that chip; typeQuery keeps the filter,
        // so each later poll applies it again.
        binding.itemFilter.ebots.setOnClickListener(view1 -> {
            filterType("ip");
            setItem(binding.itemFilter.ebots, binding.itemFilter.dbots);
        });
        binding.itemFilter.dbots.setOnClickListener(view1 -> {
            filterType("developer");
            setItem(binding.itemFilter.dbots, binding.itemFilter.ebots);
        });

        binding.includeSearch.edSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Every edit searches names over the full list and clears any chip filter; the
                // chip highlight stays until the next poll calls setTypeStyle, because typeQuery
                // is then null.
                filter(s.toString());
            }
        });
        // setAdapter runs before getBots so slimAdapter exists whenever setBotAdapter or a filter
        // first uses it.
        setAdapter();
        getBots();
        setScrollListener();
    }

    /**
     * Unselected look for both chips: white fill, gray border of width 1, corner radius 23f and
     * gray text.
     */
    private void setTypeStyle() {
        ImageUtils.setRoundedBackgroundWithBorder(getContext(), getColor(R.color.white),getColor(R.color.gray_102), 1, 23f, binding.itemFilter.dbots);
        ImageUtils.setRoundedBackgroundWithBorder(getContext(), getColor(R.color.white), getColor(R.color.gray_102), 1, 23f, binding.itemFilter.ebots);
        binding.itemFilter.dbots.setTextColor(getColor(R.color.gray_51));
        binding.itemFilter.ebots.setTextColor(getColor(R.color.gray_51));
    }

    private void setScrollListener() {
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (getActivity() == null)
                    return;
                // The cast assumes the fragment in R.id.content is a HomeFragment and would throw
                // otherwise.
                HomeFragment fragment = (HomeFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.content);
                // dy is positive going down and negative going up, so the sum is 0 only back at
                // the start; down 30 then up 30 gives 0 and elevation 0, any other total gives 2f.
                mTotalScrolled = mTotalScrolled + dy;

                if (fragment != null) {
                    fragment.menuCardElevation.put("start", mTotalScrolled == 0 ? 0 : 2f);
                    fragment.setCardElevation();
                }

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the pending poll with the view it fills; onViewCreated starts a new one. Without
        // this, the self-rescheduling runnable would keep firing after the view is gone.
        mRepeatHandler.removeCallbacks(mRepeatRunnable);
    }

    public void getBots() {
        // Handler() binds to the calling thread's looper; called from onViewCreated, that is the
        // main thread, so the runnable may update views.
        mRepeatHandler = new Handler();
        mRepeatRunnable = new Runnable() {
            @Override
            public void run() {
                // Observing with the view's lifecycle owner stops delivery to botsObserver once
                // the view is destroyed.
                updatesViewModel.getBotsAction(getActivity()).observe(getViewLifecycleOwner(), botsObserver);
                // Each poll resets both chips to the unselected style, unless a chip filter is
                // active.
                if (typeQuery == null) setTypeStyle();
                // The runnable reposts itself, so polling continues until onDestroyView removes it.
                mRepeatHandler.postDelayed(mRepeatRunnable, UPDATE_INTERVAL);
            }
        };
        // The first request goes out only after one full interval, so the list stays empty for ten
        // seconds after the view opens.
        mRepeatHandler.postDelayed(mRepeatRunnable, UPDATE_INTERVAL);
    }

    private void setBotAdapter(String json) {
        Log.d("botresponse", json);
        // An empty response leaves both the source list and the adapter as they were.
        if (json.isEmpty())
            return;
        Gson gson = new Gson();
        // Gson maps the JSON onto BotResponseModel, whose results are read via
        // getData().getResults().
        BotResponseModel response = gson.fromJson(json, BotResponseModel.class);
        // Replaces the whole source list. The chip or search filter in force is applied to it
        // again; without one, the adapter shows every result.
        startStopList = response.getData().getResults();
        // The search text comes from the fragment's own search field, not the search row inside
        // the list.
        String query = binding.includeSearch.edSearch.getText().toString();
        if (typeQuery != null) filterType(typeQuery);
        else if (!query.isEmpty()) filter(query);
        else slimAdapter.updateData(startStopList);
    }

    /**
     * Maps a status label to the card's bot status code: "AT REST" gives 1, "NOT RUNNING" gives 0,
     * and every other label, listed or not, gives -1; for example "STARTING" gives -1.
     */
    public int getStatus(String status) {
        switch (status) {
            case "NOT AVAILABLE":
                return -1;
            case "AT REST":
                return 1;
            case "NOT RUNNING":
                return 0;
            case "STARTING":
                return -1;
            case "STOPPING":
                return -1;
            default:
                return -1;
        }
    }

    private void setAdapter() {
        // Returning false from requestChildRectangleOnScreen keeps the list from scrolling when a
        // child, such as a focused field, asks to be brought on screen.
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
                return false;
            }
        });
        // Starts empty; the first poll's results replace it.
        List<Object> list = new ArrayList<>();
        // Each register call pairs a layout with the data class it renders, so the class of each
        // list item picks its row layout.
        slimAdapter = SlimAdapter.create()
                .register(R.layout.item_bot_filter, new SlimInjector<Integer>() {
                    @Override
                    public void onInject(Integer data, IViewInjector injector) {
                        // The row is reached through data binding on its liItem view; binding
                        // stops if that yields null or the fragment is detached.
                        ItemBotFilterBinding binding = DataBindingUtil.bind(injector.findViewById(R.id.liItem));
                        if (getActivity() == null || binding == null)
                            return;
                        // Each bind marks ebots selected; taps in this row only restyle its two
                        // chips and run no filter.
                        setItem(binding.ebots, binding.dbots);
                        binding.dbots.setOnClickListener(view -> setItem(binding.dbots, binding.ebots));
                        binding.ebots.setOnClickListener(view -> setItem(binding.ebots, binding.dbots));
                    }

                    // Same styling as the fragment's own setItem, applied to this row's chips.
                    private void setItem(TextView selected, TextView other) {
                        selected.setTextColor(getColor(R.color.white));
                        other.setTextColor(getColor(R.color.gray_51));

                        ImageUtils.setRoundedBackground(getContext(), ImageUtils.convertToIntArray(getColor(R.color.grad_1), getColor(R.color.grad_1)), 23f, selected);
                        ImageUtils.setRoundedBackgroundWithBorder(getContext(), getColor(R.color.white), getColor(R.color.gray_102), 1, 23f, other);
                    }
                })
                .register(R.layout.start_stop_card, new SlimInjector<BotResponseModel.ResultsBean>() {
                    @Override
                    public void onInject(BotResponseModel.ResultsBean data, IViewInjector injector) {
                        // Builds one card model per result: header fields plus five label and
                        // value rows, added in the order the card lists them.
                        ArrayList<StartStop.StartStopDetails> list = new ArrayList<>();
                        StartStop startstop = new StartStop();
                        startstop.setTitle(data.getName());
                        startstop.setNeedExpandClick(true);
                        startstop.setBotStatus(getStatus(data.getStatus()));
                        startstop.setStatus(-1);
                        startstop.setId(data.getId());

                        StartStop.StartStopDetails details = new StartStop.StartStopDetails();
                        details.setKey("Status : ");
                        details.setIcon(R.mipmap.icon_start_stop);
                        details.setValue(data.getStatus());
                        list.add(details);

                        details = new StartStop.StartStopDetails();
                        details.setKey("id: ");
                        details.setValue("" + data.getId());
                        list.add(details);

                        details = new StartStop.StartStopDetails();
                        details.setKey("Bot started user: ");
                        details.setIcon(R.mipmap.icon_username);
                        String userId = data.getBot_started_user();
                        // A null or empty user falls back to "Unknown" so the row is never blank;
                        // started by below uses the same rule.
                        if (userId == null || userId.equals(""))
                            details.setValue("Unknown");
                        else
                            details.setValue(userId);
                        list.add(details);

                        details = new StartStop.StartStopDetails();
                        details.setIcon(R.mipmap.icon_clock_sm);
                        details.setKey("Started by : ");
                        String startedBy = data.getStarted_by();
                        if (startedBy == null || startedBy.equals(""))
                            details.setValue("Unknown");
                        else
                            details.setValue(startedBy);
                        list.add(details);

                        details = new StartStop.StartStopDetails();
                        details.setIcon(R.mipmap.icon_machine);
                        details.setKey("Machine: ");
                        details.setValue(data.getMachine_name());
                        list.add(details);

                        startstop.setListDetails(list);
                        // StartStopCard fills the row's views from the model through the injector.
                        new StartStopCard().generateCard(getActivity(), startstop, injector);
                    }

                })
                .register(R.layout.space_height, new SlimInjector<AppsInnerFragment.Space>() {
                    // Space rows only add height and carry no data to bind.
                    @Override
                    public void onInject(AppsInnerFragment.Space data, IViewInjector injector) {

                    }
                })
                .register(R.layout.layout_search, new SlimInjector<Search>() {
                    @Override
                    public void onInject(Search data, IViewInjector injector) {
                        LayoutSearchBinding searchBinding = DataBindingUtil.bind(injector.findViewById(R.id.liItem));
                        if (getActivity() == null || searchBinding == null)
                            return;
                        // Gives the in-list search row the same rounded white background, radius
                        // 28f, as the fragment's search box.
                        ImageUtils.setRoundedBackground(getActivity(), getActivity().getColor(R.color.white), 28f, searchBinding.relSearch);
                    }
                })
                .attachTo(binding.recyclerView)
                .updateData(list);
    }

    /**
     * Keeps results whose name contains the query, ignoring case. An empty query keeps every item.
     * Nothing is done before the first poll has filled the list. Searching ends a chip filter.
     */
    private void filter(String query) {
        typeQuery = null;
        if (startStopList == null)
            return;
        List<BotResponseModel.ResultsBean> updateItems = new ArrayList<>();
        for (BotResponseModel.ResultsBean item : startStopList) {
            String name = item.getName();
            // Both sides are lowercased, so the query "Rep" matches the name "report bot".
            if (name.toLowerCase().contains(query.toLowerCase())) {
                updateItems.add(item);
            }
        }
        // The adapter gets the copy, so a later, shorter query can widen the match again from the
        // full list.
        slimAdapter.updateData(updateItems);

        if (updateItems.size() == 0) {
            // An empty result shows a no-bots toast through the host activity.
            BaseLoaderActivity baseLoader = (BaseLoaderActivity) getActivity();
            if (baseLoader != null)
                baseLoader.showToast(getString(R.string.no_bots_found));
        }
    }

    /**
     * Filters on machine type, not name. Items with a null type never match. Any exception is
     * logged and the current adapter data is left as it was. The filter stays for later polls.
     */
    private void filterType(String query) {
        try {
            // typeQuery is set before the null check, so a chip picked before the first poll is
            // applied once setBotAdapter receives data.
            typeQuery = query;
            if (startStopList == null)
                return;
            List<BotResponseModel.ResultsBean> updateItems = new ArrayList<>();
            for (BotResponseModel.ResultsBean item : startStopList) {
                String name = item.getMachine_type();
                // Lowercasing both sides lets the query "ip" match a machine type of "IP".
                if (name != null && name.toLowerCase().contains(query.toLowerCase())) {
                    updateItems.add(item);
                }
            }
            slimAdapter.updateData(updateItems);

            if (updateItems.size() == 0) {
                BaseLoaderActivity baseLoader = (BaseLoaderActivity) getActivity();
                // Same empty-result toast as filter, but with a literal message rather than a
                // string resource.
                if (baseLoader != null)
                    baseLoader.showToast("No bots found");
            }
        } catch (Exception e) {
            Log.e("filterError", e.toString());
        }
    }

    /**
     * Highlights selected with a grad_1 fill and white text, and returns other to the unselected
     * look that setTypeStyle uses.
     */
    private void setItem(TextView selected, TextView other) {
        selected.setTextColor(getColor(R.color.white));
        other.setTextColor(getColor(R.color.gray_51));

        ImageUtils.setRoundedBackground(getContext(), ImageUtils.convertToIntArray(getColor(R.color.grad_1), getColor(R.color.grad_1)), 23f, selected);
        ImageUtils.setRoundedBackgroundWithBorder(getContext(), getColor(R.color.white), getColor(R.color.gray_102), 1, 23f, other);
    }

    private int getColor(int id) {
        // Returns 0 when detached, so callers get a color int without checking for a null activity
        // themselves.
        if (getActivity() == null)
            return 0;
        return getActivity().getColor(id);
    }

    /**
     * Marker item type: an instance in the adapter's list shows the layout_search row.
     */
    private static class Search {
    }

}
