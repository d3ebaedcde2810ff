/*
 * Builds a list of WallpaperItem off the main thread and passes it to the listener on the main
 * thread. Mode 0 reads bundled assets under images/, either every subfolder when folder is "ALL"
 * or only the named one. Mode 1 reads the files in wallpaper_app/download_wallpaper on external
 * storage, and any other mode returns an empty list. onPreExecute must prepare the lists first,
 * reading folder names only in mode 0.
 */
package com.ralsario.bestenklingeltone.loader;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.ralsario.bestenklingeltone.model.WallpaperItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class WallpaperLoader extends AsyncTask<String, Integer, List<WallpaperItem>> {

    private List<WallpaperItem> wallpapers;
    private List<String> names;
    private Context context;
    private Listener listener;
    private int mode;
    private String folder;

    public interface Listener {
        void onLoaded(List<WallpaperItem> wallpapers);
    }

    public WallpaperLoader(Listener listener, Context context, int mode, String folder) {
        this.listener = listener;
        this.context = context;
        this.mode = mode;
        this.folder = folder;
    }

    @Override
    protected List<WallpaperItem> doInBackground(String... strings) {
        // folder is read only in mode 0, so it must be non-null there.
        if (mode == 0) {
            if (folder.equals("ALL")) {
                for (int i = 0; i < names.size(); i++) {
                    try {
                        String[] imagesSub = context.getAssets().list("images/" + names.get(i));
                        if (imagesSub != null && imagesSub.length > 0) {
                            for (String item : imagesSub) {
                                // The name is the text before the first dot, e.g. "sea.beach.jpg"
                                // gives "sea"; a new random UUID is made on every load, so ids
                                // differ between runs for the same file.
                                wallpapers.add(new WallpaperItem(UUID.randomUUID().toString(), item.split("\\.")[0], "file:///android_asset/images/" + names.get(i) + "/" + item));
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    String[] imagesSub = context.getAssets().list("images/" + folder);
                    if (imagesSub != null && imagesSub.length > 0) {
                        for (String item : imagesSub) {
                            wallpapers.add(new WallpaperItem(UUID.randomUUID().toString(), item.split("\\.")[0], "file:///android_asset/images/" + folder + "/" + item));
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (mode == 1) {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/wallpaper_app/download_wallpaper";
            File downloadPath = new File(path);
            // A missing directory, or listFiles returning null, leaves the result empty.
            if (downloadPath.exists()) {
                File[] files = downloadPath.listFiles();
                if (files != null) {
                    for (File item : files) {
                        // Downloaded items get an empty id and keep the full file name with its
                        // extension, unlike asset items.
                        WallpaperItem wallpaperItem = new WallpaperItem("", item.getName(), item.getPath());
                        wallpapers.add(wallpaperItem);
                    }
                }
            }
        }
        return wallpapers;
    }

    @Override
    protected void onPostExecute(List<WallpaperItem> wallpaperItems) {
        listener.onLoaded(wallpaperItems);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        wallpapers = new ArrayList<>();
        names = new ArrayList<>();
        if (mode == 0) {
            try {
                // Only asset mode needs the folder names; other modes keep the empty list.
                names = Arrays.asList(context.getAssets().list("images"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
