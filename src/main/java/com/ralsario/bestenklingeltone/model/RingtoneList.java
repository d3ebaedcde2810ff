/*
 * Gson target for a JSON object whose "items" array becomes the ringtone list; items stays null
 * when that key is absent.
 */
package com.ralsario.bestenklingeltone.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RingtoneList {
    @SerializedName("items")
    @Expose
    private List<Ringtone> items = null;

    public List<Ringtone> getItems() {
        return items;
    }
}
