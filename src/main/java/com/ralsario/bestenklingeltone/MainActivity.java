/*
 * Shows one screen at a time in the fragment container and swaps it on each bottom-navigation tap.
 * It also owns the current sort choice, which the screens can read through getSortOption. The sort
 * menu item opens a single-choice dialog whose pick replaces that value, and every observer then
 * receives it. The guide menu item starts GuideActivity.
 */
package com.ralsario.bestenklingeltone;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ralsario.bestenklingeltone.ui.FragmentDownload;
import com.ralsario.bestenklingeltone.ui.FragmentFavorite;
import com.ralsario.bestenklingeltone.ui.FragmentRecent;
import com.ralsario.bestenklingeltone.ui.FragmentRingtones;
import com.ralsario.bestenklingeltone.ui.FragmentWallpapers;

/**
 * The launcher: a toolbar that the screens title, and a bottom navigation that switches between
 * the five screens. Holds the sort order that the ringtone tabs observe.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * One of RingtoneAdapter's orders: 0 title A-Z, 1 Z-A, 2 shortest, 3 longest.
     */
    private final MutableLiveData<Integer> sortOption = new MutableLiveData<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));

        BottomNavigationView navigation = findViewById(R.id.bottom_navigation);
        // Returning true marks the tapped item as selected in the bar.
        navigation.setOnNavigationItemSelectedListener(item -> {
            showScreen(item.getItemId());
            return true;
        });
        // Only on a fresh start: after recreation the fragment manager restores the screen that
        // was showing, and adding one here would replace it with the ringtones screen.
        if (savedInstanceState == null) {
            showScreen(R.id.nav_ringtones);
        }
    }

    /**
     * Every call builds a new fragment and replaces whatever the container holds, so tapping the
     * current item again recreates that screen. Unknown ids fall back to the ringtones screen.
     */
    private void showScreen(int itemId) {
        Fragment fragment;
        switch (itemId) {
            case R.id.nav_wallpapers:
                fragment = new FragmentWallpapers();
                break;
            case R.id.nav_favorite:
                fragment = new FragmentFavorite();
                break;
            case R.id.nav_download:
                fragment = new FragmentDownload();
                break;
            case R.id.nav_recent:
                fragment = new FragmentRecent();
                break;
            default:
                fragment = new FragmentRingtones();
                break;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit();
    }

    /**
     * Exposed as read-only LiveData, so only the dialog below can change the value.
     */
    public LiveData<Integer> getSortOption() {
        return sortOption;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_sort:
                // Null until the first pick; passing -1 then leaves no row checked.
                Integer current = sortOption.getValue();
                new AlertDialog.Builder(this)
                        .setTitle(R.string.sort)
                        .setSingleChoiceItems(R.array.sort_options, current != null ? current : -1,
                                (dialog, which) -> {
                                    // which is the tapped row's index in R.array.sort_options, so
                                    // that array must list the options in the order of their sort
                                    // codes.
                                    sortOption.setValue(which);
                                    dialog.dismiss();
                                })
                        .show();
                return true;
            case R.id.action_guide:
                startActivity(new Intent(this, GuideActivity.class));
                return true;
            default:
                // Items not handled here go to the default handling.
                return super.onOptionsItemSelected(item);
        }
    }
}
