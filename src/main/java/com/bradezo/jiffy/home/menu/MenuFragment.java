/*
 * Shows the side menu: the signed-in user's name and picture above a list of entries taken from
 * the menu_item_text string array. Once the view exists, the fragment gets an UpdatesViewModel,
 * observes the profile JSON it returns, and fills a RecyclerView through SlimAdapter with one
 * MenuItem per array entry. A tap on an entry hands its array index to HomeActivity.onItemSelected
 * and tints that row. The host must be a HomeActivity, and a BaseLoaderActivity for the profile
 * request, since both are cast from getActivity().
 */
package com.bradezo.jiffy.home.menu;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bradezo.jiffy.R;
import com.bradezo.jiffy.databinding.FragmentMenuBinding;
import com.bradezo.jiffy.databinding.ItemMenuBinding;
import com.bradezo.jiffy.generic.BaseActivity;
import com.bradezo.jiffy.home.HomeActivity;
import com.bradezo.jiffy.home.fragments.tabs.apps.response.UserProfileResponse;
import com.bradezo.jiffy.home.fragments.tabs.viewmodel.UpdatesViewModel;
import com.bradezo.jiffy.utils.BaseUrlPref;

import java.util.ArrayList;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

public class MenuFragment extends Fragment {

    private FragmentMenuBinding binding;
    private ArrayList<Object> list = new ArrayList<>();
    UpdatesViewModel updatesViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_menu, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must precede getUserProfile, which reads updatesViewModel; scoped to this fragment, the
        // ViewModel outlives a recreated view.
        updatesViewModel = ViewModelProviders.of(this).get(UpdatesViewModel.class);
        getUserProfile();
        setUpMenu();
    }

    private BaseActivity getBaseActivity() {
        // Casts to HomeActivity, so any other host throws ClassCastException when the menu is set
        // up.
        return (HomeActivity) getActivity();
    }

    public void getUserProfile() {

        try {
            // The view lifecycle owner stops updates once the view is destroyed, so binding is
            // only touched while it exists; the try covers only subscribing, since the lambda runs
            // later when a value arrives.
            updatesViewModel.getUserProfile(getActivity()).observe(getViewLifecycleOwner(), s -> {
                Gson gson = new Gson();
                UserProfileResponse userProfileResponse = gson.fromJson(s, new TypeToken<UserProfileResponse>() {
                }.getType());

                UserProfileResponse.ProfileData profileData = userProfileResponse.getProfileData();

                // Joins first and last name with one space, e.g. first A and last B show as "A B";
                // a null part appears as "null".
                binding.username.setText(String.format("%s %s", profileData.getFirstName(), profileData.getLastName()));

                BaseUrlPref baseUrlPref = new BaseUrlPref(getActivity().getApplicationContext());
                String base_url = baseUrlPref.getBaseUrl();

                // The picture URL is the stored base URL, then /jfs/handle/download/, the image id
                // and /content; if loading fails Glide shows the profile_pic mipmap.
                Glide.with(getActivity()).load(base_url + "/jfs/handle/download/" + profileData.getImageUrl() + "/content")
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .error(R.mipmap.profile_pic).into(binding.profilePic);

            });
        } catch (Exception e) {
            Log.e("exception", e.toString());
        }
    }

    private void setUpMenu() {
        // The array order fixes each item's position, which is the index later passed to
        // onItemSelected.
        String[] menuItem = getResources().getStringArray(R.array.menu_item_text);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        SlimAdapter slimAdapter = SlimAdapter.create()
                .register(R.layout.item_menu, new SlimInjector<MenuItem>() {
                    @Override
                    public void onInject(final MenuItem menuItem, IViewInjector injector) {
                        // onInject runs on every bind, recycled rows included, so the colours
                        // reset to gray each time; bind returns null when the view has no binding,
                        // and the row is then left as inflated.
                        ItemMenuBinding itemMenuBinding = DataBindingUtil.bind(injector.findViewById(R.id.relItem));
                        if (itemMenuBinding == null) {
                            return;
                        }
                        itemMenuBinding.imMenuText.setText(menuItem.text);
                        itemMenuBinding.imMenuIcon.setImageDrawable(getContext().getDrawable(menuItem.icon));
                        itemMenuBinding.imMenuText.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_155));
                        itemMenuBinding.imMenuIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.gray_155), PorterDuff.Mode.SRC_IN);
                        // Only the tapped row turns grad_1 here; it goes back to gray when the
                        // adapter binds it again.
                        itemMenuBinding.relItem.setOnClickListener(view -> {
                            HomeActivity homeActivity = (HomeActivity) getActivity();
                            if (homeActivity != null) {
                                homeActivity.onItemSelected(menuItem.position);
                                itemMenuBinding.imMenuText.setTextColor(ContextCompat.getColor(getContext(), R.color.grad_1));
                                itemMenuBinding.imMenuIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.grad_1), PorterDuff.Mode.SRC_IN);
                            }
                        });
                    }
                }).attachTo(binding.recyclerView);
        // The list outlives the view: a recreated view refills it rather than adding to it.
        list.clear();
        for (int i = 0; i < menuItem.length; i++) {
            MenuItem item = new MenuItem();
            item.position = i;
            item.text = menuItem[i];
            // The icon is chosen by label text, so a label that getIcon does not know gets 0.
            item.icon = getIcon(menuItem[i]);
            list.add(item);
        }
        slimAdapter.updateData(list);
    }

    /**
     * Labels must match these cases exactly, capitals and the slash in Start/Stop included; any
     * other label returns 0, which is no valid resource for getDrawable in onInject.
     */
    private int getIcon(String menuItem) {
        switch (menuItem) {
            case "Dashboard":
                return R.mipmap.icon_dashboard;
            case "IDP":
                return R.mipmap.icon_idp;
            case "Category":
                return R.mipmap.icon_apps_on;
            case "Bot Management":
                return R.mipmap.icon_bot;
            case "Start/Stop":
                return R.mipmap.icon_start_stop;
            case "Logout":
                return R.drawable.ic_exit_to_app;
            default:
                return 0;
        }
    }

    /**
     * One menu row: its label, the array index that HomeActivity receives on a tap, and its icon
     * resource id.
     */
    class MenuItem {
        String text;
        int position;
        int icon;
    }
}
