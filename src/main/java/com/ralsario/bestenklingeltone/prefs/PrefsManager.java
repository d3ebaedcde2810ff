/*
 * Wraps the private SharedPreferences file "my_prefs" and stores each value according to its
 * runtime type. getInstance creates the object without a context, so init must run before put,
 * because put writes through the editor that init creates.
 */
package com.ralsario.bestenklingeltone.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class PrefsManager {
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private static PrefsManager instance;
    private Gson gson;

    public static synchronized PrefsManager getInstance() {
        if (instance == null) {
            instance = new PrefsManager();
        }

        return instance;
    }

    /**
     * The double's raw bit pattern is saved as a long, so reading it back needs
     * Double.longBitsToDouble on the stored long.
     */
    private void putDouble(final String key, final double value) {
        editor.putLong(key, Double.doubleToRawLongBits(value));
    }

    /**
     * A null value writes nothing; otherwise the value is committed right away and the same
     * instance is returned for chaining.
     */
    public PrefsManager put(String key, Object value) {
        if (value != null) {
            if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Double) {
                putDouble(key, (Double) value);
            } else {
                // Any other type is turned into a string by gson.toJson and stored as a string.
                String json = gson.toJson(value);
                editor.putString(key, json);
            }

            // commit writes synchronously on the calling thread, and the one editor is reused for
            // every later put.
            editor.commit();
        }

        return this;
    }

    public void init(Context context) {
        // Replaces any earlier editor and Gson, so calling init again starts from a fresh editor.
        prefs = context.getSharedPreferences("my_prefs", Context.MODE_PRIVATE);
        editor = prefs.edit();
        gson = new Gson();
    }
}
