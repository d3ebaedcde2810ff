/*
 * Starts MainActivity with the package's own launch Intent under Robolectric and drains the main
 * looper so posted work has run. It then reads the toolbar title, the tab labels with the selected
 * one, and the ringtone rows currently laid out, prints them, and checks a few known values. The
 * describe helper turns each RecyclerView child into a "title time" string, or "[ad]" when the row
 * has no title view.
 */
package com.ralsario.bestenklingeltone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as the launcher does and prints what the main screen shows (the README's start
 * command).
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void launcherShowsRingtonesWithTabsAndRows() {
        App app = (App) RuntimeEnvironment.getApplication();
        // The Intent comes from the package manager, so the activity starts with the same action
        // and category a launcher tap would send.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity activity = (MainActivity) Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Idling runs the tasks posted during setup; without it the RecyclerView may not have laid
        // out any children yet.
        shadowOf(Looper.getMainLooper()).idle();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        System.out.println("Toolbar: " + toolbar.getTitle());
        List<String> tabTitles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabTitles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        System.out.println("Tabs: " + tabTitles + " (selected: " + tabTitles.get(tabs.getSelectedTabPosition()) + ")");
        RecyclerView list = activity.findViewById(R.id.recyclerRingtone);
        List<String> rows = new ArrayList<>();
        // Only the children laid out on screen are read, not every adapter item, so a ringtone
        // below the visible area would not appear in rows.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(describe(list.getChildAt(i)));
        }
        System.out.println("Rows:\n  " + String.join("\n  ", rows));

        assertEquals("Ringtones", String.valueOf(toolbar.getTitle()));
        assertEquals("[Top, All]", tabTitles.toString());
        assertTrue(rows.contains("Evening Bell 0:55"));
    }

    private static String describe(View row) {
        // A row with no tvTitle counts as an ad; otherwise tvTime is assumed present, so a title
        // "Evening Bell" with time "0:55" gives "Evening Bell 0:55".
        if (row.findViewById(R.id.tvTitle) == null) {
            return "[ad]";
        }
        return ((TextView) row.findViewById(R.id.tvTitle)).getText() + " "
                + ((TextView) row.findViewById(R.id.tvTime)).getText();
    }
}
