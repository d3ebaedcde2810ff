/*
 * Shows the full ringtone list, read from the all.json asset, in a vertical RecyclerView; plays
 * looping previews from assets; and opens SetRingtoneActivity for a tapped ringtone from the
 * interstitial callback. onViewCreated builds the adapter and subscribes it to the activity's sort
 * option and the ad list. The adapter then calls back into playPreview, stopPlaying and
 * onRingtoneClick. Those callbacks share one MediaPlayer field: onPause and onDestroy release it
 * and set it to null, and playPreview creates a new one when it finds null.
 */
package com.ralsario.bestenklingeltone.ui;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.ralsario.bestenklingeltone.MainActivity;
import com.ralsario.bestenklingeltone.R;
import com.ralsario.bestenklingeltone.SetRingtoneActivity;
import com.ralsario.bestenklingeltone.ads.AdManager;
import com.ralsario.bestenklingeltone.ads.JsonAssetLoader;
import com.ralsario.bestenklingeltone.adapter.RingtoneAdapter;
import com.ralsario.bestenklingeltone.model.Ringtone;

import java.io.IOException;
import java.util.List;

public class FragmentAllRingtone extends Fragment implements RingtoneAdapter.RingtoneActionListener,
        FragmentRingtones.SearchQueryListener{

    RecyclerView mRecyclerRingtone;

    /**
     * Starts non-null but becomes null after onPause or onDestroy, so every use checks for null
     * first.
     */
    private MediaPlayer player = new MediaPlayer();
    private RingtoneAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_ringtone, container, false);
        ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initList must run first, because both observers below call methods on the adapter it
        // creates.
        initList();

        ((MainActivity) requireActivity()).getSortOption().observe(getViewLifecycleOwner(), x -> {
            if (x != null) {
                adapter.sortBy(x);
            }
        });

        AdManager.getInstance(requireContext()).getAds().observe(getViewLifecycleOwner(), adapter::setAds);
    }

    private void initList() {
        adapter = new RingtoneAdapter();
        adapter.setListener(this);
        mRecyclerRingtone.setAdapter(adapter);
        mRecyclerRingtone.setLayoutManager(new LinearLayoutManager(getActivity()));

        List<Ringtone> ringtones = JsonAssetLoader.loadRingtones(getActivity(), "all.json");
        // A null result leaves the adapter without ringtones, so the list shows empty instead of
        // failing.
        if (ringtones != null) {
            adapter.setRingtones(ringtones);
        }
    }

    @Override
    public void onRingtoneClick(@NonNull Ringtone ringtone) {
        // The new activity is started only inside the callback given to showInterstitialAd, and
        // the preview is stopped after that.
        AdManager.getInstance(requireContext()).showInterstitialAd(() -> {
            Intent intent = new Intent(getActivity(), SetRingtoneActivity.class);
            intent.putExtra("KEY_BUNDLE_RINGTONE", ringtone);
            startActivity(intent);
            stopPlaying();
        });
    }

    @Override
    public void filterQuery(@Nullable String query) {
        // The parent fragment can forward a query before this view exists, while adapter is still
        // null, and such queries are dropped.
        if (adapter != null) {
            adapter.getFilter().filter(query);
        }
    }

    @Override
    public void playPreview(@NonNull String name) {
        if (player != null){
            // reset returns a reused player to its idle state, so setDataSource can be called
            // again.
            player.reset();
        } else {
            player = new MediaPlayer();
        }

        try (AssetFileDescriptor descriptor = requireContext().getAssets().openFd(name)) {
            // openFd gives a window into the packaged app file, so the start offset and length
            // must be passed along with the descriptor.
            player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(),
                    descriptor.getLength());
            player.prepare();
            player.setVolume(1f, 1f);
            // Looping keeps the preview running until stopPlaying, onPause or onDestroy stops it.
            player.setLooping(true);
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stopPlaying() {
        if (player != null && player.isPlaying()){
            player.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPlaying();
        if (player != null){
            player.release();
        }
        player = null;
        AdManager.getInstance(requireContext()).setListener(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        stopPlaying();
        // Releasing here frees the player while the screen is not in front; the next playPreview
        // builds a fresh one.
        if (player != null){
            player.release();
        }
        player = null;
        adapter.resetPlaying();
    }
}
