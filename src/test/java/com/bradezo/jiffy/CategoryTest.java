/*
 * Robolectric tests of the category tab, opened through the drawer's Category entry. A category
 * leads to its apps and an app to its tasks, each screen added over the last inside tabApps, and a
 * task opens DesignerActivity, whose WebView content is checked. Views are found by the text they
 * show and tapped through the label's parent, so the tests follow what a user sees. The tests
 * cover search filtering and no-match toasts, going back, a category with no apps, cached screens
 * after the server stops, and a task answer that arrives after the user has left.
 */
package com.bradezo.jiffy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradezo.jiffy.home.HomeActivity;
import com.bradezo.jiffy.home.designer.DesignerActivity;
import com.bradezo.jiffy.utils.AppPrefes;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class CategoryTest extends JobTest {
    private HomeActivity home;
    /**
     * Set by openCategories together with home; tab is the container that every later screen is
     * added into.
     */
    private View tab;

    /** The text view showing exactly this text under root, or null. */
    private static TextView find(View root, String text) {
        // Depth-first, with children in order, so the first match in layout order wins; the
        // comparison is exact and case-sensitive.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return (TextView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the row or tile (the parent of the label) showing this text in the category tab. */
    private void tap(String text) {
        // Waits for the label first because screens fill in only after their answers arrive; the
        // click goes to the parent because the label sits inside the clickable row or tile.
        await(() -> find(tab, text) != null);
        ((View) find(tab, text).getParent()).performClick();
        idleFor(100);
    }

    private String title() {
        return ((TextView) home.findViewById(R.id.tvTitle)).getText().toString();
    }

    private int menuIcon() {
        return shadowOf(((ImageView) home.findViewById(R.id.imMenu)).getDrawable()).getCreatedFromResId();
    }

    /** From the start: logs in and opens the category tab from the drawer menu. */
    private void openCategories() {
        home = login();
        tab = home.findViewById(R.id.tabApps);
        ((View) find(home.findViewById(R.id.nav_view), "Category").getParent()).performClick();
        // Finance being shown is the sign that the category list has loaded.
        await(() -> find(tab, "Finance") != null);
    }

    /** The screen on top in the category tab (screens are added over each other). */
    private View top() {
        // The last child is the newest screen, because each screen is added after the tab's
        // earlier children.
        return ((ViewGroup) tab).getChildAt(((ViewGroup) tab).getChildCount() - 1);
    }

    private void search(String text) {
        ((EditText) top().findViewById(R.id.edSearch)).setText(text);
        idleFor(100);
    }

    @Test
    public void categoryAppTaskDesignAndBack() {
        openCategories();
        RecyclerView grid = tab.findViewById(R.id.recyclerView);
        // Categories are shown in a grid of three columns.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        tap("Finance");
        assertEquals("Finance", title());
        assertEquals(R.mipmap.icon_left_arrow, menuIcon());
        await(() -> find(tab, "Expenses") != null);
        ImageView thumbnail = ((View) find(tab, "Invoices").getParent()).findViewById(R.id.imIcon);
        ImageView generic = ((View) find(tab, "Expenses").getParent()).findViewById(R.id.imIcon);
        await(() -> thumbnail.getDrawable() != null && generic.getDrawable() != null);
        // Invoices has a thumbnail, so its icon must not be the bg drawable; Expenses only needs
        // to have some drawable.
        assertNotEquals(R.drawable.bg, shadowOf(thumbnail.getDrawable()).getCreatedFromResId());

        tap("Invoices");
        assertEquals("Invoices", title());
        await(() -> find(tab, "Read invoice email") != null);
        assertNotNull(find(tab, "Task List"));
        // The row's count field shows the task number in the form "TK 000101".
        assertEquals("TK 000101", ((TextView) ((View) find(tab, "Read invoice email").getParent())
                .findViewById(R.id.tvCount)).getText().toString());

        tap("Read invoice email");
        DesignerActivity designer = next(home, DesignerActivity.class);
        WebView page = designer.findViewById(R.id.wb);
        // The designer page is loaded as HTML with loadDataWithBaseURL. The test waits for a
        // step's text and then checks that the task name appears as an h3 heading.
        await(() -> shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Save attachments"));
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<h3>Read invoice email</h3>"));

        // The menu button, now a back arrow, removes the task screen and leaves Finance's apps;
        // Back then returns to the categories and restores the menu icon.
        home.findViewById(R.id.imMenu).performClick();
        idleFor(100);
        assertEquals("Finance", title());
        assertNotNull(find(tab, "Expenses"));
        home.onBackPressed();
        idleFor(100);
        assertEquals("Category", title());
        assertEquals(R.mipmap.icon_menu, menuIcon());
        assertNull(find(tab, "Expenses"));
    }

    @Test
    public void searchNarrowsCategoriesAndAppsAndToastsNoMatch() {
        openCategories();
        // Mixed case "fIN" matches only Finance, so matching ignores case.
        search("fIN");
        assertNotNull(find(tab, "Finance"));
        assertNull(find(tab, "Operations"));
        search("zzz");
        awaitToast("No categories found");
        // Clearing the text brings every category back before Human Resources is tapped.
        search("");
        tap("Human Resources");
        // From here, searches go through top(), the apps screen, because the category screen's
        // search field now lies beneath it.
        await(() -> find(top(), "Leave Requests") != null);
        search("BOARD");
        assertNotNull(find(top(), "Onboarding"));
        assertNull(find(top(), "Leave Requests"));
        search("zzz");
        awaitToast(home.getString(R.string.no_apps_found));
    }

    @Test
    public void categoryWithoutAppsGoesBack() {
        openCategories();
        tap("Legal");
        // An empty app list shows a toast and closes the apps screen, so the title, the icon and
        // the back stack are as they were before the tap.
        awaitToast("No Apps found");
        assertEquals("Category", title());
        assertEquals(R.mipmap.icon_menu, menuIcon());
        assertEquals(0, home.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void seenScreensShowFromCacheWithoutServer() {
        openCategories();
        tap("Operations");
        tap("Orders");
        tap("Import orders");
        DesignerActivity designer = next(home, DesignerActivity.class);
        await(() -> shadowOf((WebView) designer.findViewById(R.id.wb)).getLastLoadDataWithBaseURL().data.contains("Insert orders"));
        home.onBackPressed();
        home.onBackPressed();
        idleFor(100);
        // Two Backs return to the categories, and stopping the server here means the next visits
        // can only show stored answers.
        server.stop();
        tap("Operations");
        tap("Orders");
        tap("Import orders");
        // Dialogs shown so far are forgotten, so the null check below proves that no loader dialog
        // appears for the cached visit.
        ShadowDialog.reset();
        DesignerActivity again = next(home, DesignerActivity.class);
        assertTrue(shadowOf((WebView) again.findViewById(R.id.wb)).getLastLoadDataWithBaseURL().data.contains("Insert orders"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void taskRepliesWithoutTasksShowNoCardAndMayComeAfterLeaving() {
        openCategories();
        // An earlier reply without task data, cached for Finance's Invoices.
        new AppPrefes(home).saveData("taskResponseFinanceInvoices", "{}");
        tap("Finance");
        tap("Invoices");
        // The task rows still appear even though the cached reply has no task data.
        await(() -> find(tab, "Read invoice email") != null);
        home.onBackPressed();
        home.onBackPressed();
        idleFor(100);

        // The user leaves an app without tasks before its answer comes.
        tap("Human Resources");
        await(() -> find(tab, "Archive") != null);
        ((View) find(tab, "Archive").getParent()).performClick();
        // Runs the pending add first, so the apps screen exists when Back removes it.
        home.getSupportFragmentManager().executePendingTransactions();
        home.onBackPressed();
        // The no-tasks toast still comes after the screen is gone, and the title is back to the
        // category's name.
        awaitToast(home.getString(R.string.no_tasks_found));
        assertEquals("Human Resources", title());
    }
}
