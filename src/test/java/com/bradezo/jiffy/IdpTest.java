/*
 * Exercises the IDP tab: taking a picture with the camera or picking a file, previewing it,
 * choosing an app, uploading through a confirmation sheet, and the cancel, back and retake paths.
 * Camera and picker answers are delivered through Robolectric's activity shadow, and taps find
 * views by their visible text, walking up to the nearest clickable parent. assertFirstState
 * describes the tab before any picture, and several paths are checked to return to it.
 */
package com.bradezo.jiffy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.bradezo.jiffy.home.HomeActivity;
import com.bradezo.jiffy.utils.AppPrefes;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

public class IdpTest extends JobTest {

    @Test
    public void takenPictureIsPreviewedWithCachedAppsUploadedAndSubmitted() {
        HomeActivity home = login();
        openTab(home, 1);
        // Opening the Finance category first makes the app cache its apps under
        // "appsResponseFinance", which the app list on the IDP tab is built from.
        await(() -> find(home.findViewById(R.id.tabApps), "Finance") != null);
        tap(home.findViewById(R.id.tabApps), "Finance");
        await(() -> !new AppPrefes(home).getData("appsResponseFinance").isEmpty());
        openTab(home, 3);
        ImageView picture = idp(home).findViewById(R.id.imImage);
        // Kept so the preview can be told apart from the placeholder once the picture lands.
        Drawable placeholder = picture.getDrawable();

        takePicture(home);
        assertEquals(View.VISIBLE, idp(home).findViewById(R.id.liItemSecond).getVisibility());
        await(() -> picture.getDrawable() != null && picture.getDrawable() != placeholder);
        Spinner apps = idp(home).findViewById(R.id.spSelectApp);
        // The app list holds the two Finance apps cached earlier, in that order.
        assertEquals(2, apps.getAdapter().getCount());
        assertEquals("Invoices", apps.getAdapter().getItem(0));
        assertEquals("Expenses", apps.getAdapter().getItem(1));

        tap(idp(home), "Upload");
        // Uploading fills the sheet with the extracted fields; confirming empties it, hides the
        // preview section and shows the success screen.
        assertNotNull(find(sheet(home), "Invoice Total"));
        tap(sheet(home), "Confirm the data and submit");
        assertEquals(0, sheet(home).getChildCount());
        assertEquals(View.GONE, idp(home).findViewById(R.id.liItemSecond).getVisibility());
        assertNotNull(find(idp(home), "Upload success"));
        assertNotNull(find(idp(home), "Take another picture"));

        // Going back to the dashboard switches to tab 0, and reopening the IDP tab shows the
        // starting state.
        tap(idp(home), "Back to dashboard");
        assertEquals(0, ((TabHost) home.findViewById(android.R.id.tabhost)).getCurrentTab());
        openTab(home, 3);
        assertFirstState(home);
    }

    @Test
    public void confirmCancelClosesSheetAndRetakeOpensCameraAgain() {
        HomeActivity home = login();
        openTab(home, 3);
        takePicture(home);

        tap(idp(home), "Upload");
        tap(sheet(home), "Cancel");
        assertEquals(0, sheet(home).getChildCount());
        assertEquals(View.VISIBLE, idp(home).findViewById(R.id.liItemSecond).getVisibility());

        // Back closes the sheet too; it was no nested screen, so the menu button stays the menu.
        tap(idp(home), "Upload");
        // Back closes the sheet without leaving the tab.
        home.onBackPressed();
        idleFor(1000);
        assertEquals(0, sheet(home).getChildCount());
        home.findViewById(R.id.imMenu).performClick();
        // The menu button still opens the drawer rather than finishing the activity as a back step
        // would.
        assertFalse(home.isFinishing());

        tap(idp(home), "Upload");
        tap(sheet(home), "Retake");
        assertEquals(0, sheet(home).getChildCount());
        // Retake closes the sheet and starts a new image capture request.
        ShadowActivity.IntentForResult camera = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
    }

    @Test
    public void cancelledCameraKeepsStartAndPickedFileIsCopiedThenCancelResets() throws Exception {
        HomeActivity home = login();
        openTab(home, 3);
        tap(idp(home), "Take a picture");
        Intent camera = shadowOf(home).getNextStartedActivityForResult().intent;
        // A cancelled camera result leaves the tab in its starting state.
        shadowOf(home).receiveResult(camera, Activity.RESULT_CANCELED, null);
        idleFor(500);
        assertFirstState(home);

        tap(idp(home), "Upload file from phone");
        Intent picker = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The picker asks for images of any type.
        assertEquals("image/*", picker.getType());
        Uri uri = Uri.parse("content://media/external/images/1");
        byte[] picture = {1, 2, 3, 4, 5};
        // Makes the content resolver answer this URI with the five test bytes.
        shadowOf(home.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(picture));
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        idleFor(500);
        assertEquals(View.VISIBLE, idp(home).findViewById(R.id.liItemSecond).getVisibility());
        // The picked content is copied byte for byte into idp.jpg in the cache directory.
        assertArrayEquals(picture, Files.readAllBytes(new File(home.getCacheDir(), "idp.jpg").toPath()));

        // Cancel on the preview clears the picked picture and returns to the starting state.
        tap(idp(home), "Cancel");
        assertFirstState(home);
    }

    /** Taps "Take a picture" and answers the camera the app started with a thumbnail. */
    private void takePicture(HomeActivity home) {
        tap(idp(home), "Take a picture");
        Intent camera = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // An 8x8 bitmap under the "data" extra, where the camera puts its thumbnail.
        Intent answer = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        shadowOf(home).receiveResult(camera, Activity.RESULT_OK, answer);
        idleFor(500);
    }

    /**
     * The starting state: both extra sections hidden, with the heading and both ways to add a
     * picture visible.
     */
    private void assertFirstState(HomeActivity home) {
        assertEquals(View.GONE, idp(home).findViewById(R.id.liItemSecond).getVisibility());
        assertEquals(View.GONE, idp(home).findViewById(R.id.liItems).getVisibility());
        assertNotNull(find(idp(home), "Upload document"));
        assertNotNull(find(idp(home), "Take a picture"));
        assertNotNull(find(idp(home), "Upload file from phone"));
    }

    private void openTab(HomeActivity home, int index) {
        ((TabWidget) home.findViewById(android.R.id.tabs)).getChildTabViewAt(index).performClick();
        idleFor(500);
    }

    private ViewGroup idp(HomeActivity home) {
        return home.findViewById(R.id.tabId);
    }

    private ViewGroup sheet(HomeActivity home) {
        return home.findViewById(R.id.frameDialog);
    }

    /** Clicks the nearest clickable view holding the shown text. */
    private void tap(View root, String text) {
        View view = find(root, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        // A full second lets the posted work and network answers settle after each tap.
        idleFor(1000);
    }

    private TextView find(View view, String text) {
        // Hidden subtrees are skipped, so text on a sheet or section that is not shown never
        // matches.
        if (view.getVisibility() != View.VISIBLE) return null;
        // The match is exact and case-sensitive against the whole text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                // Depth-first in child order: the first matching view wins.
                if (found != null) return found;
            }
        }
        return null;
    }
}
