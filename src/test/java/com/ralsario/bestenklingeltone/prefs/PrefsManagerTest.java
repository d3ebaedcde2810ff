/*
 * Checks that PrefsManager.put chains and writes each value type into "my_prefs". Ints, booleans,
 * floats, strings and longs keep their types, a double is stored as its long bits, another object
 * is stored as JSON, and a null value writes nothing.
 */
package com.ralsario.bestenklingeltone.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PrefsManagerTest {

    @Test
    public void putStoresEachTypeAndSkipsNull() {
        // App.onCreate has already run PrefsManager.init.
        PrefsManager.getInstance().put("i", 7).put("b", true).put("f", 1.5f).put("s", "x")
                .put("l", 1L << 40).put("d", 2.25).put("o", Collections.singletonMap("k", 3))
                .put("s", null).put("none", null);
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("my_prefs", Context.MODE_PRIVATE);

        assertEquals(7, prefs.getInt("i", 0));
        assertEquals(true, prefs.getBoolean("b", false));
        assertEquals(1.5f, prefs.getFloat("f", 0), 0);
        assertEquals("x", prefs.getString("s", null));
        // 1L << 40 is beyond the int range, so it must be stored as a long.
        assertEquals(1L << 40, prefs.getLong("l", 0));
        // 2.25 is read back by turning the stored long bits into a double.
        assertEquals(2.25, Double.longBitsToDouble(prefs.getLong("d", 0)), 0);
        assertEquals("{\"k\":3}", prefs.getString("o", null));
        assertFalse(prefs.contains("none"));
    }
}
