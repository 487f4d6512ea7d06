/*
 * Checks the dashboard tab of the home screen against a local server loaded with a fixed data set.
 * startServer writes DATA to a temporary file and exposes its path through a system property only
 * while the base class starts the server. Each test logs in, reaches the dashboard fragment nested
 * inside the home fragment, then reads the cards, the user name and the pie chart, or drives
 * scrolling and tab switches to watch the top card's elevation.
 */
package com.bradezo.jiffy;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.bradezo.jiffy.home.HomeActivity;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class DashboardTest extends JobTest {
    // The stand-in serves this: 2 users, 4 bots, categories of 1, 3 and 0 apps.
    private static final String DATA = ("{'users': ["
            + "{'username': 'alice', 'password': 'alice123', 'firstName': 'Ann', 'lastName': 'Lee', 'imageUrl': 'u-a'},"
            + "{'username': 'bob', 'password': 'b'}],"
            + "'categories': [{'name': 'Sales', 'apps': [{'name': 'Leads'}]},"
            + "{'name': 'Legal Team', 'apps': [{'name': 'Contracts'}, {'name': 'Claims'}, {'name': 'Cases'}]},"
            + "{'name': 'Empty', 'apps': []}],"
            + "'bots': [{'id': 1}, {'id': 2}, {'id': 3}, {'id': 4}]}").replace('\'', '"');

    @Before
    @Override
    public void startServer() throws Exception {
        File file = File.createTempFile("dashboard", ".json");
        // The file is only needed while the server starts, so it is left for the JVM to remove on
        // exit.
        file.deleteOnExit();
        Files.write(file.toPath(), DATA.getBytes(StandardCharsets.UTF_8));
        // The property must be set before super.startServer runs, because that is where the server
        // is created.
        System.setProperty("standin.data", file.getPath());
        try {
            super.startServer();
        } finally {
            // Cleared in finally so that a failed start does not leave the path set for later
            // tests that expect the default data.
            System.clearProperty("standin.data");
        }
    }

    @Test
    public void showsCountsNameAndAppsPerCategory() {
        HomeActivity home = login();
        View view = dashboard(home).getView();
        LinearLayout cards = view.findViewById(R.id.liItems);
        TextView name = view.findViewById(R.id.tvName);
        PieChart chart = view.findViewById(R.id.piechart);
        // The counts, name and chart fill in from separate network answers, so this waits until
        // all have arrived: the users card no longer reads "0", the name is non-empty and the
        // chart holds one slice per category.
        await(() -> !count(cards, 2).equals("0") && name.length() > 0
                && chart.getData() != null && chart.getData().getDataSet().getEntryCount() == 3);

        // The card order is categories, bots, users: DATA has 3 categories, 4 bots and 2 users,
        // giving "3", "4" and "2".
        assertEquals("3", count(cards, 0));
        assertEquals("4", count(cards, 1));
        assertEquals("2", count(cards, 2));
        // alice's firstName "Ann" and lastName "Lee", joined with a space.
        assertEquals("Ann Lee", name.getText().toString());
        // Slices come in the order the answers do.
        PieDataSet slices = chart.getData().getDataSet();
        // Collected into a map so the check ignores slice order; the "Empty" category must still
        // appear, with value 0.
        Map<String, Float> apps = new HashMap<>();
        for (int i = 0; i < slices.getEntryCount(); i++) {
            apps.put(slices.getEntryForIndex(i).getLabel(), slices.getEntryForIndex(i).getValue());
        }
        Map<String, Float> expected = new HashMap<>();
        expected.put("Sales", 1f);
        expected.put("Legal Team", 3f);
        expected.put("Empty", 0f);
        assertEquals(expected, apps);
    }

    @Test
    public void scrollingLiftsTheTopCardOfItsOwnTab() {
        HomeActivity home = login();
        Fragment homeFragment = home.getSupportFragmentManager().findFragmentById(R.id.content);
        ScrollView scroll = (ScrollView) dashboard(home).getView();
        CardView card = homeFragment.getView().findViewById(R.id.cardTop);
        TabHost tabs = homeFragment.getView().findViewById(android.R.id.tabhost);

        // At 50 px down the top card is raised to elevation 2; switching to tab 1 drops it to 0,
        // and coming back to tab 0, still scrolled, raises it again.
        scrollTo(scroll, 50);
        assertEquals(2f, card.getCardElevation(), 0f);
        tabs.getTabWidget().getChildTabViewAt(1).performClick();
        idleFor(100);
        assertEquals(0f, card.getCardElevation(), 0f);
        tabs.getTabWidget().getChildTabViewAt(0).performClick();
        idleFor(100);
        assertEquals(2f, card.getCardElevation(), 0f);
        // Back at the top the card lies flat once more.
        scrollTo(scroll, 0);
        assertEquals(0f, card.getCardElevation(), 0f);
    }

    /**
     * The dashboard is a child of the home fragment, so it is looked up in that fragment's child
     * manager, not the activity's.
     */
    private Fragment dashboard(HomeActivity home) {
        Fragment homeFragment = home.getSupportFragmentManager().findFragmentById(R.id.content);
        return homeFragment.getChildFragmentManager().findFragmentById(R.id.fragmentDashboard);
    }

    private static String count(LinearLayout cards, int index) {
        // Each card shows its number in the tvTitle view.
        return ((TextView) cards.getChildAt(index).findViewById(R.id.tvTitle)).getText().toString();
    }

    // Robolectric draws no frames, so after the scroll this sends the notice the next frame would.
    private static void scrollTo(ScrollView scroll, int y) {
        scroll.scrollTo(0, y);
        // dispatchOnScrollChanged is not public API, hence the reflective call.
        ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");
        idleFor(100);
    }
}
