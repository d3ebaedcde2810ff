// Stand-in for DiscreteScrollView's InfiniteScrollAdapter: repeats the wrapped adapter's items.
package com.yarolegovich.discretescrollview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class InfiniteScrollAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    private final RecyclerView.Adapter<T> wrapped;

    private InfiniteScrollAdapter(RecyclerView.Adapter<T> wrapped) {
        // Change notifications of the wrapped adapter are not passed on here, while the library's
        // adapter forwards them.
        this.wrapped = wrapped;
    }

    public static <T extends RecyclerView.ViewHolder> InfiniteScrollAdapter<T> wrap(RecyclerView.Adapter<T> adapter) {
        return new InfiniteScrollAdapter<>(adapter);
    }

    /** The real position in the wrapped adapter. */
    public int getRealPosition(int position) {
        return position % wrapped.getItemCount();
    }

    /** A multiple of the wrapped count near the middle, so it can be scrolled both ways. */
    int startPosition() {
        int count = wrapped.getItemCount();
        int middle = Integer.MAX_VALUE / 2;
        return count == 0 ? 0 : middle - middle % count;
    }

    @Override
    public int getItemCount() {
        return wrapped.getItemCount() > 0 ? Integer.MAX_VALUE : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(getRealPosition(position));
    }

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        return wrapped.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        wrapped.onBindViewHolder(holder, getRealPosition(position));
    }
}
