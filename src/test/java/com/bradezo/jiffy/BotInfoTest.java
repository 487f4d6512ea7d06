/*
 * Robolectric tests of the home screen's bot tab. Each test logs in through JobTest's login,
 * clicks the tab at index 4, waits until the list adapter has more than one item, and then checks
 * the screen by reading text views from laid-out rows and from the bottom sheet. Helpers turn rows
 * into "name id" strings and sheet rows into "key value" strings, so a whole screen compares in
 * one assertEquals. Every click is followed by idleFor before anything is checked.
 */
package com.bradezo.jiffy;

import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradezo.jiffy.home.HomeActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A tall screen, so the list shows every bot. */
@Config(qualifiers = "h1000dp")
public class BotInfoTest extends JobTest {

    /**
     * Set by openTab and used by every helper that looks up views, so openTab must run first in
     * each test.
     */
    private HomeActivity home;

    /** Logs in and opens the bot info tab; waits for the bot list. */
    private View openTab() {
        home = login();
        tab(4);
        View tab = home.findViewById(R.id.tabBotInfo);
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        // The wait is on the adapter's item count, but rows() later reads only the children that
        // are laid out.
        await(() -> list.getAdapter().getItemCount() > 1);
        idleFor(100);
        return tab;
    }

    private void tab(int index) {
        // Tabs are chosen by position in the TabWidget: index 4 is the bot tab here, and index 1
        // is used only to leave it.
        TabWidget tabs = home.findViewById(android.R.id.tabs);
        tabs.getChildTabViewAt(index).performClick();
        idleFor(100);
    }

    /** The rows shown, as "name id". */
    private List<String> rows(View tab) {
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        List<String> out = new ArrayList<>();
        // Only children laid out by the RecyclerView are visited, and children without an liItem
        // view are skipped, so other row types never appear in the result.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i).findViewById(R.id.liItem);
            if (row != null) {
                // Title and count are joined with one space; "Invoice Reader" and "1" give
                // "Invoice Reader 1".
                out.add(text(row, R.id.tvTitle) + " " + text(row, R.id.tvCount));
            }
        }
        return out;
    }

    private View row(View tab, String name) {
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i).findViewById(R.id.liItem);
            if (row != null && text(row, R.id.tvTitle).equals(name)) return row;
        }
        // The message lists the visible rows, so a failed lookup shows what was on screen.
        throw new AssertionError("no row " + name + " in " + rows(tab));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The open sheet's rows, as "key value". */
    private List<String> sheetRows() {
        ViewGroup items = home.findViewById(R.id.frameDialog).findViewById(R.id.liItems);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) {
            // Key and value are joined with no separator, so the colon and space in "Status: AT
            // REST" come from the shown texts themselves.
            out.add(text(items.getChildAt(i), R.id.tvKey) + text(items.getChildAt(i), R.id.tvValue));
        }
        return out;
    }

    @Test
    public void botOpensItsSheetAndTopClosesIt() {
        View tab = openTab();
        // Rows come out ordered by name, not by id: Expense Checker has 2 and Invoice Reader has
        // 1.
        assertEquals(Arrays.asList("Expense Checker 2", "HR Onboarder 3", "Invoice Reader 1",
                "Leave Approver 6", "Order Sync 4", "Shipping Tracker 5"), rows(tab));

        row(tab, "Invoice Reader").performClick();
        idleFor(1000);
        View dialog = home.findViewById(R.id.frameDialog);
        assertEquals("Invoice Reader", text(dialog, R.id.tvLabel));
        assertEquals("Invoice Reader", text(dialog.findViewById(R.id.liItem), R.id.tvTitle));
        assertEquals(Arrays.asList("Status: AT REST", "Version: 2.4.1", "Machine: vm-finance-01",
                "Started by: Alice Martin", "Last executed by: 2024-05-02 09:15:00"), sheetRows());
        // Opening a sheet also puts the bot's name on the top card and turns the menu icon into a
        // back arrow.
        assertEquals("Invoice Reader", text(home.findViewById(R.id.cardTop), R.id.tvTitle));
        ImageView menu = home.findViewById(R.id.imMenu);
        assertEquals(R.mipmap.icon_left_arrow, shadowOf(menu.getDrawable()).getCreatedFromResId());

        // Leaving the tab hides the sheet; coming back shows it.
        tab(1);
        assertEquals(View.GONE, dialog.getVisibility());
        tab(4);
        assertEquals(View.VISIBLE, dialog.getVisibility());

        // Clicking the sheet's top bar closes it; afterwards the sheet no longer holds liTop at
        // all, so the check is a null lookup rather than a visibility test.
        dialog.findViewById(R.id.liTop).performClick();
        idleFor(1000);
        assertNull(dialog.findViewById(R.id.liTop));
    }

    @Test
    public void searchAndChipsNarrowTheList() {
        View tab = openTab();
        EditText search = tab.findViewById(R.id.edSearch);
        // Mixed case "oRDER" still matches "Order Sync", so the search ignores case.
        search.setText("oRDER");
        idleFor(100);
        assertEquals(Arrays.asList("Order Sync 4"), rows(tab));
        search.setText("nobody");
        idleFor(100);
        assertTrue(rows(tab).isEmpty());
        // An empty result both clears the rows and raises the no-bots toast.
        awaitToast(home.getString(R.string.no_bots_found));

        ViewGroup chips = tab.findViewById(R.id.liItems);
        // The chip at index 1 picks at-rest bots. "nobody" is still in the search field, yet both
        // at-rest bots show, so choosing a chip replaces the text filter rather than adding to it.
        chips.getChildAt(1).findViewById(R.id.liItem).performClick();
        idleFor(100);
        assertEquals(Arrays.asList("Invoice Reader 1", "Order Sync 4"), rows(tab));
        TextView atRest = chips.getChildAt(1).findViewById(R.id.tvTitle);
        // Only the selected chip's label is white; choosing another chip returns the first to
        // gray_51.
        assertEquals(home.getColor(R.color.white), atRest.getCurrentTextColor());

        chips.getChildAt(2).findViewById(R.id.liItem).performClick();
        idleFor(100);
        // Chip 2 keeps the not-available bots; Leave Approver is one of them, and its sheet in the
        // last test shows NOT AVAILABLE.
        assertEquals(Arrays.asList("HR Onboarder 3", "Leave Approver 6"), rows(tab));
        assertEquals(home.getColor(R.color.gray_51), atRest.getCurrentTextColor());
        TextView notAvailable = chips.getChildAt(2).findViewById(R.id.tvTitle);
        assertEquals(home.getColor(R.color.white), notAvailable.getCurrentTextColor());
    }

    @Test
    public void emptyStartedByAndLastExecutedShowTheirFallbacks() {
        View tab = openTab();
        row(tab, "Leave Approver").performClick();
        idleFor(1000);
        // Blank started-by and last-executed values show these fallback texts instead of empty
        // values.
        assertEquals(Arrays.asList("Status: NOT AVAILABLE", "Version: 2.4.0", "Machine: dev-desktop-03",
                "Started by: Unknown", "Last executed by: Execution info is not available"), sheetRows());
    }
}
