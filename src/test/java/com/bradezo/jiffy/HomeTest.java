/*
 * Drives the home screen after a login: the tab bar, the side drawer, the menu button's back step
 * out of an opened category, and logout. The helpers read text and icon resource ids from views,
 * step the drawer's slide by hand, and open the drawer to reach a menu row. Tabs and drawer rows
 * share the ICONS table, so both are checked against the same resource ids in the same order.
 */
package com.bradezo.jiffy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradezo.jiffy.auth.LoginActivity;
import com.bradezo.jiffy.home.HomeActivity;
import com.bradezo.jiffy.utils.AppPrefes;
import com.bradezo.jiffy.utils.BaseUrlPref;
import com.bradezo.jiffy.utils.PrefConstants;

import org.junit.Test;

import java.net.HttpURLConnection;
import java.net.URL;

public class HomeTest extends JobTest {

    /**
     * Icons in tab order; the five tabs use the first five, the six drawer rows use all six, the
     * last being the logout row.
     */
    private static final int[] ICONS = {R.mipmap.icon_dashboard, R.mipmap.icon_apps_on,
            R.mipmap.icon_start_stop, R.mipmap.icon_idp, R.mipmap.icon_bot, R.drawable.ic_exit_to_app};

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int icon(View view, int id) {
        // Compares the resource id the drawable was created from, so icons are matched by resource
        // rather than by pixels.
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Lets the drawer slide: Robolectric draws no frames, so its computeScroll is called here. */
    private static void settle(HomeActivity home) {
        // Twenty steps of 50 ms give the drawer one second of looper time, with a scroll
        // computation after each step.
        for (int i = 0; i < 20; i++) {
            idleFor(50);
            home.findViewById(R.id.drawerLayout).computeScroll();
        }
    }

    /** Whether Glide put the stand-in's picture in place of the placeholder. */
    private static boolean loaded(ImageView view) {
        // Any drawable not created from the profile_pic placeholder counts as loaded.
        return view.getDrawable() != null && shadowOf(view.getDrawable()).getCreatedFromResId() != R.mipmap.profile_pic;
    }

    private static boolean drawerOpen(HomeActivity home) {
        return ((DrawerLayout) home.findViewById(R.id.drawerLayout)).isDrawerOpen(home.findViewById(R.id.nav_view));
    }

    /** Opens the drawer with the menu button; gives the row of the given menu item. */
    private static View menuItem(HomeActivity home, int item) {
        home.findViewById(R.id.imMenu).performClick();
        settle(home);
        assertTrue(drawerOpen(home));
        RecyclerView list = home.findViewById(R.id.nav_view).findViewById(R.id.recyclerView);
        // Holders exist only for rows that have been laid out; menuItem relies on the drawer
        // having been opened and settled just before.
        return list.findViewHolderForAdapterPosition(item).itemView;
    }

    @Test
    public void tabsShowLabelsAndPickingOneMovesHighlightAndTitle() {
        HomeActivity home = login();
        View screen = home.getWindow().getDecorView();
        TabWidget tabs = home.findViewById(android.R.id.tabs);
        String[] labels = {"Dashboard", "Category", "Start/Stop", "IDP", "Bot info"};
        assertEquals(5, tabs.getTabCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(labels[i], text(tabs.getChildTabViewAt(i), R.id.tabLabel));
            assertEquals(ICONS[i], icon(tabs.getChildTabViewAt(i), R.id.tabIcon));
        }
        int highlight = home.getColor(R.color.grad_1);
        TextView dashboard = tabs.getChildTabViewAt(0).findViewById(R.id.tabLabel);
        TextView startStop = tabs.getChildTabViewAt(2).findViewById(R.id.tabLabel);
        // The title bar follows the selected tab, and the selected tab's label takes the grad_1
        // colour while the others lose it.
        assertEquals("Dashboard", text(screen, R.id.tvTitle));
        assertEquals(highlight, dashboard.getCurrentTextColor());
        tabs.getChildTabViewAt(2).performClick();
        idleFor(100);
        assertEquals("Start/Stop", text(screen, R.id.tvTitle));
        assertEquals(highlight, startStop.getCurrentTextColor());
        assertNotEquals(highlight, dashboard.getCurrentTextColor());
        // The notification count reads "3", as served by the local server.
        assertEquals("3", text(screen, R.id.tvNotificationCount));
        // The profile picture is fetched asynchronously, so it is awaited rather than checked at
        // once.
        await(() -> loaded(home.findViewById(R.id.profilePic)));
    }

    @Test
    public void drawerShowsUserAndItemsThatSwitchTabs() {
        HomeActivity home = login();
        menuItem(home, 0);
        View nav = home.findViewById(R.id.nav_view);
        // The drawer header fills from the profile answer, so its name and picture are awaited.
        await(() -> text(nav, R.id.username).equals("Alice Martin") && loaded(nav.findViewById(R.id.profilePic)));
        String[] items = home.getResources().getStringArray(R.array.menu_item_text);
        RecyclerView list = nav.findViewById(R.id.recyclerView);
        assertEquals(6, list.getAdapter().getItemCount());
        for (int i = 0; i < 6; i++) {
            View r = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(items[i], text(r, R.id.imMenuText));
            assertEquals(ICONS[i], icon(r, R.id.imMenuIcon));
        }
        TabHost tabHost = home.findViewById(android.R.id.tabhost);
        // Going from tab 4 down to 0 makes every pick move away from the previous tab, starting
        // from the default tab 0 and ending back on it.
        for (int i = 4; i >= 0; i--) {
            // Each pass reopens the drawer, because picking an item closes it.
            View row = menuItem(home, i);
            row.performClick();
            settle(home);
            assertEquals(i, tabHost.getCurrentTab());
            assertFalse(drawerOpen(home));
            // The picked row's text takes the highlight colour.
            assertEquals(home.getColor(R.color.grad_1), ((TextView) row.findViewById(R.id.imMenuText)).getCurrentTextColor());
        }
        // A new view of the same menu lists each item once.
        FragmentManager fragments = home.getSupportFragmentManager();
        Fragment menu = fragments.findFragmentById(R.id.nav_view);
        // Detaching and attaching rebuilds the menu fragment's view; the count staying at 6 shows
        // the rows are not added a second time.
        fragments.beginTransaction().detach(menu).commitNow();
        fragments.beginTransaction().attach(menu).commitNow();
        assertEquals(6, ((RecyclerView) menu.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void menuButtonStepsBackFromAnOpenedCategory() {
        HomeActivity home = login();
        View screen = home.getWindow().getDecorView();
        ((TabWidget) home.findViewById(android.R.id.tabs)).getChildTabViewAt(1).performClick();
        RecyclerView grid = home.findViewById(R.id.tabApps).findViewById(R.id.recyclerView);
        // The category grid loads from the network, so this waits until its first tile has been
        // laid out.
        await(() -> grid.findViewHolderForAdapterPosition(0) != null
                && grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.liItem) != null);
        View tile = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.liItem);
        tile.performClick();
        idleFor(1000);
        // Opening a category puts its name in the title bar and turns the menu button into a back
        // arrow.
        assertEquals(text(tile, R.id.tvAppsTitle), text(screen, R.id.tvTitle));
        assertEquals(R.mipmap.icon_left_arrow, icon(screen, R.id.imMenu));
        // The arrow now steps back to the category list instead of opening the drawer, leaving no
        // back stack entry.
        home.findViewById(R.id.imMenu).performClick();
        idleFor(1000);
        assertEquals("Category", text(screen, R.id.tvTitle));
        assertEquals(R.mipmap.icon_menu, icon(screen, R.id.imMenu));
        assertEquals(0, home.getSupportFragmentManager().getBackStackEntryCount());
        // Settling gives a wrongly opened drawer time to show before checking that it stayed
        // closed.
        settle(home);
        assertFalse(drawerOpen(home));
    }

    @Test
    public void logoutEndsSessionClearsDataAndOpensLogin() throws Exception {
        HomeActivity home = login();
        // The session cookie is kept from before logout so the server can be asked about it
        // afterwards.
        String cookie = new AppPrefes(home).getData(PrefConstants.cookie);
        // Row 5 is the logout item, the last in ICONS.
        menuItem(home, 5).performClick();
        await(home::isFinishing);
        // Logout clears the saved base URL and cookie.
        assertTrue(new BaseUrlPref(home).getBaseUrl().isEmpty());
        assertTrue(new AppPrefes(home).getData(PrefConstants.cookie).isEmpty());
        LoginActivity login = next(home, LoginActivity.class);
        // The login screen comes back with only the scheme prefilled.
        assertEquals("https://", ((EditText) login.findViewById(R.id.edUrl)).getText().toString());
        // The server ended the session.
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl() + "gus/api/users-profile").openConnection();
        connection.setRequestProperty("Cookie", cookie);
        // The old cookie is refused with 401, so the session ended on the server, not just in the
        // app.
        assertEquals(401, connection.getResponseCode());
    }
}
