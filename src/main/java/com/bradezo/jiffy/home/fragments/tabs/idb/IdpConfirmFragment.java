/*
 * Shows invoice fields as key/value rows on one card, with confirm, cancel and retake buttons
 * below them. onViewCreated styles the header, makes the top bar call HomeActivity.remove, then
 * calls setAdapter. setAdapter attaches a SlimAdapter whose list holds two spacers, the key/value
 * card and one more spacer. Each time the card is bound, its inner container is rebuilt through
 * addSpace, addListItem and addBottomButton. Each button pops the back stack, and retake and
 * confirm then ask HomeActivity to reopen the camera or upload.
 */
package com.bradezo.jiffy.home.fragments.tabs.idb;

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
import com.bradezo.jiffy.databinding.FragmentIdpConfirmBinding;
import com.bradezo.jiffy.databinding.ItemCardListBinding;
import com.bradezo.jiffy.databinding.ItemKeyValueBinding;
import com.bradezo.jiffy.databinding.LayoutBottomUploadButtonBinding;
import com.bradezo.jiffy.home.HomeActivity;
import com.bradezo.jiffy.home.fragments.tabs.apps.AppsInnerFragment;
import com.bradezo.jiffy.home.fragments.tabs.apps.card.model.ListItemKeyValue;
import com.bradezo.jiffy.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

public class IdpConfirmFragment extends Fragment {

    /**
     * Assigned in onCreateView. onViewCreated and setAdapter depend on it being set first.
     */
    private FragmentIdpConfirmBinding binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_idp_confirm, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A detached fragment leaves the header unstyled and the adapter never attached.
        if (getActivity() == null) {
            return;
        }

        ImageUtils.setRoundedBackground2Side(getActivity(), getActivity().getColor(R.color.gray_245), 20,
                binding.liItem, ImageUtils.Types.LEFT_TOP_RIGHT_TOP);
        ImageUtils.setRoundedBackground(getActivity(), getActivity().getColor(R.color.gray_116), 5, binding.view);
        // Asks the host to remove this screen. The cast requires the host to be a HomeActivity.
        binding.liTop.setOnClickListener(view1 -> {
            HomeActivity homeActivity = (HomeActivity) getActivity();
            homeActivity.remove();
        });
        setAdapter();
    }

    private void setAdapter() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        List<Object> list = new ArrayList<>();
        // Elements are matched to injectors by class: Space uses the empty spacer layout and
        // ListItemKeyValue uses the card layout.
        SlimAdapter adapter = SlimAdapter.create()
                .register(R.layout.space_height, new SlimInjector<AppsInnerFragment.Space>() {
                    @Override
                    public void onInject(AppsInnerFragment.Space data, IViewInjector injector) {

                    }
                })
                .register(R.layout.item_card_list, new SlimInjector<ListItemKeyValue>() {
                    @Override
                    public void onInject(ListItemKeyValue data, IViewInjector injector) {
                        // Reuses the card view the adapter inflated. A null binding or a detached
                        // fragment skips the rebuild.
                        ItemCardListBinding binding = DataBindingUtil.bind(injector.findViewById(R.id.card));
                        if (getActivity() == null || binding == null) {
                            return;
                        }

                        // Rebuild order inside the card is four spacers, one row per entry, the
                        // button bar, then three spacers. Clearing first keeps a rebound card from
                        // stacking a second copy of everything.
                        binding.liItems.removeAllViews();
                        addSpace(binding.liItems);
                        addSpace(binding.liItems);
                        addSpace(binding.liItems);
                        addSpace(binding.liItems);
                        // With the nine entries built below, this adds nine item_key_value rows
                        // between the leading spacers and the button bar.
                        for (int i = 0; i < data.listDetails.size(); i++) {
                            ListItemKeyValue.Items items = data.listDetails.get(i);
                            addListItem(items, binding.liItems);
                        }
                        addBottomButton(binding.liItems);
                        addSpace(binding.liItems);
                        addSpace(binding.liItems);
                        addSpace(binding.liItems);
                    }
                }).attachTo(binding.recyclerView);

        // Nine fixed key/value pairs feed the single card, shown in insertion order.
        ListItemKeyValue listItem = new ListItemKeyValue();
        listItem.listDetails = new ArrayList<>();
        listItem.listDetails.add(new ListItemKeyValue.Items("Company", "Sample Works Ltd"));
        listItem.listDetails.add(new ListItemKeyValue.Items("Company Address", "100 Example Road Springfield, ZZ 00000"));
        listItem.listDetails.add(new ListItemKeyValue.Items("Bill To", "Alex Sample 200 Example Road Springfield, ZZ 00000"));
        listItem.listDetails.add(new ListItemKeyValue.Items("Ship To", "Alex Sample 300 Example Avenue Riverton, ZZ 00000"));
        listItem.listDetails.add(new ListItemKeyValue.Items("Invoice #", "US-001"));
        listItem.listDetails.add(new ListItemKeyValue.Items("Invoice Date", "11/02/2019"));
        listItem.listDetails.add(new ListItemKeyValue.Items("P.O.#", "23/12/2019"));
        listItem.listDetails.add(new ListItemKeyValue.Items("Due Date", "26/12/2019"));
        listItem.listDetails.add(new ListItemKeyValue.Items("Invoice Total", "$154.06"));
        // Adapter order is Space, Space, card, Space. Each Space renders through the empty spacer
        // injector, so it adds only height.
        list.add(new AppsInnerFragment.Space());
        list.add(new AppsInnerFragment.Space());
        list.add(listItem);
        list.add(new AppsInnerFragment.Space());

        adapter.updateData(list);
    }

    /**
     * Inflates item_key_value with no parent, fills the key and value text, and appends it to the
     * card's container. A failed binding drops the row without error.
     */
    private void addListItem(ListItemKeyValue.Items items, LinearLayout layout){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_key_value, null);
        ItemKeyValueBinding binding = DataBindingUtil.bind(view.findViewById(R.id.liItem));
        if (binding == null) {
            return;
        }
        binding.tvKey.setText(items.key);
        binding.tvValue.setText(items.value);

        layout.addView(view);
    }

    private void addSpace(LinearLayout layout){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.space_height, null);
        layout.addView(view);
    }

    /**
     * Builds the confirm, cancel and retake bar and appends it to the card's container. A failed
     * binding leaves the card without buttons.
     */
    private void addBottomButton(LinearLayout layout){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_bottom_upload_button, null);
        LayoutBottomUploadButtonBinding binding = DataBindingUtil.bind(view.findViewById(R.id.liItem));
        if (binding == null) {
            return;
        }
        // A string resource id, so the text follows the app's localized resources.
        binding.tvUploadImage.setText(R.string.confirm_data_submit);

        // The confirm button gets a grad_1 colour pair and a grad_1_trans pair with a 10f radius.
        // Cancel and retake below get white and black_trans pairs plus a 1-wide gray_102 border.
        ImageUtils.setRoundedBackground(getContext(), ImageUtils.convertToIntArray(getColor(R.color.grad_1), getColor(R.color.grad_1)),
                ImageUtils.convertToIntArray(getColor(R.color.grad_1_trans), getColor(R.color.grad_1_trans)), 10f, binding.tvUploadImage);

        ImageUtils.setRoundedBackgroundWithBorder(getContext(), ImageUtils.convertToIntArray(getColor(R.color.white), getColor(R.color.white)),
                ImageUtils.convertToIntArray(getColor(R.color.black_trans), getColor(R.color.black_trans)), 10f, getColor(R.color.gray_102), 1, binding.liCancel);

        ImageUtils.setRoundedBackgroundWithBorder(getContext(), ImageUtils.convertToIntArray(getColor(R.color.white), getColor(R.color.white)),
                ImageUtils.convertToIntArray(getColor(R.color.black_trans), getColor(R.color.black_trans)), 10f, getColor(R.color.gray_102), 1, binding.liRetake);

        // Cancel only pops the back stack, returning to the previous screen.
        binding.liCancel.setOnClickListener(v -> {
            if (getActivity() == null) {
                return;
            }
            getActivity().getSupportFragmentManager().popBackStack();
        });

        // Pops this screen, then asks the host to start the camera again with a null argument.
        // popBackStack is asynchronous, so the pop actually happens after this listener returns.
        binding.liRetake.setOnClickListener(v -> {
            if (getActivity() == null) {
                return;
            }
            getActivity().getSupportFragmentManager().popBackStack();
            HomeActivity homeActivity = (HomeActivity) getActivity();
            homeActivity.onCamera(null);
        });

        // Confirm pops this screen and then hands off to the host's upload step. The cast requires
        // the host to be a HomeActivity.
        binding.tvUploadImage.setOnClickListener(v -> {
            if (getActivity() == null) {
                return;
            }
            getActivity().getSupportFragmentManager().popBackStack();
            HomeActivity homeActivity = (HomeActivity) getActivity();
            homeActivity.onIdpUpload();
        });

        layout.addView(view);
    }

    /**
     * Returns 0, a transparent ARGB value, while detached. The colour arrays above then hold zeros
     * instead of causing a failure.
     */
    private int getColor(int id){
        if (getActivity() == null) {
            return 0;
        }
        return getActivity().getColor(id);
    }
}
