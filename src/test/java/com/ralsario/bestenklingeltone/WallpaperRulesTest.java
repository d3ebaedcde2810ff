/*
 * Checks the wallpaper loaders, the download step of FullScreenWallpaper and WallpaperItem's
 * Parcel round trip against the bundled image assets and a download folder on external storage.
 * The loaders report through a callback into an AtomicReference, and waitFor polls that reference
 * while idling the main looper so a result posted back to it is delivered. clearDownloads empties
 * the download folder before each test, so file counts and existence checks start from nothing.
 * The download helper drives the real screens (full view, set button, dialog, download button) and
 * returns the toast text the dialog shows.
 */
package com.ralsario.bestenklingeltone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.widget.TextView;

import com.ralsario.bestenklingeltone.loader.AssetImageLoader;
import com.ralsario.bestenklingeltone.loader.WallpaperLoader;
import com.ralsario.bestenklingeltone.model.ImageItem;
import com.ralsario.bestenklingeltone.model.WallpaperItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The rules the wallpaper screens rest on: the loaders, the download and the parcel.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Tests create, inspect and delete files in this folder to observe what the loader and the
     * download step see.
     */
    private final File downloads = new File(Environment.getExternalStorageDirectory(),
            "wallpaper_app/download_wallpaper");

    @Before
    public void clearDownloads() {
        File[] files = downloads.listFiles();
        // listFiles returns null when the folder does not exist, which happens on a fresh run or
        // after the loader test removes it, so the loop then runs zero times.
        for (File file : files == null ? new File[0] : files) {
            // The delete result is asserted so a file that could not be removed fails here instead
            // of skewing a later count.
            assertTrue(file.delete());
        }
    }

    @Test
    public void wallpaperLoaderModes() throws Exception {
        List<WallpaperItem> all = load(0, "ALL");
        assertEquals(9, all.size());
        assertEquals(9, paths(all).stream().filter(p -> p.matches(
                "file:///android_asset/images/(abstract|city|nature)/[a-z]+\\.jpg")).count());
        // A folder name limits mode 0 to that folder; names and paths are sorted by the helpers,
        // so the order the loader returns does not matter.
        List<WallpaperItem> city = load(0, "city");
        assertEquals(Arrays.asList("bridge", "skyline", "street"), names(city));
        assertEquals("file:///android_asset/images/city/bridge.jpg", paths(city).get(0));
        // Mode 2 still delivers a list, an empty one, because waitFor fails on a null result.
        assertTrue(load(2, "ALL").isEmpty());

        // The folder was emptied beforehand, so it can be removed; mode 1 must then give an empty
        // list when the folder is missing.
        assertTrue(downloads.delete() || !downloads.exists());
        assertTrue(load(1, null).isEmpty());
        assertTrue(downloads.mkdirs());
        // The two dots show that the whole file name, extension included, becomes the item name:
        // "lake.copy.jpg", not "lake".
        File file = new File(downloads, "lake.copy.jpg");
        Files.write(file.toPath(), new byte[] {1});
        List<WallpaperItem> downloaded = load(1, null);
        assertEquals(Collections.singletonList("lake.copy.jpg"), names(downloaded));
        assertEquals(Collections.singletonList(file.getPath()), paths(downloaded));
        // Items read from the download folder carry an empty id and the file's path instead of an
        // asset URL.
        assertEquals("", downloaded.get(0).getId());
    }

    @Test
    public void assetImageLoaderGivesOneItemPerFolder() throws Exception {
        AtomicReference<List<ImageItem>> result = new AtomicReference<>();
        // Each ImageItem stands for one folder: its name is the folder name and its URL points at
        // one file inside that folder, which is checked against the asset listing.
        new AssetImageLoader(result::set, context).execute();
        waitFor(result);
        List<String> folders = new ArrayList<>();
        for (ImageItem item : result.get()) {
            folders.add(item.getName());
            // Keeps the text after the last slash, so ".../images/nature/lake.jpg" gives
            // "lake.jpg".
            String file = item.getUrl().substring(item.getUrl().lastIndexOf('/') + 1);
            assertEquals("file:///android_asset/images/" + item.getName() + "/" + file, item.getUrl());
            assertTrue(Arrays.asList(context.getAssets().list("images/" + item.getName())).contains(file));
        }
        Collections.sort(folders);
        assertEquals(Arrays.asList("abstract", "city", "nature"), folders);
    }

    @Test
    public void downloadKeepsExistingFileAndReportsMissingAsset() throws Exception {
        // The permission is granted first so the download runs with storage access present.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(downloads.mkdirs() || downloads.isDirectory());
        File lake = new File(downloads, "lake.jpg");
        // A one-byte file with a known value shows that the existing file is left as it was rather
        // than overwritten with the asset.
        Files.write(lake.toPath(), new byte[] {7});
        assertEquals("Wallpaper already downloaded", download("file:///android_asset/images/nature/lake.jpg"));
        assertArrayEquals(new byte[] {7}, Files.readAllBytes(lake.toPath()));

        // A path to an asset that does not exist must report failure and leave no file behind.
        assertEquals("Download failed", download("file:///android_asset/images/nature/gone.jpg"));
        assertFalse(new File(downloads, "gone.jpg").exists());
    }

    @Test
    public void wallpaperItemSurvivesParcel() {
        Parcel parcel = Parcel.obtain();
        new WallpaperItem("id-1", "lake", "file:///android_asset/images/nature/lake.jpg").writeToParcel(parcel, 0);
        // The write leaves the position at the end of the data, so it must be rewound to 0 before
        // createFromParcel reads.
        parcel.setDataPosition(0);
        WallpaperItem copy = WallpaperItem.CREATOR.createFromParcel(parcel);
        assertEquals(Arrays.asList("id-1", "lake", "file:///android_asset/images/nature/lake.jpg"),
                Arrays.asList(copy.getId(), copy.getName(), copy.getPath()));
    }

    private List<WallpaperItem> load(int mode, String folder) throws InterruptedException {
        AtomicReference<List<WallpaperItem>> result = new AtomicReference<>();
        new WallpaperLoader(result::set, context, mode, folder).execute();
        waitFor(result);
        return result.get();
    }

    private static void waitFor(AtomicReference<?> result) throws InterruptedException {
        // Polls up to 200 times at 10 ms, about two seconds, idling the main looper each time so a
        // result posted to it reaches the callback; the final assert fails the test on timeout.
        for (int i = 0; i < 200 && result.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(result.get() != null);
    }

    private static List<String> names(List<WallpaperItem> items) {
        List<String> names = new ArrayList<>();
        for (WallpaperItem item : items) {
            names.add(item.getName());
        }
        // Sorting lets tests compare against a fixed list whatever order the loader produced.
        Collections.sort(names);
        return names;
    }

    private static List<String> paths(List<WallpaperItem> items) {
        List<String> paths = new ArrayList<>();
        for (WallpaperItem item : items) {
            paths.add(item.getPath());
        }
        Collections.sort(paths);
        return paths;
    }

    /** Opens the wallpaper full screen, taps download in the set dialog and returns the toast. */
    private String download(String path) {
        // The extras match what the Favorites screen sends when a row is tapped.
        Intent intent = new Intent(context, FullScreenWallpaper.class)
                .putExtra("FROM", "FragmentFavorite")
                .putExtra("imageWallpaper", new WallpaperItem("1", "x", path));
        FullScreenWallpaper full = Robolectric.buildActivity(FullScreenWallpaper.class, intent).setup().get();
        full.findViewById(R.id.btn_set).performClick();
        // Idling lets the dialog opened by the click appear before ShadowDialog is asked for the
        // latest one.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_download_only).performClick();
        // The toast is a TextView inside the dialog, so its text is read after the download click
        // has run.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_toast)).getText().toString();
    }
}
