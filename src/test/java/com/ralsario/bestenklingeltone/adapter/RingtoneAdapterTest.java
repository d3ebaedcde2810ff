/*
 * Checks RingtoneAdapter's sort codes, case-blind title filter and ad placement, plus the parcel
 * round trip of a ringtone loaded from assets, under Robolectric. Ringtones are built from JSON
 * through Gson, and ads are blank UnifiedNativeAd objects. Each step is checked through expect,
 * which polls shown until the adapter's current list matches a space-joined string. shown reduces
 * each item to one token: a title, "r" for generated titles starting with "t", or "ad" for
 * anything that is not a Ringtone.
 */
package com.ralsario.bestenklingeltone.adapter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Parcel;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralsario.bestenklingeltone.ads.JsonAssetLoader;
import com.ralsario.bestenklingeltone.model.Ringtone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RingtoneAdapterTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets a fresh adapter.
     * Within one test, setAds and sortBy carry over from step to step.
     */
    private final RingtoneAdapter adapter = new RingtoneAdapter();

    @Test
    public void sortOrdersCompareTitlesAndDurationsInSeconds() throws Exception {
        adapter.setRingtones(Arrays.asList(ringtone("C", "1:05"), ringtone("A", "10:00"), ringtone("B", "0:09")));
        // Before any sortBy call, the rows come out by title ascending.
        expect("A B C");
        adapter.sortBy(1);
        // Code 1 reverses the title order.
        expect("C B A");
        adapter.sortBy(2);
        // Code 2 orders by duration in seconds, shortest first: B 0:09 is 9, C 1:05 is 65 and A
        // 10:00 is 600. As plain strings, "10:00" would come before "1:05".
        expect("B C A");
        adapter.sortBy(3);
        // Code 3 puts the longest first.
        expect("A C B");
        adapter.sortBy(7);
        // Code 7 matches no order, and the rows stay as they were handed to setRingtones: C, A, B.
        expect("C A B");
        // Durations that don't parse as m:ss fall back to string order: "10" before "9".
        adapter.sortBy(2);
        // Under code 2, string order puts "0:x" before "10" before "9", because '0' < '1' < '9',
        // which gives X T N.
        adapter.setRingtones(Arrays.asList(ringtone("N", "9"), ringtone("T", "10"), ringtone("X", "0:x")));
        expect("X T N");
    }

    @Test
    public void filterMatchesTitlesIgnoringCaseAndSkipsNullTitles() throws Exception {
        // Shortest first: the only orders that accept a null title.
        adapter.sortBy(2);
        adapter.setRingtones(Arrays.asList(ringtone("Morning Bell", "0:45"), ringtone(null, "0:10"),
                ringtone("Chime", "1:05"), ringtone("bell tower", "0:30")));
        // Filter.filter works off the main thread and publishes its result later through the main
        // looper, so each expect must poll.
        adapter.getFilter().filter("BELL");
        // "BELL" matches both bell titles whatever their case, and they stay shortest first (0:30
        // before 0:45). The null title is skipped, not matched.
        expect("bell_tower Morning_Bell");
        adapter.getFilter().filter("");
        // An empty query brings back every row, the null title too, which shown prints as "null".
        expect("null bell_tower Morning_Bell Chime");
        adapter.getFilter().filter("chime");
        expect("Chime");
        // A null query acts like the empty one.
        adapter.getFilter().filter(null);
        expect("null bell_tower Morning_Bell Chime");
    }

    @Test
    public void adsGoEveryNthSlotOrOnceMidListOrNowhere() throws Exception {
        adapter.setAds(ads(3));
        adapter.setRingtones(ringtones(10));
        // Three ads with ten rows: an ad opens each run of three rows, and the tenth row joins the
        // last run.
        expect("ad r r r ad r r r ad r r r r");
        adapter.setRingtones(ringtones(4));
        // With four rows, or three below, only one ad goes in, and it comes after the second row.
        expect("r r ad r r");
        adapter.setRingtones(ringtones(3));
        expect("r r ad r");
        adapter.setRingtones(ringtones(0));
        // With no rows there are no ads either.
        expect("");
        adapter.setAds(ads(2));
        adapter.setRingtones(ringtones(4));
        // Two ads with four rows: an ad goes before each run of two rows.
        expect("ad r r ad r r");
    }

    @Test
    public void assetRingtoneSurvivesParcelAndMissingAssetGivesNull() {
        Ringtone ringtone = JsonAssetLoader.loadRingtones(RuntimeEnvironment.getApplication(), "top.json").get(0);
        Parcel parcel = Parcel.obtain();
        ringtone.writeToParcel(parcel, 0);
        // This rewinds the parcel, since reading from the write position would find no data.
        parcel.setDataPosition(0);
        // The comparison goes through Ringtone.equals, so every field it compares must survive
        // writeToParcel and CREATOR.
        assertEquals(ringtone, Ringtone.CREATOR.createFromParcel(parcel));
        assertEquals("0:20", ringtone.getDuration());
        // A missing asset gives null, not an empty list.
        assertNull(JsonAssetLoader.loadRingtones(RuntimeEnvironment.getApplication(), "missing.json"));
    }

    /** Runs the main looper until the adapter shows the expected items (titles, "r" rows, "ad"). */
    private void expect(String expected) throws InterruptedException {
        // The loop runs at most 200 rounds of 10 ms, about two seconds. The sleep lets a
        // background filter finish, and idle runs what it posted to the main looper.
        for (int i = 0; i < 200 && !shown().equals(expected); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        // The assert runs again after the loop so that a timeout reports both the expected and the
        // shown string.
        assertEquals(expected, shown());
    }

    private String shown() {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object item = adapter.getCurrentList().get(i);
            String title = item instanceof Ringtone ? String.valueOf(((Ringtone) item).getTitle()) : "ad";
            // Any title starting with a lowercase "t" becomes "r". Spaces become underscores so
            // that each item stays one token.
            items.add(title.startsWith("t") ? "r" : title.replace(' ', '_'));
        }
        return String.join(" ", items);
    }

    private static Ringtone ringtone(String title, String duration) {
        JsonObject json = new JsonObject();
        json.addProperty("title", title);
        json.addProperty("duration", duration);
        // Gson fills the fields by their JSON names. A null title is added as JSON null and stays
        // null on the Ringtone.
        return new Gson().fromJson(json, Ringtone.class);
    }

    private static List<Ringtone> ringtones(int count) {
        List<Ringtone> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // The titles t0, t1 and so on all start with "t", so shown prints each one as "r".
            list.add(ringtone("t" + i, "0:01"));
        }
        return list;
    }

    private static List<UnifiedNativeAd> ads(int count) {
        List<UnifiedNativeAd> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(new UnifiedNativeAd());
        }
        return list;
    }
}
