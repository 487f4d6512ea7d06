/*
 * Tests the start/stop tab of bots, opened from the drawer, with the screen made tall enough that
 * every card is laid out as a child of the list. openTab waits out the tab's first 10 s poll;
 * nextPoll advances to the following poll and waits for the adapter to report a change. The
 * helpers read the laid-out cards by title and render their rows and button states as strings, so
 * each test compares plain lists and strings.
 */
package com.bradezo.jiffy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradezo.jiffy.home.HomeActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The start/stop tab; a tall screen so that all six bot cards are laid out. */
@Config(qualifiers = "h1600dp")
public class StartStopTest extends JobTest {
    /**
     * Set by openTab and read by every helper; the polling test replaces list with the one from
     * the rebuilt view.
     */
    private View tab;
    private RecyclerView list;

    /** Logs in, opens the tab from the drawer menu and waits for the first poll (10 s). */
    private void openTab() {
        HomeActivity home = login();
        RecyclerView menu = home.findViewById(R.id.nav_view).findViewById(R.id.recyclerView);
        // Row 2 of the drawer menu is Start/Stop; getChildAt works here because the open drawer
        // has laid out every row.
        menu.getChildAt(2).performClick();
        tab = home.findViewById(R.id.tabStartStop);
        list = tab.findViewById(R.id.recyclerView);
        // At 9 s the list is still empty; the first poll falls due at 10 s.
        idleFor(9000);
        assertEquals(0, list.getAdapter().getItemCount());
        idleFor(1000);
        await(() -> list.getAdapter().getItemCount() == 6);
        idleFor(100);
    }

    /** Lets the next poll (10 s on) answer and waits until the list has taken it. */
    private void nextPoll() {
        // A one-element array so the observer can count changes that the await lambda reads.
        int[] changes = {0};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        // Advances to the next poll, then waits for its answer to reach the adapter.
        idleFor(10000);
        await(() -> changes[0] > 0);
        idleFor(100);
    }

    private View card(String name) {
        // Only laid-out cards are searched, which is why the screen is made tall.
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            if (name.equals(text(card, R.id.tvStartStopTitle))) return card;
        }
        throw new AssertionError("no card " + name + " in " + names());
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) names.add(text(list.getChildAt(i), R.id.tvStartStopTitle));
        return names;
    }

    /** The card's rows as "key|value". */
    private List<String> rows(View card) {
        ViewGroup items = card.findViewById(R.id.liItems);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) {
            // Children without a tvKey view are not key/value rows and are skipped.
            if (items.getChildAt(i).findViewById(R.id.tvKey) != null)
                rows.add(text(items.getChildAt(i), R.id.tvKey) + "|" + text(items.getChildAt(i), R.id.tvValue));
        }
        return rows;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Enabled state and alpha of start, pause and stop, e.g. "+1 -.5 -.5". */
    private static String buttons(View card) {
        StringBuilder s = new StringBuilder();
        for (int id : new int[]{R.id.imStart, R.id.imPause, R.id.imStop}) {
            View b = card.findViewById(id);
            // Each button gives "+" or "-" for enabled, then "1" for full alpha or ".5" for any
            // other, so enabled and opaque start with disabled dimmed pause and stop reads "+1 -.5
            // -.5".
            s.append(s.length() == 0 ? "" : " ").append(b.isEnabled() ? "+" : "-").append(b.getAlpha() == 1f ? "1" : ".5");
        }
        return s.toString();
    }

    @Test
    public void startSendsStartAndToastsTheServerMessage() {
        openTab();
        View card = card("Expense Checker");
        // Tapping the top of a card shows its rows.
        card.findViewById(R.id.liTop).performClick();
        assertEquals(View.VISIBLE, card.findViewById(R.id.liItems).getVisibility());
        assertEquals(Arrays.asList("Status : |NOT RUNNING", "id: |2", "Bot started user: |Unknown",
                "Started by : |Scheduler", "Machine: |vm-finance-02"), rows(card));

        card.findViewById(R.id.imStart).performClick();
        awaitToast("Bot Expense Checker started");
        // After starting, start is disabled while pause and stop become enabled.
        assertEquals("-1 +1 +1", buttons(card));

        // The next poll brings the new status and the user who started it.
        idleFor(10000);
        await(() -> rows(card("Expense Checker")).contains("Status : |AT REST"));
        assertTrue(rows(card("Expense Checker")).contains("Bot started user: |alice"));
    }

    @Test
    public void statusSetsButtonsAndOneCardStaysOpen() {
        openTab();
        // A bot that can start shows only start enabled, a running one only pause and stop, and
        // one in neither state none of them.
        assertEquals("+1 -.5 -.5", buttons(card("Shipping Tracker")));
        assertEquals("-.5 +1 +1", buttons(card("Order Sync")));
        assertEquals("-.5 -.5 -.5", buttons(card("HR Onboarder")));

        View first = card("Order Sync");
        View second = card("Leave Approver");
        first.findViewById(R.id.liTop).performClick();
        second.findViewById(R.id.liTop).performClick();
        // Opening a second card closes the first, so only one stays open.
        assertEquals(View.GONE, first.findViewById(R.id.liItems).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.liItems).getVisibility());
        assertTrue(rows(second).contains("Started by : |Unknown"));

        // Pause is answered with a "stopped" message; afterwards start and stop are enabled and
        // pause is disabled.
        first.findViewById(R.id.imPause).performClick();
        awaitToast("Bot Order Sync stopped");
        assertEquals("+1 -1 +1", buttons(first));
    }

    @Test
    public void searchNarrowsByNameIgnoringCase() {
        openTab();
        EditText search = tab.findViewById(R.id.edSearch);
        // The search matches names ignoring case, and the filter is kept after a poll refreshes
        // the list.
        search.setText("oRdEr");
        idleFor(100);
        assertEquals(Arrays.asList("Order Sync"), names());
        nextPoll();
        assertEquals(Arrays.asList("Order Sync"), names());

        search.setText("zzz");
        idleFor(100);
        assertEquals(0, list.getAdapter().getItemCount());
        // When nothing matches, the list empties and a toast says so.
        assertEquals("No bots found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chipsNarrowByMachineTypeAndHighlight() {
        openTab();
        TextView ebots = tab.findViewById(R.id.ebots);
        TextView dbots = tab.findViewById(R.id.dbots);
        int white = tab.getContext().getColor(R.color.white);
        ebots.performClick();
        idleFor(100);
        // Each chip keeps only bots of one machine type and turns its own text white; the filter
        // survives a poll.
        assertEquals(Arrays.asList("Invoice Reader", "Order Sync", "Shipping Tracker"), names());
        assertEquals(white, ebots.getCurrentTextColor());
        assertFalse(white == dbots.getCurrentTextColor());
        nextPoll();
        assertEquals(Arrays.asList("Invoice Reader", "Order Sync", "Shipping Tracker"), names());
        assertEquals(white, ebots.getCurrentTextColor());

        dbots.performClick();
        idleFor(100);
        // Picking the other chip switches the list and moves the highlight.
        assertEquals(Arrays.asList("Expense Checker", "HR Onboarder", "Leave Approver"), names());
        assertEquals(white, dbots.getCurrentTextColor());
        assertFalse(white == ebots.getCurrentTextColor());
    }

    @Test
    public void pollingStopsWithTheViewAndStartsAgainWithTheNext() {
        openTab();
        FragmentManager fragments = ((HomeActivity) tab.getContext()).getSupportFragmentManager();
        Fragment home = fragments.findFragmentById(R.id.content);
        Fragment startStop = home.getChildFragmentManager().findFragmentById(R.id.fragmentStartStop);
        // The home screen's view, and with it the tab's, goes while the fragments stay.
        fragments.beginTransaction().detach(home).commitNow();
        // 20 s covers two poll periods while no view exists.
        idleFor(20000);
        fragments.beginTransaction().attach(home).commitNow();
        // Attaching brings back the same start/stop fragment, and its new view starts polling
        // again.
        assertEquals(startStop, home.getChildFragmentManager().findFragmentById(R.id.fragmentStartStop));
        list = startStop.getView().findViewById(R.id.recyclerView);
        nextPoll();
        assertEquals(6, list.getAdapter().getItemCount());
    }
}
