/*
 * Sizes grid layouts by converting the screen's pixel width to dp and dividing it by a column
 * width.
 */
package com.ralsario.bestenklingeltone.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DimensionUtils {

    private DimensionUtils() {
    }

    /**
     * How many columns of columnWidthDp fit across the screen, at least one.
     */
    public static int calculateColumnCount(Context context, float columnWidthDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float screenWidthDp = metrics.widthPixels / metrics.density;
        // The cast truncates: a 411 dp screen with 120 dp columns gives 3.425, so 3 columns.
        return Math.max(1, (int) (screenWidthDp / columnWidthDp));
    }
}
