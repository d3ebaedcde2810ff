/*
 * End-to-end tests of the wallpaper screens, each starting MainActivity and choosing a
 * bottom-navigation item as a user would. Taps go to real views; started activities are captured
 * through Robolectric's activity shadow and then built from the captured Intents, so each hop of a
 * flow is driven by the test. Loading runs off the main thread, so waitFor polls a condition while
 * idling the main looper, and the row helpers scroll rows into view before touching them.
 * clearStores empties the Realm favorites and the download folder and grants storage permission
 * before every test, so counts such as one stored favorite start from zero. SetWallpaperShadow
 * records the screen flags that setStream receives.
 */
package com.ralsario.bestenklingeltone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.ralsario.bestenklingeltone.adapter.TabPagerAdapter;
import com.ralsario.bestenklingeltone.model.WallpaperItem;
import com.ralsario.bestenklingeltone.ui.FragmentRecent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.realm.Realm;

/**
 * The wallpaper jobs, each started from the launcher as a user starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpapersTest {

    @Before
    public void clearStores() {
        for (WallpaperItem item : Realm.getDefaultInstance().where(WallpaperItem.class).findAll()) {
            item.deleteFromRealm();
        }
        // listFiles gives null when the folder does not exist yet, and the loop then runs zero
        // times.
        File[] files = downloads().listFiles();
        for (File file : files == null ? new File[0] : files) {
            assertTrue(file.delete());
        }
        // Granted for every test, so screens that read or write storage run with the permission
        // present.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void featuredListsEveryWallpaperAndSearchFiltersByName() throws Exception {
        MainActivity main = open(R.id.nav_wallpapers);
        RecyclerView grid = page(main, 0);
        // The grid stays empty until the loader's result is posted to the main thread.
        waitFor(() -> grid.getAdapter().getItemCount() > 0);
        // Robolectric's screen is 320 dp wide: two columns of 110 dp.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // names() opens each wallpaper row and reads the started Intent, so ad rows do not count
        // and the list is sorted.
        assertEquals(Arrays.asList("bridge", "circles", "forest", "lake", "lines", "mountain",
                "skyline", "street", "waves"), names(main, grid));

        SearchView search = (SearchView) menuItem(main, R.id.action_search).getActionView();
        // The query is upper case while the names are lower case, so the match ignores case: "LI"
        // is found in "lines" and "skyline" and in none of the other seven.
        search.setQuery("LI", false);
        // With submit set to false, filtering runs as the text changes; the wait ends once fewer
        // than nine items remain.
        waitFor(() -> grid.getAdapter().getItemCount() < 9);
        assertEquals(Arrays.asList("lines", "skyline"), names(main, grid));
    }

    @Test
    public void featuredClosesItsProgressDialogWhenLeftWhileLoading() {
        // A no-op executor never runs the queued loader, so the progress dialog stays up and the
        // screen can be left while still loading.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        ((BottomNavigationView) controller.get().findViewById(R.id.bottom_navigation))
                .setSelectedItemId(R.id.nav_wallpapers);
        idle();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        // Going through pause, stop and destroy must dismiss the dialog; a dialog still showing
        // after destroy fails the last assert.
        controller.pause().stop().destroy();
        assertFalse(progress.isShowing());
    }

    @Test
    public void categoriesListFoldersAndOpenOneFolder() throws Exception {
        MainActivity main = open(R.id.nav_wallpapers);
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        idle();
        RecyclerView grid = page(main, 1);
        // Exactly three rows are expected, one for each asset folder.
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        List<String> folders = new ArrayList<>();
        View nature = null;
        for (int i = 0; i < 3; i++) {
            // row() scrolls each position into view first, because a RecyclerView only binds view
            // holders for rows it has laid out.
            folders.add(((TextView) row(grid, i).findViewById(R.id.textView)).getText().toString());
            // Remembers the row whose label is "nature" so it can be tapped after the loop.
            nature = folders.get(i).equals("nature") ? row(grid, i) : nature;
        }
        Collections.sort(folders);
        assertEquals(Arrays.asList("abstract", "city", "nature"), folders);

        nature.performClick();
        // No real activity starts under Robolectric; the shadow hands back the Intent, which the
        // test then uses to build CategoryWallpaper itself.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CategoryWallpaper.class.getName(), intent.getComponent().getClassName());
        assertEquals("nature", intent.getStringExtra("categoryName"));
        CategoryWallpaper category = Robolectric.buildActivity(CategoryWallpaper.class, intent).setup().get();
        RecyclerView list = category.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("forest", "lake", "mountain"), names(category, list));
    }

    @Test
    public void slideViewTogglesFavoriteAndShares() throws Exception {
        SlideViewWallpaper slide = openSlide();
        WallpaperItem shown = slide.getIntent().getParcelableExtra("imageWallpaper");
        View favorite = slide.findViewById(R.id.btn_favorite);
        TextView toast = slide.findViewById(R.id.txt_toast);

        // The favorite button toggles: the first tap stores one Realm row with the shown path and
        // says "Saved", the second removes it and says "Removed from favorites".
        favorite.performClick();
        idle();
        List<WallpaperItem> stored = Realm.getDefaultInstance().where(WallpaperItem.class).findAll();
        assertEquals(1, stored.size());
        assertEquals(shown.getPath(), stored.get(0).getPath());
        assertEquals("Saved", toast.getText().toString());

        favorite.performClick();
        idle();
        assertTrue(Realm.getDefaultInstance().where(WallpaperItem.class).findAll().isEmpty());
        assertEquals("Removed from favorites", toast.getText().toString());

        slide.findViewById(R.id.btn_share).performClick();
        // Sharing starts a chooser whose EXTRA_INTENT is a SEND Intent carrying an EXTRA_STREAM.
        Intent chooser = shadowOf(slide).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void slideViewIgnoresTapsBeforeItsWallpapersLoad() {
        List<Runnable> loads = new ArrayList<>();
        // Queued tasks are collected instead of run, so the slide view's load stays pending; taps
        // before it finishes must do nothing: exactly one load queued, no Realm row and no
        // activity started.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        WallpaperItem lake = new WallpaperItem("1", "lake", "file:///android_asset/images/nature/lake.jpg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SlideViewWallpaper.class)
                .putExtra("imageWallpaper", lake);
        SlideViewWallpaper slide = Robolectric.buildActivity(SlideViewWallpaper.class, intent).setup().get();

        slide.findViewById(R.id.btn_favorite).performClick();
        slide.findViewById(R.id.btn_share).performClick();
        idle();
        assertEquals(1, loads.size());
        assertTrue(Realm.getDefaultInstance().where(WallpaperItem.class).findAll().isEmpty());
        assertNull(shadowOf(slide).getNextStartedActivity());
    }

    @Test
    public void favoritesListSavedWallpaperAndOpenIt() throws Exception {
        MainActivity main = saveAndOpenFavorites();
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        // clearStores left Realm empty and one wallpaper was saved, so the grid holds one item and
        // the empty-state layout is hidden.
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, main.findViewById(R.id.no_favorite_layout).getVisibility());

        Intent intent = tap(main, grid, 0);
        assertEquals(FullScreenWallpaper.class.getName(), intent.getComponent().getClassName());
        assertEquals("FragmentFavorite", intent.getStringExtra("FROM"));
        WallpaperItem item = intent.getParcelableExtra("imageWallpaper");
        assertEquals(Realm.getDefaultInstance().where(WallpaperItem.class).findAll().get(0).getPath(), item.getPath());

        FullScreenWallpaper full = Robolectric.buildActivity(FullScreenWallpaper.class, intent).setup().get();
        MenuItem favorite = menuItem(full, R.id.action_favorite);
        assertTrue(favorite.isVisible());
        // Calling onOptionsItemSelected directly toggles the favorite: the first call removes it
        // and switches the icon to ic_unlike, the second stores it again and switches back to
        // ic_like.
        full.onOptionsItemSelected(favorite);
        assertTrue(Realm.getDefaultInstance().where(WallpaperItem.class).findAll().isEmpty());
        assertEquals(R.drawable.ic_unlike, shadowOf(favorite.getIcon()).getCreatedFromResId());
        full.onOptionsItemSelected(favorite);
        idle();
        assertEquals(R.drawable.ic_like, shadowOf(favorite.getIcon()).getCreatedFromResId());
        assertEquals(item.getPath(), Realm.getDefaultInstance().where(WallpaperItem.class).findAll().get(0).getPath());
    }

    @Test
    @Config(shadows = SetWallpaperShadow.class)
    public void fullScreenDownloadsAndSetsWallpaper() throws Exception {
        MainActivity main = saveAndOpenFavorites();
        Intent intent = tap(main, main.findViewById(R.id.recyclerView), 0);
        String path = ((WallpaperItem) intent.getParcelableExtra("imageWallpaper")).getPath();
        FullScreenWallpaper full = Robolectric.buildActivity(FullScreenWallpaper.class, intent).setup().get();
        full.findViewById(R.id.btn_set).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // This click may also record a flag in SetWallpaperShadow; the list is cleared below
        // before the two set buttons are checked.
        dialog.findViewById(R.id.btn_download_set).performClick();

        dialog.findViewById(R.id.btn_download_only).performClick();
        // The downloaded file is named after the text after the last slash of the asset URL, for
        // example "lake.jpg".
        File file = new File(downloads(), path.substring(path.lastIndexOf('/') + 1));
        try (InputStream asset = full.getAssets().open(path.substring(22))) {
            assertArrayEquals(readAll(asset), Files.readAllBytes(file.toPath()));
        }
        TextView toast = dialog.findViewById(R.id.txt_toast);
        SetWallpaperShadow.set.clear();
        assertEquals("Downloaded", toast.getText().toString());

        dialog.findViewById(R.id.btn_set_homescreen).performClick();
        // Blanking the toast between the clicks shows that "Wallpaper set" came from the lock
        // screen click.
        toast.setText("");
        dialog.findViewById(R.id.btn_set_lockscreen).performClick();
        // The home screen button passes FLAG_SYSTEM | FLAG_LOCK and the lock screen button
        // FLAG_LOCK alone, recorded in click order.
        assertEquals(Arrays.asList(WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK,
                WallpaperManager.FLAG_LOCK), SetWallpaperShadow.set);
        assertEquals("Wallpaper set", toast.getText().toString());
    }

    @Test
    public void downloadsListFilesAndDeleteOne() throws Exception {
        File folder = downloads();
        assertTrue(folder.mkdirs() || folder.isDirectory());
        // Two one-byte files give the Downloads grid exactly two items to wait for.
        Files.write(new File(folder, "lake.jpg").toPath(), new byte[] {1});
        Files.write(new File(folder, "forest.jpg").toPath(), new byte[] {2});
        MainActivity main = open(R.id.nav_download);
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        waitFor(() -> grid.getAdapter().getItemCount() == 2);

        Intent intent = tap(main, grid, 0);
        assertEquals("FragmentDownload", intent.getStringExtra("FROM"));
        // The path in the Intent is the tapped file; after the confirm, only that file is gone,
        // the other remains and the full view finishes.
        File tapped = new File(((WallpaperItem) intent.getParcelableExtra("imageWallpaper")).getPath());
        FullScreenWallpaper full = Robolectric.buildActivity(FullScreenWallpaper.class, intent).setup().get();
        full.onOptionsItemSelected(menuItem(full, R.id.action_delete));
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(tapped.exists());
        assertEquals(1, folder.list().length);
        assertTrue(full.isFinishing());
    }

    @Test
    public void guideShowsThreePagesAndIndicatorFollows() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.onOptionsItemSelected(menuItem(main, R.id.action_guide));
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        ViewPager pager = guide.findViewById(R.id.viewPager);
        List<String> texts = new ArrayList<>();
        // Reads the textView of each page the pager has created; the test expects all three, in
        // order.
        for (int i = 0; i < pager.getChildCount(); i++) {
            texts.add(((TextView) pager.getChildAt(i).findViewById(R.id.textView)).getText().toString());
        }
        assertEquals(Arrays.asList(guide.getString(R.string.guide_play_stop),
                guide.getString(R.string.guide_search), guide.getString(R.string.guide_set_ringtone)), texts);

        View indicator = guide.findViewById(R.id.indicator);
        // One character per circle: on page 0 only the first is filled, and after moving to page 2
        // only the last is.
        assertEquals("FSS", circles(indicator));
        pager.setCurrentItem(2);
        idle();
        assertEquals("SSF", circles(indicator));
    }

    @Test
    public void recentScreenOpens() {
        MainActivity main = open(R.id.nav_recent);
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(shown instanceof FragmentRecent);
        TextView text = (TextView) ((ViewGroup) shown.getView()).getChildAt(0);
        // With nothing recorded, the recent screen's first child shows the empty message.
        assertEquals("Nothing played recently", text.getText().toString());
    }

    private static File downloads() {
        return new File(Environment.getExternalStorageDirectory(), "wallpaper_app/download_wallpaper");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 200 times at 10 ms, about two seconds, idling the main looper between checks;
     * the final assert fails the test on timeout.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static MainActivity open(int screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling after setup lets the main screen finish its posted work before navigation; idling
        // after selecting lets the new screen's fragment be shown before the caller looks for its
        // views.
        idle();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(screen);
        idle();
        return main;
    }

    private static MenuItem menuItem(Activity activity, int id) {
        // Advances the main looper by 100 ms so work posted with a delay runs before the toolbar's
        // menu is searched; findItem returns null if the id is not in the menu.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    private static RecyclerView page(MainActivity main, int tab) {
        ViewPager pager = main.findViewById(R.id.view_pager);
        // The fragment's view must already exist, so this is called only after that tab's page has
        // been created.
        Fragment page = ((TabPagerAdapter) pager.getAdapter()).getItem(tab);
        return page.getView().findViewById(R.id.recyclerView);
    }

    /** The row at position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // list is scrolled to it and idled first.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row at position and returns the Intent it started. */
    private static Intent tap(Activity activity, RecyclerView list, int position) {
        row(list, position).performClick();
        // Returns null when the click starts no activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Taps every wallpaper row (ads skipped) and returns the sorted names of the opened ones. */
    private static List<String> names(Activity activity, RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Wallpaper rows have imageView as their root id; any other row, such as an ad, is
            // skipped.
            if (row(list, i).getId() == R.id.imageView) {
                names.add(((WallpaperItem) tap(activity, list, i).getParcelableExtra("imageWallpaper")).getName());
            }
        }
        Collections.sort(names);
        return names;
    }

    /** Opens the first wallpaper of Featured in the slide view, once its name shows. */
    private static SlideViewWallpaper openSlide() throws InterruptedException {
        MainActivity main = open(R.id.nav_wallpapers);
        RecyclerView grid = page(main, 0);
        waitFor(() -> grid.getAdapter().getItemCount() > 0);
        // If the first row is not a wallpaper, the second is used, which assumes at most one
        // leading non-wallpaper row.
        int position = row(grid, 0).getId() == R.id.imageView ? 0 : 1;
        SlideViewWallpaper slide = Robolectric.buildActivity(SlideViewWallpaper.class,
                tap(main, grid, position)).setup().get();
        WallpaperItem shown = slide.getIntent().getParcelableExtra("imageWallpaper");
        TextView name = slide.findViewById(R.id.txt_wallpaper_name);
        // The name appearing in the slide view shows its wallpapers have loaded, after which the
        // favorite and share buttons respond.
        waitFor(() -> shown.getName().equals(name.getText().toString()));
        return slide;
    }

    /** Saves a wallpaper through the slide view, then shows the Favorites screen. */
    private static MainActivity saveAndOpenFavorites() throws InterruptedException {
        openSlide().findViewById(R.id.btn_favorite).performClick();
        idle();
        return open(R.id.nav_favorite);
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at end of stream; each pass copies only the n bytes just read.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** F for each filled circle the indicator draws, S for each outlined one, left to right. */
    private static String circles(View indicator) {
        StringBuilder styles = new StringBuilder();
        // The Canvas subclass only records each drawCircle call and draws nothing, so the
        // indicator must draw its circles through drawCircle to be counted.
        indicator.draw(new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                // Any style other than FILL, such as STROKE, counts as S.
                styles.append(paint.getStyle() == Paint.Style.FILL ? 'F' : 'S');
            }
        });
        return styles.toString();
    }

    /**
     * Records which screens get a wallpaper. Replaces Robolectric's ShadowWallpaperManager, whose
     * methods name an API 36 class, so WallpaperManager fails to load at SDK 35.
     */
    @Implements(WallpaperManager.class)
    public static class SetWallpaperShadow {
        /**
         * Static, so flags from earlier clicks or tests stay until a test clears the list.
         */
        static final List<Integer> set = new ArrayList<>();

        @Implementation
        protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) {
            // which carries the screen flags, for example FLAG_LOCK for the lock screen only.
            set.add(which);
            return 1;
        }
    }
}
