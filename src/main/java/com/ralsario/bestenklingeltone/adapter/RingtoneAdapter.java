/*
 * Backs a RecyclerView that mixes ringtone rows with native ad rows, and lets callers filter by
 * title, sort, and start or stop previews. Every change goes through updateList, whether new
 * ringtones, ads, a sort mode or a filter result. updateList sorts a copy, mixes in ads with
 * insertAds and hands the result to ListAdapter.submitList for diffing. allRingtones is the source
 * the filter reads, while filteredRingtones, ads and sortMode are reused by the next updateList
 * when only one of them changes. playingPosition marks the row whose icon shows stop, and the view
 * holder reports taps to a RingtoneActionListener.
 */
package com.ralsario.bestenklingeltone.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.ralsario.bestenklingeltone.R;
import com.ralsario.bestenklingeltone.model.Ringtone;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Random;

public class RingtoneAdapter
        extends ListAdapter<Object, RecyclerView.ViewHolder>
        implements Filterable {
    /**
     * Shared by ad placement and gradient picks; it is not seeded, so the choices differ from run
     * to run.
     */
    private static final Random random = new Random();
    /**
     * Twenty backgrounds; one is drawn at random each time a ringtone row binds.
     */
    @DrawableRes
    private static final int[] gradientBackgrounds = {
            R.drawable.gradient_bg_01,
            R.drawable.gradient_bg_02,
            R.drawable.gradient_bg_03,
            R.drawable.gradient_bg_04,
            R.drawable.gradient_bg_05,
            R.drawable.gradient_bg_06,
            R.drawable.gradient_bg_07,
            R.drawable.gradient_bg_08,
            R.drawable.gradient_bg_09,
            R.drawable.gradient_bg_10,
            R.drawable.gradient_bg_11,
            R.drawable.gradient_bg_12,
            R.drawable.gradient_bg_13,
            R.drawable.gradient_bg_14,
            R.drawable.gradient_bg_15,
            R.drawable.gradient_bg_16,
            R.drawable.gradient_bg_17,
            R.drawable.gradient_bg_18,
            R.drawable.gradient_bg_19,
            R.drawable.gradient_bg_20
    };
    /**
     * Orders "m:ss" durations by seconds: "2:05" becomes 125 and "10:00" becomes 600, so 2:05
     * sorts first, where a plain string compare would put "10:00" first. A part that is not a
     * number, or a duration without ':', falls back to string order.
     */
    private static final Comparator<Ringtone> DURATION_COMPARATOR = (o1, o2) -> {
        String[] s1 = o1.getDuration().split(":");
        String[] s2 = o2.getDuration().split(":");
        try {
            int i1 = Integer.parseInt(s1[0])*60 + Integer.parseInt(s1[1]);
            int i2 = Integer.parseInt(s2[0])*60 + Integer.parseInt(s2[1]);
            return Integer.compare(i1, i2);
        } catch (Exception e) {
            return o1.getDuration().compareTo(o2.getDuration());
        }
    };
    /**
     * Uses case-sensitive String order, so uppercase titles sort before lowercase ones.
     */
    private static final Comparator<Ringtone> TITLE_COMPARATOR = (o1, o2) -> o1.getTitle().compareTo(o2.getTitle());

    /**
     * Sort types are 0 for title A to Z, 1 for Z to A, 2 for shortest first and 3 for longest
     * first; any other value returns an unsorted copy. The input list is never changed.
     */
    @NonNull
    private static List<Ringtone> sortedCopy(int sortType, @NonNull List<Ringtone> list) {
        List<Ringtone> newList = new ArrayList<>(list);
        Comparator<Ringtone> comparator;
        switch (sortType) {
            case 0:
                comparator = TITLE_COMPARATOR;
                break;
            case 1:
                comparator = Collections.reverseOrder(TITLE_COMPARATOR);
                break;
            case 2:
                comparator = DURATION_COMPARATOR;
                break;
            case 3:
                comparator = Collections.reverseOrder(DURATION_COMPARATOR);
                break;
            default:
                return newList;
        }
        Collections.sort(newList, comparator);
        return newList;
    }

    /**
     * When null, taps on rows do nothing.
     */
    @Nullable
    private RingtoneActionListener listener;
    /**
     * The full list from setRingtones; the filter always searches this one, never the filtered
     * list.
     */
    @NonNull
    private List<Ringtone> allRingtones = Collections.emptyList();
    /**
     * What is shown before ads are mixed in; sortBy and setAds reuse it, so the current filter
     * result survives.
     */
    @NonNull
    private List<Ringtone> filteredRingtones = Collections.emptyList();
    @NonNull
    private List<UnifiedNativeAd> ads = new ArrayList<>();
    /**
     * -1 when nothing plays; otherwise a position in the mixed ringtone-and-ad list.
     */
    private int playingPosition = -1;
    /**
     * Starts at 0, so lists sort by title A to Z until sortBy is called.
     */
    private int sortMode;
    private Filter filter;
    /**
     * Counts updateList calls and is used only to tag log lines.
     */
    private int submitCount = 0;

    public RingtoneAdapter() {
        super(new DiffUtil.ItemCallback<Object>() {
            @Override
            public boolean areContentsTheSame(Object oldItem, Object newItem) {
                return oldItem.equals(newItem);
            }

            @Override
            public boolean areItemsTheSame(Object oldItem, Object newItem) {
                // Ringtones are matched by title alone, so two with the same title count as one
                // item when diffing; anything else falls back to equals.
                if (oldItem instanceof Ringtone && newItem instanceof Ringtone) {
                    return Objects.equals(((Ringtone) oldItem).getTitle(), ((Ringtone) newItem).getTitle());
                }
                return oldItem.equals(newItem);
            }
        });
        // Field initializers have run by this point, so this submits an empty list with title
        // sort.
        updateList(filteredRingtones, ads, sortMode);
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        // Returns 1 for ringtones and 0 for ads; any other object in the list throws.
        if (item instanceof Ringtone) {
            return 1;
        } else if (item instanceof UnifiedNativeAd) {
            return 0;
        }
        throw new IllegalStateException();
    }


    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        final Context context = parent.getContext();
        View view;
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.item_ringtone, parent, false);
                return new RingtoneViewHolder(view);
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.item_ad, parent, false);
                return new AdViewHolder(view);
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final Object item = getItem(position);
        // Both the holder and the item are type-checked, so a mismatch binds nothing instead of
        // throwing.
        if (holder instanceof RingtoneViewHolder && item instanceof Ringtone) {
            ((RingtoneViewHolder) holder).bind((Ringtone) item);
        }
        if (holder instanceof AdViewHolder && item instanceof UnifiedNativeAd) {
            ((AdViewHolder) holder).bindAd((UnifiedNativeAd) item);
        }
    }

    /**
     * Sorts a copy of ringtones, mixes in ads, submits the result, then records ringtones, ads and
     * sortType as the current state; the lists are stored by reference, not copied.
     */
    private void updateList(List<Ringtone> ringtones, List<UnifiedNativeAd> nativeAds, int sortType) {
        submitCount++;
        Log.d("RingtoneAdapter", submitCount + " submitList: [ALL]" + allRingtones.size());
        Log.d("RingtoneAdapter", submitCount + " submitList: [FILTERED]" + ringtones.size());
        Log.d("RingtoneAdapter", submitCount + " submitList: [ADS]" + nativeAds.size());
        Log.d("RingtoneAdapter", submitCount + " submitList: [SORT]" + sortType);
        List<Object> objectList = new ArrayList<>(sortedCopy(sortType, ringtones));
        insertAds(objectList, nativeAds);
        // submitList diffs against the previous list in the background, so getItem can return old
        // rows until that finishes.
        super.submitList(objectList);
        Log.d("RingtoneAdapter", submitCount + " submitList: [FINAL]" + objectList.size());
        this.ads = nativeAds;
        this.filteredRingtones = ringtones;
        this.sortMode = sortType;
    }

    /**
     * Mixes the ads into the list as updateList describes; WallpapersAdapter places its ads the
     * same way.
     */
    static void insertAds(List<Object> objectList, List<UnifiedNativeAd> nativeAds) {
        if (!nativeAds.isEmpty()) {
            // With at least two items per ad, the ads are spread evenly. For 10 items and 2 ads,
            // range is 6: one ad goes at 0 and the next at 6, leaving five items between them.
            // Both sizes are read before any insert.
            if (objectList.size() / nativeAds.size() >= 2) {
                int index = 0;
                int range = objectList.size() / nativeAds.size() + 1;
                for (UnifiedNativeAd nativeAd : nativeAds) {
                    objectList.add(index, nativeAd);
                    index += range;
                }
            } else if (!objectList.isEmpty()) {
                // With fewer than two items per ad, one random ad goes in the middle: 3 items put
                // it at index 2, and 4 items also put it at 2. An empty list gets no ad.
                final UnifiedNativeAd nativeAd = nativeAds.get(random.nextInt(nativeAds.size()));
                objectList.add(objectList.size() % 2 == 0 ? objectList.size() / 2 : objectList.size() / 2 + 1, nativeAd);
            }
        }
    }

    /**
     * A null or empty list is ignored, so the ads already shown stay. A shuffled copy changes
     * their order on each call.
     */
    public void setAds(List<UnifiedNativeAd> ads) {
        if (ads != null && !ads.isEmpty()) {
            final List<UnifiedNativeAd> newAds = new ArrayList<>(ads);
            Collections.shuffle(newAds);
            updateList(filteredRingtones, newAds, sortMode);
        }
    }

    /**
     * Replaces the shown list too, so any current filter text is dropped until the filter runs
     * again; the caller's list is kept, not copied.
     */
    public void setRingtones(List<Ringtone> ringtones) {
        this.allRingtones = ringtones;
        updateList(ringtones, ads, sortMode);
    }

    /**
     * The old row is rebound on a later layout pass, after playingPosition is already -1, so it
     * redraws with the play icon.
     */
    public void resetPlaying() {
        if (playingPosition != -1) {
            notifyItemChanged(playingPosition);
        }
        playingPosition = -1;
    }

    /**
     * Keeps the current filter result and ads; only the order changes.
     */
    public void sortBy(int sort) {
        updateList(filteredRingtones, ads, sort);
    }

    public void setListener(@Nullable RingtoneActionListener listener) {
        this.listener = listener;
    }

    @Override
    public Filter getFilter() {
        // Created once and reused, so repeated filter calls share one Filter.
        if (this.filter == null) {
            this.filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence text) {
                    List<Ringtone> filteredList;
                    // performFiltering runs off the main thread and reads allRingtones. A match is
                    // a case-insensitive substring of the title, so "rock" matches "Hard Rock
                    // Intro". Empty or null text returns a copy of every ringtone, and null titles
                    // never match.
                    if (text == null || text.length() == 0) {
                        filteredList = new ArrayList<>(allRingtones);
                    } else {
                        filteredList = new ArrayList<>();
                        String search = text.toString().toLowerCase();
                        for (final Ringtone ringtone : allRingtones) {
                            if (ringtone.getTitle() == null) {
                                continue;
                            }
                            if (ringtone.getTitle().toLowerCase().contains(search)) {
                                filteredList.add(ringtone);
                            }
                        }
                    }
                    Log.d("RingtoneAdapter", "performFiltering: '" + text + "', size: " + filteredList.size());
                    FilterResults filterResults = new FilterResults();
                    filterResults.count = filteredList.size();
                    filterResults.values = filteredList;
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence text, FilterResults filterResults) {
                    // publishResults runs on the main thread and goes through updateList, keeping
                    // the current ads and sort mode.
                    Log.d("RingtoneAdapter", "publishResults: '" + text + "', size: " + filterResults.count);
                    updateList((List<Ringtone>) filterResults.values, ads, sortMode);
                }
            };
        }
        return this.filter;
    }

    /**
     * Not tied to the ringtone, so a row's background can change whenever the row is rebound.
     */
    @DrawableRes
    private static int randomGradient() {
        return gradientBackgrounds[random.nextInt(gradientBackgrounds.length)];
    }

    /**
     * Callbacks for row taps: selecting a ringtone, starting a preview of its file, and stopping.
     */
    public interface RingtoneActionListener {
        void onRingtoneClick(@NonNull Ringtone ringtone);

        void playPreview(@NonNull String absolutePath);

        void stopPlaying();
    }

    class RingtoneViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView mImgControl;
        TextView mTvTitle;
        TextView mTvTime;
        View mContainer;

        /**
         * The icon and the container share one click handler, which tells them apart by view id.
         */
        private RingtoneViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mImgControl.setOnClickListener(this);
            mContainer.setOnClickListener(this);
        }

        private void bind(Ringtone ringtone) {
            mContainer.setBackgroundResource(randomGradient());
            // The icon shows stop only when this holder's current position equals playingPosition.
            mImgControl.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(),
                    getAdapterPosition()  == playingPosition ? R.drawable.ic_stop_white_48dp : R.drawable.ic_play_circle_outline_white_48dp));
            if (ringtone != null) {
                mTvTitle.setText(ringtone.getTitle());
                mTvTitle.setSelected(true);
                mTvTime.setText(ringtone.getDuration());
            }

        }

        @Nullable
        private Ringtone getRingtone(final int position) {
            // NO_POSITION means the holder is no longer tied to a row; ad rows also yield null.
            if (position == RecyclerView.NO_POSITION) {
                return null;
            }
            final Object item = RingtoneAdapter.this.getItem(position);
            if (item instanceof Ringtone) {
                return (Ringtone) item;
            } else {
                return null;
            }
        }

        /**
         * Does nothing at all without a listener, not even an icon change. Starting a new row
         * returns early, so that row stays marked as playing. If that row is not a ringtone, it
         * stays marked but playPreview is not called. Stopping the same row and selecting a container
         * both end in resetPlaying.
         */
        @Override
        public void onClick(View view) {
            if (listener == null) {
                return;
            }
            final int position = getAdapterPosition();
            switch (view.getId()) {
                case R.id.imgControl:
                    if (playingPosition != position) {
                        mImgControl.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_stop_white_48dp));
                        // This row is marked at once. The earlier row is rebound through
                        // notifyItemChanged, and because playingPosition changes before that
                        // rebind, it comes back with the play icon.
                        if (playingPosition >= 0) {
                            RingtoneAdapter.this.notifyItemChanged(playingPosition);
                        }
                        playingPosition = position;
                        final Ringtone ringtone = getRingtone(position);
                        if (ringtone == null) {
                            return;
                        }
                        listener.playPreview(ringtone.getFile());
                        return;
                    } else {
                        mImgControl.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_play_circle_outline_white_48dp));
                        listener.stopPlaying();
                    }
                    break;
                case R.id.container:
                    final Ringtone ringtone = getRingtone(position);
                    if (ringtone == null) {
                        break;
                    }
                    listener.onRingtoneClick(ringtone);
                    break;
                default:
                    return;
            }
            resetPlaying();
        }
    }

    static class AdViewHolder extends RecyclerView.ViewHolder {
        UnifiedNativeAdView adView;
        MediaView mediaView;

        AdViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The media view is registered on the ad view once here, so each bindAd only hands the
            // ad to the ad view.
            adView.setMediaView(mediaView);
        }

        private void bindAd(UnifiedNativeAd ad) {
            adView.setNativeAd(ad);
        }

    }
}
