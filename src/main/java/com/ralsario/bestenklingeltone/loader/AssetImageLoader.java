/*
 * Builds one preview ImageItem per subfolder of the assets "images" directory off the main thread,
 * each pointing at a randomly chosen file inside that folder. onPreExecute lists the folder names
 * and creates the result list, doInBackground fills it, and onPostExecute hands it to the listener
 * on the main thread.
 */
package com.ralsario.bestenklingeltone.loader;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ralsario.bestenklingeltone.model.ImageItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class AssetImageLoader extends AsyncTask<String, Integer, List<ImageItem>> {
    private List<ImageItem> images;
    private List<String> names;
    private Context context;
    private Listener listener;

    public interface Listener {
        void onLoaded(List<ImageItem> images);
    }

    public AssetImageLoader(Listener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    protected List<ImageItem> doInBackground(String... strings) {
        for (int i = 0; i < names.size(); i++) {
            // These two entries of the images directory are skipped by exact name.
            if (!names.get(i).equals("android-logo-shine.png") && !names.get(i).equals("android-logo-mask.png")) {
                try {
                    String[] imagesSub = context.getAssets().list("images/" + names.get(i));
                    if (imagesSub != null && imagesSub.length > 0) {
                        // The random index spans the folder, e.g. three files give index 0, 1 or
                        // 2, so the preview can change between runs.
                        images.add(new ImageItem(names.get(i), "file:///android_asset/images/" + names.get(i) + "/" + imagesSub[new Random().nextInt(imagesSub.length)]));
                    }
                } catch (IOException e) {
                    // A folder that cannot be listed is skipped while the rest still load.
                    Log.d("xxx", e.toString());
                }
            }
        }
        return images;
    }

    @Override
    protected void onPostExecute(List<ImageItem> images) {
        listener.onLoaded(images);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        images = new ArrayList<>();
        names = new ArrayList<>();
        try {
            // If listing fails, names stays the empty list and doInBackground returns an empty
            // result.
            names = Arrays.asList(context.getAssets().list("images"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
