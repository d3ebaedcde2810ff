/*
 * Robolectric end-to-end tests for the ringtone flow: the tab lists with their ads, search,
 * sorting, preview playback, and the set-ringtone screen's defaults and contact assignment. setUp
 * fakes media playback and records every MediaPlayer made, so tests can count their states. The
 * helpers drive the UI through the main looper: list switches tabs, row finds a visible row by
 * title, and waitFor polls while asynchronous diffs and filters finish. MediaProvider, registered
 * for the media authority, records inserted rows so the set-ringtone tests can compare URIs.
 */
package com.ralsario.bestenklingeltone;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralsario.bestenklingeltone.adapter.RingtoneAdapter;
import com.ralsario.bestenklingeltone.ads.AdManager;
import com.ralsario.bestenklingeltone.model.Ringtone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class RingtonesTest {

    private final List<MediaPlayer> players = new ArrayList<>();
    private MainActivity activity;

    @Before
    public void setUp() {
        // MediaInfo(1000, 0) makes every source 1000 ms long with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Asset file descriptors have no path, so each is keyed by its offset, and the media info
        // provider can then accept it as a data source.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        // Collects every player any code creates, which is what count inspects.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // setup() runs the activity through create, start and resume. idleFor then moves the
        // looper clock ahead 100 ms, so delayed posts run too.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void topAndAllTabsListTheirAssetWithAds() throws Exception {
        // Each list must show exactly these ringtones, in this order, plus its expected ads.
        checkRows(list(0), "Evening Bell", "Gentle Chime", "Night Pulse", "Quick Beep");
        checkRows(list(1), "Alert Beep", "Chime Drops", "Morning Bell", "Pulse Wave", "Siren Call", "Zen Marimba");
    }

    @Test
    public void searchFiltersTheCurrentTabByTitle() throws Exception {
        SearchView search = (SearchView) menu().findItem(R.id.action_search).getActionView();
        RecyclerView top = list(0);
        // The upper-case query checks that matching ignores case; false changes the query without
        // submitting it.
        search.setQuery("BELL", false);
        List<String> bell = Arrays.asList("Evening Bell", "ad");
        // Filtering publishes asynchronously, so the test waits for the expected list before
        // asserting.
        waitFor(() -> titles(top).equals(bell));
        assertEquals(bell, titles(top));
        RecyclerView all = list(1);
        search.setQuery("beep", false);
        List<String> beep = Arrays.asList("Alert Beep", "ad");
        waitFor(() -> titles(all).equals(beep));
        assertEquals(beep, titles(all));
        // Tab 0 still shows its own result after the query changed on tab 1, so each tab filters
        // on its own.
        assertEquals(bell, titles(top));
    }

    @Test
    public void eachSortOrderFromTheDialogReordersTheRows() throws Exception {
        RecyclerView top = list(0);
        // orders[k] is the row order expected after picking dialog option k.
        String[][] orders = {
                {"Evening Bell", "Gentle Chime", "Night Pulse", "Quick Beep"},
                {"Quick Beep", "Night Pulse", "Gentle Chime", "Evening Bell"},
                {"Quick Beep", "Evening Bell", "Gentle Chime", "Night Pulse"},
                {"Night Pulse", "Gentle Chime", "Evening Bell", "Quick Beep"}};
        // Each pick differs from the order before it, so a list that failed to update would fail
        // the check.
        for (int order : new int[]{1, 2, 3, 0}) {
            menu().performIdentifierAction(R.id.action_sort, 0);
            idle();
            ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            // Clicking row order of the dialog's list delivers it as the which index.
            options.performItemClick(null, order, order);
            idle();
            List<String> expected = Arrays.asList(orders[order]);
            waitFor(() -> ringtones(top).equals(expected));
            assertEquals(expected, ringtones(top));
        }
    }

    @Test
    public void playTapStartsThePreviewAndSecondTapStopsIt() throws Exception {
        ImageView control = row(list(0), "Evening Bell").findViewById(R.id.imgControl);
        control.performClick();
        idle();
        // getCreatedFromResId tells which drawable resource the control is showing.
        assertEquals(R.drawable.ic_stop_white_48dp, shadowOf(control.getDrawable()).getCreatedFromResId());
        assertEquals(1, count(ShadowMediaPlayer.State.STARTED));
        control.performClick();
        idle();
        assertEquals(R.drawable.ic_play_circle_outline_white_48dp, shadowOf(control.getDrawable()).getCreatedFromResId());
        assertEquals(0, count(ShadowMediaPlayer.State.STARTED));
        // The second tap leaves the player in STOPPED, so it still counts among the recorded
        // players.
        assertEquals(1, count(ShadowMediaPlayer.State.STOPPED));
    }

    @Test
    public void rowTapOpensSetRingtoneWithThatRingtone() throws Exception {
        SetRingtoneActivity set = openSetRingtone();
        Ringtone ringtone = set.getIntent().getParcelableExtra("KEY_BUNDLE_RINGTONE");
        assertEquals("Evening Bell", ringtone.getTitle());
        // This is the asset path that addToMediaStore later opens.
        assertEquals("ringtones/bell.wav", ringtone.getFile());
        assertEquals("Evening Bell", String.valueOf(((Toolbar) set.findViewById(R.id.toolbar)).getTitle()));
    }

    @Test
    public void defaultsNeedTheWriteGrantThenChangeTheDefaultUris() throws Exception {
        // Registers the fake under the media authority, so the MediaStore inserts from
        // SetRingtoneActivity land here.
        MediaProvider media = Robolectric.setupContentProvider(MediaProvider.class, "media");
        SetRingtoneActivity set = openSetRingtone();
        // MODE_ERRORED makes Settings.System.canWrite false, so the tap must open the grant screen
        // and set nothing.
        writeSettings(set, AppOpsManager.MODE_ERRORED);
        set.findViewById(R.id.cardViewRingtone).performClick();
        idle();
        Intent grant = shadowOf(set).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, grant.getAction());
        assertEquals("package:" + set.getPackageName(), grant.getDataString());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(set, RingtoneManager.TYPE_RINGTONE));

        writeSettings(set, AppOpsManager.MODE_ALLOWED);
        int[] cards = {R.id.cardViewRingtone, R.id.cardViewAlarm, R.id.cardViewNoti};
        int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_ALARM, RingtoneManager.TYPE_NOTIFICATION};
        String[] flags = {MediaStore.Audio.Media.IS_RINGTONE, MediaStore.Audio.Media.IS_ALARM,
                MediaStore.Audio.Media.IS_NOTIFICATION};
        for (int i = 0; i < cards.length; i++) {
            set.findViewById(cards[i]).performClick();
            idle();
            // Every tap adds a row, because each one copies and inserts again.
            assertEquals(i + 1, media.rows.size());
            assertTrue(media.rows.get(i).getAsBoolean(flags[i]));
            // The new default must be exactly the URI that the fake's insert just returned.
            assertEquals(media.last, RingtoneManager.getActualDefaultRingtoneUri(set, types[i]));
        }
    }

    @Test
    public void assignToPickedContactSetsItsCustomRingtone() throws Exception {
        MediaProvider media = Robolectric.setupContentProvider(MediaProvider.class, "media");
        // With the permission already granted, the tap goes straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        SetRingtoneActivity set = openSetRingtone();
        set.findViewById(R.id.cardViewAssign).performClick();
        idle();
        Intent pick = shadowOf(set).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Any contact id works here; the test only checks that this same URI is the one updated.
        Uri contact = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7);
        // receiveResult delivers the result to onActivityResult with the contact URI as data.
        shadowOf(set).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));
        // Only media has a provider here, so the shadow resolver records the contacts update
        // instead of applying it.
        List<ShadowContentResolver.UpdateStatement> updates = shadowOf(set.getContentResolver()).getUpdateStatements();
        assertEquals(1, updates.size());
        assertEquals(contact, updates.get(0).getUri());
        // The custom ringtone must be the string form of the URI that the media insert returned.
        assertEquals(media.last.toString(),
                updates.get(0).getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
    }

    /** The stand-in's ads pile up across tests, so the expected ad count follows their number. */
    private void checkRows(RecyclerView list, String... titles) throws Exception {
        List<?> ads = AdManager.getInstance(activity).getAds().getValue();
        // Integer division: 4 titles with 2 ads gives 2 and so 2 ads expected; 4 titles with 3 ads
        // gives 1 and so 1.
        int adCount = titles.length / ads.size() >= 2 ? ads.size() : 1;
        // Waits until the adapter holds the ringtones plus the ads.
        waitFor(() -> list.getAdapter().getItemCount() == titles.length + adCount);
        List<Object> items = new ArrayList<>(((RingtoneAdapter) list.getAdapter()).getCurrentList());
        assertEquals(titles.length + adCount, items.size());
        assertEquals(Arrays.asList(titles), ringtones(list));
        // Removing the known ad objects must leave exactly the ringtones, so no other entries are
        // mixed in.
        items.removeAll(ads);
        assertEquals(titles.length, items.size());
    }

    private SetRingtoneActivity openSetRingtone() throws Exception {
        // The tap only records the start, so its intent is checked here and then used to build the
        // activity for real.
        row(list(0), "Evening Bell").findViewById(R.id.container).performClick();
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetRingtoneActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SetRingtoneActivity.class, intent).setup().get();
    }

    /** The write-settings grant is the app op that the system screen switches. */
    private static void writeSettings(Activity activity, int mode) {
        // The mode is set for this app's uid and package, which is the pair a write-settings check
        // looks up.
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), activity.getOpPackageName(), mode);
    }

    private android.view.Menu menu() {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    private RecyclerView list(int tab) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Selecting the tab and idling lets the pager create that page's fragment view before it
        // is read.
        pager.setCurrentItem(tab);
        idle();
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.recyclerRingtone);
    }

    private static View row(RecyclerView list, String title) throws Exception {
        View[] row = new View[1];
        // Only children that are currently laid out are searched, so the row must be on screen.
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView text = list.getChildAt(i).findViewById(R.id.tvTitle);
                if (text != null && title.contentEquals(text.getText())) {
                    row[0] = list.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        return row[0];
    }

    private int count(ShadowMediaPlayer.State state) {
        int count = 0;
        for (MediaPlayer player : players) {
            count += shadowOf(player).getState() == state ? 1 : 0;
        }
        return count;
    }

    /** Runs the main looper while background work (list diffs, filtering) finishes. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 10 ms, about 2 seconds, and then it returns quietly; the assertion
        // after each call reports a timeout.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            // A real sleep gives background threads time, and the idle that follows then runs
            // whatever they posted.
            Thread.sleep(10);
            idle();
        }
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (Object item : ((RingtoneAdapter) list.getAdapter()).getCurrentList()) {
            // Every entry that is not a Ringtone is written as "ad".
            titles.add(item instanceof Ringtone ? ((Ringtone) item).getTitle() : "ad");
        }
        return titles;
    }

    private static List<String> ringtones(RecyclerView list) {
        List<String> titles = titles(list);
        // removeAll drops every "ad" entry, not just the first.
        titles.removeAll(Arrays.asList("ad"));
        return titles;
    }

    private static void idle() {
        // Runs the tasks due now without moving the looper clock.
        shadowOf(getMainLooper()).idle();
    }

    /** Stands in for the device's media provider: keeps inserted rows and answers their MIME type. */
    public static class MediaProvider extends ContentProvider {
        final List<ContentValues> rows = new ArrayList<>();
        Uri last;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // Ids are 1-based row counts: the third insert returns .../3, and getType maps that
            // back to rows.get(2).
            last = ContentUris.withAppendedId(uri, rows.size());
            return last;
        }

        @Override
        public String getType(Uri uri) {
            return rows.get((int) ContentUris.parseId(uri) - 1).getAsString(MediaStore.MediaColumns.MIME_TYPE);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }
}
