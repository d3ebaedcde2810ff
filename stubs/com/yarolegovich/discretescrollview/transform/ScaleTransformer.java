// Stand-in for DiscreteScrollView's ScaleTransformer: shrinks items away from the centre.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public class ScaleTransformer {
    private final float minScale;

    private ScaleTransformer(float minScale) {
        this.minScale = minScale;
    }

    /** Position 0 is the centre (scale 1); at a distance of 1 or more the scale is minScale. */
    public void transformItem(View item, float position) {
        float closeness = 1f - Math.min(1f, Math.abs(position));
        float scale = minScale + (1f - minScale) * closeness;
        // The pivot is always the item's centre here, while the library's Builder also lets the
        // pivot be set.
        item.setPivotX(item.getWidth() / 2f);
        item.setPivotY(item.getHeight() / 2f);
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    public static class Builder {
        private float minScale = 0.8f;

        public Builder setMinScale(float minScale) {
            this.minScale = minScale;
            return this;
        }

        public ScaleTransformer build() {
            return new ScaleTransformer(minScale);
        }
    }
}
