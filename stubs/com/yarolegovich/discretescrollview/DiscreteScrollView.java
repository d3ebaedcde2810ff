// Stand-in for DiscreteScrollView: a RecyclerView that snaps one centred item at a time.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.util.ArrayList;
import java.util.List;

public class DiscreteScrollView extends RecyclerView {
    private final LinearLayoutManager layoutManager;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final List<OnItemChangedListener<ViewHolder>> listeners = new ArrayList<>();
    private ScaleTransformer transformer;
    private int currentItem = NO_POSITION;
    private boolean firstLayoutPending;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Uses a plain LinearLayoutManager with a PagerSnapHelper, where the library lays out with
        // its own layout manager.
        layoutManager = new LinearLayoutManager(context, HORIZONTAL, false);
        setLayoutManager(layoutManager);
        snapHelper.attachToRecyclerView(this);
    }

    public void setOrientation(DSVOrientation orientation) {
        layoutManager.setOrientation(orientation == DSVOrientation.HORIZONTAL ? HORIZONTAL : VERTICAL);
    }

    /**
     * Takes only a ScaleTransformer, where the library accepts any DiscreteScrollItemTransformer.
     */
    public void setItemTransformer(ScaleTransformer transformer) {
        this.transformer = transformer;
    }

    @SuppressWarnings("unchecked")
    public void addOnItemChangedListener(OnItemChangedListener<?> listener) {
        listeners.add((OnItemChangedListener<ViewHolder>) listener);
    }

    /** The adapter position of the snapped (centred) item. */
    public int getCurrentItem() {
        return currentItem;
    }

    /** Starts at the first item, or in the middle of an InfiniteScrollAdapter. */
    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        currentItem = adapter instanceof InfiniteScrollAdapter
                ? ((InfiniteScrollAdapter<?>) adapter).startPosition() : 0;
        layoutManager.scrollToPosition(currentItem);
        firstLayoutPending = true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (firstLayoutPending && getChildCount() > 0) {
            firstLayoutPending = false;
            View view = layoutManager.findViewByPosition(currentItem);
            if (view != null) {
                int[] distance = snapHelper.calculateDistanceToFinalSnap(layoutManager, view);
                scrollBy(distance[0], distance[1]);
            }
            notifyCurrentItem();
        }
        transformChildren();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        transformChildren();
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state != SCROLL_STATE_IDLE) {
            return;
        }
        View view = snapHelper.findSnapView(layoutManager);
        int position = view == null ? NO_POSITION : getChildAdapterPosition(view);
        if (position != NO_POSITION && position != currentItem) {
            currentItem = position;
            notifyCurrentItem();
        }
    }

    private void notifyCurrentItem() {
        ViewHolder holder = findViewHolderForAdapterPosition(currentItem);
        for (OnItemChangedListener<ViewHolder> listener : listeners) {
            listener.onCurrentItemChanged(holder, currentItem);
        }
    }

    /** Gives each child its distance from the centre, in item sizes. */
    private void transformChildren() {
        if (transformer == null) {
            return;
        }
        boolean horizontal = layoutManager.getOrientation() == HORIZONTAL;
        float center = horizontal
                ? getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f
                : getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childCenter = horizontal ? (child.getLeft() + child.getRight()) / 2f
                    : (child.getTop() + child.getBottom()) / 2f;
            float size = horizontal ? child.getWidth() : child.getHeight();
            transformer.transformItem(child, size == 0 ? 0 : (childCenter - center) / size);
        }
    }

    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(T viewHolder, int adapterPosition);
    }
}
