/*
 * Shows a fixed preview screen as a RecyclerView: a large image card, spacer rows, one card of
 * nine key-value detail rows, and an approve/reject button row. Every item in the list is built in
 * code, and the class of each item picks the layout it is drawn with. A scroll listener keeps a
 * running sum of vertical movement and writes an elevation for the "apps" key into the
 * HomeFragment in R.id.content, then asks that fragment to apply it. Tapping approve opens a
 * PopupApprove, and a positive answer sends the activity back.
 */
package com.bradezo.jiffy.home.fragments.tabs.apps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradezo.jiffy.R;
import com.bradezo.jiffy.databinding.FragmentAppInnerPreviewBinding;
import com.bradezo.jiffy.databinding.ItemApproveRejectBinding;
import com.bradezo.jiffy.databinding.ItemCardListBinding;
import com.bradezo.jiffy.databinding.ItemKeyValueBinding;
import com.bradezo.jiffy.home.HomeActivity;
import com.bradezo.jiffy.home.fragments.HomeFragment;
import com.bradezo.jiffy.home.fragments.tabs.apps.card.model.ListItemKeyValue;
import com.bradezo.jiffy.home.fragments.tabs.apps.popup.PopupApprove;
import com.bradezo.jiffy.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

public class AppInnerPreviewFragment extends Fragment {

    private FragmentAppInnerPreviewBinding binding;

    /**
     * Sum of every dy reported to onScrolled. It returns to 0 whenever the list is scrolled back
     * to where it started, and that decides the header elevation.
     */
    private int mTotalScrolled = 0;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_app_inner_preview, container, false);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without an activity, the colors and fragment manager used by the adapter and the
        // listener are not available, so the list is left empty.
        if (getActivity() == null)
            return;

        setAdapter();

        setScrollListener();
    }

    private void setScrollListener() {

        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {


            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (getActivity() == null)
                    return;

                // The cast assumes the fragment in R.id.content is a HomeFragment. A null result
                // skips the elevation update, but the sum below is still kept.
                HomeFragment homeFragment = (HomeFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.content);

                // Example: scrolling down 30 and then up 30 gives a sum of 0, so the elevation
                // goes back to 0.
                mTotalScrolled += dy;

                if (homeFragment != null) {

                    // The elevation is 0 only at the starting offset and 2 anywhere else. It is
                    // stored under "apps" and then applied by setCardElevation.
                    homeFragment.menuCardElevation.put("apps", mTotalScrolled == 0 ? 0F : 2F );

                    homeFragment.setCardElevation();
                }
            }
        });
    }

    private void setAdapter()
    {

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The order of this list is the order of the rows on screen, and SlimAdapter matches each
        // item to a registered layout by its class.
        List<Object> listItems = new ArrayList<>();

        SlimAdapter slimAdapter = SlimAdapter.create()
                .register(R.layout.item_card_big_image, new SlimInjector<Integer>() {
                    @Override
                    public void onInject(Integer data, IViewInjector injector) {

                    }
                })
                .register(R.layout.space_height, new SlimInjector<AppsInnerFragment.Space>() {
                    @Override
                    public void onInject(AppsInnerFragment.Space data, IViewInjector injector) {

                    }
                })

                .register(R.layout.item_approve_reject, new SlimInjector<ApproveReject>() {
                    @Override
                    public void onInject(ApproveReject data, IViewInjector injector) {

                        // Binds the row's root so its buttons can be styled. A null binding or a
                        // detached fragment leaves the row unstyled.
                        final ItemApproveRejectBinding binding = DataBindingUtil.bind(injector.findViewById(R.id.liItem));

                        if (getActivity() == null || binding == null)
                            return;

                        // Both stops use the same color, for the normal and for the pressed state,
                        // with a corner value of 10F.
                        int[] colors = ImageUtils.convertToIntArray(getColor(R.color.grad_1), getColor(R.color.grad_1));
                        int[] pressedColors = ImageUtils.convertToIntArray(getColor(R.color.grad_1_trans), getColor(R.color.grad_1_trans));

                        ImageUtils.setRoundedBackground(getContext(), colors, pressedColors, 10F, binding.tvApprove);

                        colors = ImageUtils.convertToIntArray(getColor(R.color.white), getColor(R.color.white));
                        pressedColors = ImageUtils.convertToIntArray(getColor(R.color.black_trans), getColor(R.color.black_trans));

                        // The reject button gets a white fill, a translucent black pressed state,
                        // and a 1-wide gray_102 border.
                        ImageUtils.setRoundedBackgroundWithBorder(getContext(), colors, pressedColors, 10F, getColor(R.color.gray_102), 1, binding.tvReject);

                        binding.tvApprove.setOnClickListener(view -> {

                            PopupApprove popupApprove = new PopupApprove();

                            // The callback reports the user's choice. Only a true result calls
                            // onBackPressed, which assumes the host is a HomeActivity.
                            popupApprove.showPopupNormal((AppCompatActivity) getActivity(), isApprove -> {

                                HomeActivity homeActivity = (HomeActivity) getActivity();

                                if (isApprove)
                                    homeActivity.onBackPressed();
                            });
                        });

                        binding.tvReject.setOnClickListener(view -> {

                        });
                    }
                })


                .register(R.layout.item_card_list, new SlimInjector<ListItemKeyValue>() {
                    @Override
                    public void onInject(ListItemKeyValue data, IViewInjector injector) {

                        ItemCardListBinding binding = DataBindingUtil.bind(injector.findViewById(R.id.card));

                        if (getActivity() == null || binding == null)
                            return;

                        // A recycled card still holds the rows from its last binding, so they are
                        // removed before new ones are added; otherwise rows would be duplicated.
                        binding.liItems.removeAllViews();

                        // Four spacers above the detail rows and three below them pad the inside
                        // of the card.
                        addSpace(binding.liItems);
                        addSpace(binding.liItems);
                        addSpace(binding.liItems);
                        addSpace(binding.liItems);

                        // Adds one key-value row per detail, in list order.
                        for (int i = 0; i < data.listDetails.size(); i++)
                        {
                            ListItemKeyValue.Items items = data.listDetails.get(i);
                            addListItem(items, binding.liItems);
                        }

                        addSpace(binding.liItems);
                        addSpace(binding.liItems);
                        addSpace(binding.liItems);
                    }
                })


                .attachTo(binding.recyclerView);

        // The list becomes: 0 for the image card, three spacers, the detail card, two spacers, the
        // approve/reject row, and one spacer, for nine items in total.
        listItems.add(0);
        listItems.add(new AppsInnerFragment.Space());
        listItems.add(new AppsInnerFragment.Space());
        listItems.add(new AppsInnerFragment.Space());


        ListItemKeyValue listItemKeyValue = new ListItemKeyValue();
        // The initial capacity of 9 matches the nine detail rows added below.
        listItemKeyValue.listDetails = new ArrayList<>(9);
        listItemKeyValue.listDetails.add(new ListItemKeyValue.Items("Company", "East Repair, Inc."));
        listItemKeyValue.listDetails.add(new ListItemKeyValue.Items("Company Address", "1912 Harvest Lane New York, NY 12210"));
        listItemKeyValue.listDetails.add(new ListItemKeyValue.Items("Bill To", "John Smith 2 Court Square New York, NY 12210"));
        listItemKeyValue.listDetails.add(new ListItemKeyValue.Items("Ship To", "John Smith 3787 Pineview Drive Cambridge, MA 12210"));
        listItemKeyValue.listDetails.add(new ListItemKeyValue.Items("Invoice #", "US-001"));
        listItemKeyValue.listDetails.add(new ListItemKeyValue.Items("Invoice Date", "11/02/2019"));
        listItemKeyValue.listDetails.add(new ListItemKeyValue.Items("P.O.#", "23/12/2019"));
        listItemKeyValue.listDetails.add(new ListItemKeyValue.Items("Due Date", "26/12/2019"));
        listItemKeyValue.listDetails.add(new ListItemKeyValue.Items("Invoice Total", "$154.06"));


        listItems.add(listItemKeyValue);
        listItems.add(new AppsInnerFragment.Space());
        listItems.add(new AppsInnerFragment.Space());
        listItems.add(new ApproveReject());
        listItems.add(new AppsInnerFragment.Space());

        slimAdapter.updateData(listItems);


    }

    private void addListItem(ListItemKeyValue.Items data, LinearLayout liItems) {

        // The row is inflated with no parent, so its root layout params from XML are not applied
        // and addView gives it the container's defaults.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_key_value, null);

        ItemKeyValueBinding binding = DataBindingUtil.bind(view.findViewById(R.id.liItem));

        // If liItem is not a data-binding root, no binding is returned and that detail row is
        // skipped.
        if (binding == null)
            return;

        binding.tvKey.setText(data.key);
        binding.tvValue.setText(data.value);

        liItems.addView(view);
    }

    private void addSpace(LinearLayout liItems) {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.space_height, null);
        liItems.addView(view);
    }

    /**
     * Marker type whose class selects the approve/reject layout. It carries no data.
     */
    private class ApproveReject {
    }

    private int getColor(int id)
    {
        // Returns 0 when the fragment is detached, so callers then style with color 0.
        if (getActivity() == null)
            return 0;

        return getActivity().getColor(id);
    }
}
