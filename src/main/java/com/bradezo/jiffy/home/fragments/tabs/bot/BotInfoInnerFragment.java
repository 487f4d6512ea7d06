/*
 * Shows a single card of titled counters inside a RecyclerView. onCreateView inflates the
 * data-bound layout and keeps its binding. onViewCreated styles the search bar and then calls
 * setAdapter, which registers one injector per data class with SlimAdapter and feeds it a
 * hard-coded list. While the card is bound, addListItem turns each entry into one inflated
 * item_list row, and getColor supplies colours while the fragment is attached.
 */
package com.bradezo.jiffy.home.fragments.tabs.bot;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bradezo.jiffy.R;
import com.bradezo.jiffy.databinding.FragmentBotInfoInnerBinding;
import com.bradezo.jiffy.databinding.ItemCardListBinding;
import com.bradezo.jiffy.databinding.ItemListBinding;
import com.bradezo.jiffy.home.HomeActivity;
import com.bradezo.jiffy.home.fragments.tabs.apps.AppsInnerFragment;
import com.bradezo.jiffy.home.fragments.tabs.apps.card.model.ListItem;
import com.bradezo.jiffy.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

public class BotInfoInnerFragment extends Fragment {

    /**
     * Assigned in onCreateView and read by onViewCreated and setAdapter, so those must run after
     * onCreateView or this field is still null.
     */
    private FragmentBotInfoInnerBinding binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_bot_info_inner, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getActivity() is needed for the colour lookup, so a detached fragment leaves the search
        // bar unstyled and the list never filled.
        if (getActivity() == null) {
            return;
        }
        ImageUtils.setRoundedBackground(getActivity(), getActivity().getColor(R.color.white), 28f, binding.includeSearch.relSearch);
        setAdapter();
    }

    private void setAdapter() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        List<Object> list = new ArrayList<>();
        // SlimAdapter chooses the injector by the runtime class of each list element: Space
        // objects get the empty spacer layout and ListItem objects get the card layout.
        SlimAdapter adapter = SlimAdapter.create()
                .register(R.layout.space_height, new SlimInjector<AppsInnerFragment.Space>() {
                    @Override
                    public void onInject(AppsInnerFragment.Space data, IViewInjector injector) {
                    }
                })
                .register(R.layout.item_card_list, new SlimInjector<ListItem>() {
                    @Override
                    public void onInject(ListItem data, IViewInjector injector) {
                        // Binds the card view the adapter already inflated. A null binding or a
                        // detached fragment skips filling, so the card keeps whatever rows it had.
                        ItemCardListBinding binding = DataBindingUtil.bind(injector.findViewById(R.id.card));
                        if (getActivity() == null || binding == null) {
                            return;
                        }

                        // Card views are recycled, so old rows are cleared before rebuilding.
                        // Without this a rebound card would show its rows twice.
                        binding.liItems.removeAllViews();
                        for (int i = 0; i < data.listDetails.size(); i++) {
                            ListItem.Items items = data.listDetails.get(i);
                            addListItem(items, binding.liItems);
                        }
                    }
                }).attachTo(binding.recyclerView);

        // One card with two entries, so the RecyclerView has a single row holding two item_list
        // children.
        ListItem listItem = new ListItem();
        listItem.listDetails = new ArrayList<>();
        ListItem.Items items = new ListItem.Items();
        items.title = "LEN23KLEQ";
        items.count = 11;
        listItem.listDetails.add(items);

        items = new ListItem.Items();
        items.title = "LEN2MOTO";
        items.count = 12;
        listItem.listDetails.add(items);

        list.add(listItem);

        adapter.updateData(list);
    }

    /**
     * Inflates item_list with no parent, fills the title and count, and appends it to the given
     * container. If the binding cannot be made, that entry is dropped without error.
     */
    private void addListItem(ListItem.Items items, LinearLayout layout){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_list, null);
        ItemListBinding binding = DataBindingUtil.bind(view.findViewById(R.id.liItem));
        if (binding == null) {
            return;
        }
        binding.tvTitle.setText(items.title);
        // count is an int, so it is turned into text first. Passing the int straight to setText
        // would be read as a string resource id.
        binding.tvCount.setText(String.valueOf(items.count));
        // Passes two colour arrays, white and then black_trans, with a 0f radius. While detached,
        // getColor makes every one of these values 0.
        ImageUtils.setRoundedBackground(getContext(), ImageUtils.convertToIntArray(getColor(R.color.white), getColor(R.color.white)),
                ImageUtils.convertToIntArray(getColor(R.color.black_trans), getColor(R.color.black_trans)), 0f, binding.liItem);

        binding.liItem.setOnClickListener(v -> {
            if (getActivity() == null) {
                return;
            }
            HomeActivity homeActivity = (HomeActivity) getActivity();
        });

        layout.addView(view);
    }

    /**
     * Returns 0 instead of failing when detached. As an ARGB value, 0 is fully transparent.
     */
    private int getColor(int id){
        if (getActivity() == null) {
            return 0;
        }
        return getActivity().getColor(id);
    }
}
