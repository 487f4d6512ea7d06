/*
 * Hosts the home screen, with a drawer menu fragment and a HomeFragment that owns the tabs, and
 * routes drawer picks, back presses and image results between them. Drawer ids 0 to 4 become tab
 * switches, and id 5 logs out by clearing both preference stores and opening the login screen.
 * Camera and gallery taps store the chosen source in picker. A permission grant can then replay
 * the tap, and onActivityResult knows how to read the answer. The image lands in one cache file
 * handed to HomeFragment.setImage, while lastScreen, set by onIdpUpload, turns the next gallery
 * tap into a return to the first tab.
 */
package com.bradezo.jiffy.home;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;

import com.bradezo.jiffy.R;
import com.bradezo.jiffy.auth.LoginActivity;
import com.bradezo.jiffy.databinding.ActivityHomeBinding;
import com.bradezo.jiffy.generic.BaseLoaderActivity;
import com.bradezo.jiffy.home.fragments.HomeFragment;
import com.bradezo.jiffy.home.fragments.tabs.bot.BotProcessingFragment;
import com.bradezo.jiffy.home.fragments.tabs.bot.response.BotResponseModel;
import com.bradezo.jiffy.home.fragments.tabs.idb.IdpConfirmFragment;
import com.bradezo.jiffy.home.fragments.tabs.viewmodel.UpdatesViewModel;
import com.bradezo.jiffy.home.menu.MenuFragment;
import com.bradezo.jiffy.utils.AppPrefes;
import com.bradezo.jiffy.utils.BaseUrlPref;
import com.bradezo.jiffy.utils.core.CoreUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class HomeActivity extends BaseLoaderActivity {
    private ActivityHomeBinding binding;
    private HomeFragment homeFragment;
    private boolean lastScreen;
    UpdatesViewModel updatesViewModel;
    /**
     * Null until the first camera or gallery tap; read by both onRequestPermissionsResult and
     * onActivityResult to pick the branch.
     */
    public Picker picker;

    public static void start(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // viewDataBinding comes from BaseLoaderActivity and is cast to this layout's binding type.
        binding = (ActivityHomeBinding) viewDataBinding;
        // Kept in a field so drawer picks, back presses and image results all reach the same
        // instance placed in content below.
        homeFragment = new HomeFragment();
        updatesViewModel = ViewModelProviders.of(this).get(UpdatesViewModel.class);
        getSupportFragmentManager().beginTransaction().replace(R.id.nav_view, new MenuFragment()).commit();
        getSupportFragmentManager().beginTransaction().replace(R.id.content, homeFragment).commit();
    }

    /**
     * Ids 0 to 4 are passed straight on as tab indices, so id 2 selects the third tab; 5 logs out,
     * and any other id is ignored, drawer left open.
     */
    public void onItemSelected(int id) {
        switch (id) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                onCloseMenu();
                homeFragment.switchToTab(id);
                break;
            case 5:
                onCloseMenu();
                logout();
                break;
        }
    }

    private void logout() {
        showDialog(true);
        // The observer is tied to the fragment's view lifecycle, and status is not inspected, so
        // both preference stores are cleared whatever the logout call returns.
        updatesViewModel.logout(homeFragment.getActivity()).observe(homeFragment.getViewLifecycleOwner(), status -> {
            new BaseUrlPref(getApplicationContext()).clearAll();
            new AppPrefes(getApplicationContext()).clearData();
            finish();
            LoginActivity.start(this);
        });
    }

    private void onCloseMenu() {
        binding.drawerLayout.closeDrawer(binding.navView);
    }

    /**
     * A nonzero depth on the current tab means the menu button shows a back arrow, so it acts as
     * Back; at depth 0 it opens the drawer.
     */
    public void onOpenMenu(View view) {
        if (homeFragment.menuCount() != 0) onBackPressed();
        else binding.drawerLayout.openDrawer(binding.navView);
    }

    @Override
    public void onBackPressed() {
        // The system back handling runs first; HomeFragment then pops one title level, and any
        // exception from it is only printed.
        super.onBackPressed();

        try {
            homeFragment.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the choice, so a permission grant can replay it through onRequestPermissionsResult,
     * and opens the system camera; its answer comes back to onActivityResult.
     */
    public void onCamera(View view) {
        picker = Picker.CAMERA;
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 0);
    }

    /**
     * lastScreen is set by onIdpUpload. The first gallery tap after an upload returns to the first
     * tab and clears the flag; later taps record GALLERY and open the image picker, whose answer
     * comes back to onActivityResult.
     */
    public void onGallery(View view) {
        if (lastScreen) {
            lastScreen = false;
            homeFragment.switchToFirstTab();
        } else {
            picker = Picker.GALLERY;
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 0);
        }
    }

    /**
     * Pops the top entry of this activity's fragment back stack.
     */
    public void remove() {
        getSupportFragmentManager().popBackStack();
    }

    public void onIdpUpload() {
        lastScreen = true;
        homeFragment.onIdpUpload();
    }

    public void showConfirmDialog() {
        CoreUtils.addFragment(this, R.id.frameDialog, new IdpConfirmFragment(), R.anim.slide_in_up, R.anim.slide_out_up);
    }

    /**
     * Copies six fields of the bot result into the fragment's arguments under the string keys
     * below before adding it over the content with slide animations.
     */
    public void showBotDialog(BotResponseModel.ResultsBean resultsBean) {
        BotProcessingFragment botProcessingFragment = new BotProcessingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("label", resultsBean.getName());
        bundle.putString("status", resultsBean.getStatus());
        bundle.putString("version", resultsBean.getClient_version());
        bundle.putString("machine", resultsBean.getMachine_name());
        bundle.putString("startedBy", resultsBean.getStarted_by());
        bundle.putString("lastExecuted", resultsBean.getLast_executed_on());
        botProcessingFragment.setArguments(bundle);
        CoreUtils.addFragment(this, R.id.frameDialog, botProcessingFragment, R.anim.slide_in_up, R.anim.slide_out_up);
    }

    public enum Picker {
        CAMERA, GALLERY
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked; the replay passes a null view, which neither
        // onCamera nor onGallery reads.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (picker) {
                case CAMERA:
                    onCamera(null);
                    break;
                case GALLERY:
                    onGallery(null);
                    break;
            }
        }

    }

    /**
     * The camera answers with a thumbnail bitmap under "data", the picker with a content Uri;
     * either is written to one file in the cache dir, which goes to the IDP preview.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        // A fixed name, so each new pick overwrites the previous image.
        File file = new File(getCacheDir(), "idp.jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            if (picker == Picker.CAMERA) {
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 100, out);
            } else {
                // The picked content is copied in 8192-byte chunks until read returns -1.
                try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The file is passed on after the stream is closed by try-with-resources.
        homeFragment.setImage(file);
    }
}
