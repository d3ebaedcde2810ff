/*
 * Reads a bundled JSON asset with Gson into a RingtoneList and returns its items.
 */
package com.ralsario.bestenklingeltone.ads;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.ralsario.bestenklingeltone.model.Ringtone;
import com.ralsario.bestenklingeltone.model.RingtoneList;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

public final class JsonAssetLoader {

    private JsonAssetLoader() {
    }

    /**
     * Reads an asset in RingtoneList's form. Returns null when the asset can't be read.
     */
    @Nullable
    public static List<Ringtone> loadRingtones(Context context, String assetName) {
        // The UTF-8 reader is closed on every path. Only IOException is caught, so malformed JSON
        // escapes as an unchecked Gson exception rather than a null return.
        try (Reader reader = new InputStreamReader(context.getAssets().open(assetName), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, RingtoneList.class).getItems();
        } catch (IOException e) {
            Log.d("JsonAssetLoader", e.toString());
            return null;
        }
    }
}
