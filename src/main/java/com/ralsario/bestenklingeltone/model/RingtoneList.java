package com.ralsario.bestenklingeltone.model;

import java.util.List;

public class RingtoneList {
    @b.c.c.v.c("items")
    @b.c.c.v.a_2
    private List<Ringtone> items = null;

    /**
     * Returns null until items has been filled in, so callers must check before iterating.
     */
    public List<Ringtone> getItems() {
        return items;
    }
}
