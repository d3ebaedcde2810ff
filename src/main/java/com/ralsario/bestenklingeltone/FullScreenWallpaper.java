/*
 * Shows one wallpaper full screen and lets the user set it as the home or lock screen wallpaper,
 * copy it to external storage, mark it as a favorite in Realm, or delete a downloaded file. The
 * wallpaper and the name of the screen it came from arrive as intent extras, and the FROM value
 * decides which toolbar menu action is shown. Tapping the image toggles the toolbar and the set
 * button, which hide themselves one second after start. The set button opens a full-screen dialog
 * whose bottom sheet doubles as a status toast, so the set and download actions report their
 * results through that dialog.
 */
package com.ralsario.bestenklingeltone;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;

import butterknife.ButterKnife;

import com.ralsario.bestenklingeltone.model.WallpaperItem;
import com.ralsario.bestenklingeltone.ads.AdManager;
import com.ralsario.bestenklingeltone.ads.PermissionHelper;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import io.realm.RealmQuery;
import io.realm.Realm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FullScreenWallpaper extends AppCompatActivity {

    ImageView imageView;

    Button btnSet;

    Toolbar toolbar;


    private Realm realm;
    private MenuItem favoriteItem;
    private MenuItem deleteItem;

    private WallpaperItem wallpaper;
    /**
     * Tracks whether the toolbar and the set button are on screen.
     */
    private boolean toolbarVisible = true;
    /**
     * Cleared for each new set dialog, whose menu starts hidden.
     */
    private boolean menuExpanded = false;
    private PermissionHelper permissionHelper;
    /**
     * Name of the launching screen, taken from the FROM extra; onCreateOptionsMenu switches on it.
     */
    private String source;

    /**
     * Rebuilt by each showSetDialog call; showToast reads its toast views, so a result toast needs
     * this dialog to exist.
     */
    private Dialog dialog;
    /**
     * Behavior of the current dialog's bottom sheet, which showToast expands and then collapses.
     */
    private BottomSheetBehavior bottomSheet;

    private void readExtras() {
        Bundle data = getIntent().getExtras();
        if (data != null) {
            source = data.getString("FROM");
            // Both fields stay null when the intent carries no extras.
            wallpaper = data.getParcelable("imageWallpaper");
        }
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back_white));
        toolbar.setNavigationOnClickListener(view -> {
            finish();
        });

        // After one second the bars slide away and the flag is cleared to match, so the first tap
        // brings them back.
        new Handler().postDelayed(() -> {
            hideBars();
            toolbarVisible = false;
        }, 1000);
    }

    private void hideBars() {
        // Shifting the toolbar up by its bottom coordinate moves it above its parent's top edge,
        // and the button drops by twice its height to clear the bottom.
        toolbar.animate().translationY(-toolbar.getBottom())
                .setInterpolator(new AccelerateInterpolator()).start();
        btnSet.animate().translationY(btnSet.getHeight() * 2)
                .setInterpolator(new AccelerateInterpolator()).start();
    }

    private void showBars() {
        toolbar.animate().translationY(0)
                .setInterpolator(new DecelerateInterpolator()).start();
        btnSet.animate().translationY(0)
                .setInterpolator(new AccelerateInterpolator()).start();
    }

    private void loadImage() {
        // The stored path is handed to Glide unchanged, and the image is cropped to fill the view.
        Glide.with(this).load(wallpaper.getPath()).centerCrop().into(imageView);
    }

    private void setupClickListeners() {
        imageView.setOnClickListener(view -> {
            if (toolbarVisible) {
                hideBars();
            } else {
                showBars();
            }
            // Flipped after the branch, so the branch acts on the state from before this tap.
            toolbarVisible = !toolbarVisible;
        });

        btnSet.setOnClickListener(view -> {
            // The bars stay hidden while the dialog is open, and Close or Back shows them again.
            hideBars();
            showSetDialog();
        });

    }

    private void showSetDialog() {
        dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_set);
        menuExpanded = false;

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black_transparent)));
        LinearLayout bottomSheetLayout = dialog.findViewById(R.id.bottom_sheet);
        bottomSheet = BottomSheetBehavior.from(bottomSheetLayout);

        RelativeLayout expandMenu = dialog.findViewById(R.id.expand_menu);
        Button btnReductMenu = dialog.findViewById(R.id.btn_download_set);
        TextView btnDownloadOnly = dialog.findViewById(R.id.btn_download_only);
        Button btnSetHomeScreen = dialog.findViewById(R.id.btn_set_homescreen);
        Button btnSetLockScreen = dialog.findViewById(R.id.btn_set_lockscreen);
        Button btnClose = dialog.findViewById(R.id.btn_close_dialog);

        // Opens or closes the expandable menu; menuExpanded records which animation ran last.
        btnReductMenu.setOnClickListener(view -> {
            if(menuExpanded) {
                slideOut(expandMenu);
            } else {
                slideIn(expandMenu);
            }
            menuExpanded = !menuExpanded;
        });

        // skip the fixed prefix of the stored path, leaving "category/filename"
        btnDownloadOnly.setOnClickListener(view -> downloadWallpaper(wallpaper.getPath()
                .substring(29)));

        btnSetHomeScreen.setOnClickListener(view -> {
            setHomeScreen();
        });

        btnSetLockScreen.setOnClickListener(view -> {
            setLockScreen();
        });

        btnClose.setOnClickListener(view -> {
            dialog.dismiss();
            showBars();
        });

        // Returns true for every key, so the dialog consumes all key events, and only Back closes
        // it and restores the bars.
        dialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> {
            if(keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss();
                showBars();
            }
            return true;
        });

        dialog.show();
    }

    private void slideOut(View layout) {
        // Slides the view down by its own height over 500 ms; fill-after keeps it drawn at the end
        // position.
        TranslateAnimation animate = new TranslateAnimation(0,0,0,layout.getHeight());
        animate.setDuration(500);
        animate.setFillAfter(true);
        layout.startAnimation(animate);
        // The view is set invisible right after the animation starts, not when it ends.
        layout.setVisibility(View.INVISIBLE);
    }

    private void slideIn(View layout) {
        // Made visible first so the slide up from one height below can be seen.
        layout.setVisibility(View.VISIBLE);
        TranslateAnimation animate = new TranslateAnimation(0, 0, layout.getHeight(), 0);
        animate.setDuration(500);
        animate.setFillAfter(true);
        layout.startAnimation(animate);
    }


    private void setHomeScreen() {

        WallpaperManager screenManager = WallpaperManager.getInstance(getApplicationContext());
        // skip the fixed prefix of the stored path to get the asset path
        String path = wallpaper.getPath().substring(22);
        // try-with-resources closes the asset stream after setStream, whether or not setStream
        // throws.
        try (InputStream ins = getAssets().open(path)) {
            screenManager.setStream(ins);

            // The success toast goes to the ad manager as a callback instead of being shown
            // directly.
            AdManager.getInstance(this).showInterstitialAd(() -> {
                showToast(R.string.set_successfully, R.drawable.ic_check);
            });


        } catch (IOException e) {
            // An IOException is only logged, and no failure toast is shown for this action.
            e.printStackTrace();
        }
    }

    private void setLockScreen() {
        WallpaperManager screenManager = WallpaperManager.getInstance(getApplicationContext());
        // skip the fixed prefix of the stored path to get the asset path
        String path = wallpaper.getPath().substring(22);
        try (InputStream ins = getAssets().open(path)) {
            // The overload that takes the lock-screen flag needs API 24; older devices get a
            // not-supported toast and the wallpaper stays unchanged.
            if(Build.VERSION.SDK_INT >= 24) {
                // A null crop hint means the whole image is used, and true allows the wallpaper to
                // be backed up.
                screenManager.setStream(ins,
                        null,
                        true,
                        WallpaperManager.FLAG_LOCK);
                AdManager.getInstance(this).showInterstitialAd(() -> {
                    showToast(R.string.set_successfully, R.drawable.ic_check);
                });
            } else {
                showToast(R.string.no_support, R.drawable.ic_report);
            }


        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private boolean hasStoragePermission() {
        return (checkCallingOrSelfPermission(Manifest.permission
                        .WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED);
    }

    private void downloadWallpaper(String data) {
        // Expects "category/filename": tags[1] throws if the string has no slash, and any parts
        // after the second are ignored.
        String tags[] = data.split("/");
        String category = tags[0];
        String filename = tags[1];

        if(hasStoragePermission()) {
            String sdcardPath = Environment
                    .getExternalStorageDirectory()
                    .getAbsolutePath() + "/wallpaper_app/download_wallpaper";
            File checkDir = new File(sdcardPath);
            // mkdirs also creates any missing parent directories; its result is not checked.
            if(!checkDir.exists())
                checkDir.mkdirs();

            File dest = new File(sdcardPath, filename);
            // An existing file with the same name is never overwritten; the user gets the
            // "wallpaper exists" toast instead.
            if(!dest.exists()) {
                InputStream input = null;
                OutputStream output = null;
                try {
                    // The source is read from the app's assets under images/category/filename.
                    input = getAssets().open("images/" + category + "/" + filename);
                    dest = new File(sdcardPath, filename);
                    output = new FileOutputStream(dest);
                    copyStream(input, output);

                    showToast(R.string.download_successfully, R.drawable.ic_download);

                } catch (IOException e) {
                    e.printStackTrace();
                    showToast(R.string.download_failed, R.drawable.ic_report);
                } finally {
                    if (input != null) {
                        try {
                            input.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (output != null) {
                        try {
                            output.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }


            } else {
                showToast(R.string.wallpaper_exist, R.drawable.ic_report);
            }

        } else {
            // Without permission the method only makes the request; the download does not restart
            // after the user answers.
            permissionHelper.requestStoragePermission(this);
        }


    }

    private void copyStream(InputStream ins, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        // read returns -1 at the end of the stream, and each pass writes only the bytes it read,
        // so a short last chunk adds no padding.
        while((read = ins.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    private void showToast(int title, int icon) {
        // Looks these views up in the set dialog, not in the activity layout.
        TextView toastTitle = dialog.findViewById(R.id.txt_toast);
        ImageView toastIcon = dialog.findViewById(R.id.img_toast);

        toastTitle.setText(getString(title));
        toastIcon.setBackgroundResource(icon);

        // Expands the sheet, then collapses it again after one second.
        bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        new Handler().postDelayed(() -> {
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }, 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, which is why it runs first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if(Build.VERSION.SDK_INT >= 19) {
            // On API 19 and later the window may also extend beyond the screen edges.
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        setContentView(R.layout.activity_full_screen);
        ButterKnife.bind(this);

        permissionHelper = new PermissionHelper();

        // Opened here and closed in onDestroy; the favorite action queries this instance.
        realm = Realm.getDefaultInstance();
        // Runs before loadImage and before the menu is built, because both read the fields it
        // sets.
        readExtras();
        setupToolbar();
        loadImage();
        setupClickListeners();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_full_screen, menu);
        favoriteItem = menu.findItem(R.id.action_favorite);
        deleteItem = menu.findItem(R.id.action_delete);

        // Only the item that matches the source screen is made visible here. A null source would
        // throw, because a switch on a null String throws NullPointerException.
        switch (source) {
            case "FragmentDownload":
                deleteItem.setVisible(true);
                break;
            case "FragmentFavorite":
                favoriteItem.setVisible(true);
                break;

            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_favorite:
                // Looks up a stored item with the same path; whether one exists decides if this
                // tap adds or removes the favorite.
                RealmQuery<WallpaperItem> query = realm.where(WallpaperItem.class).beginGroup().endGroup();
                query.equalTo("path", wallpaper.getPath());
                final WallpaperItem realmItem = query.findFirst();
                if(realmItem == null) {
                    // Adding runs asynchronously and changes the icon only on success; an error is
                    // only logged.
                    realm.executeTransactionAsync((realm1) -> {
                        realm1.copyToRealm(wallpaper);
                    }, () -> {
                        favoriteItem.setIcon(R.drawable.ic_like);
                    }, (error) -> {
                        Log.d("xxx", error.toString());
                    });
                } else {
                    // Removal changes the icon first and then deletes synchronously on this
                    // thread.
                    favoriteItem.setIcon(R.drawable.ic_unlike);
                    realm.executeTransaction(realm1 -> realmItem.deleteFromRealm());
                }
                break;


            case R.id.action_delete:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.delete_wallpaper));
                builder.setMessage(getString(R.string.ask_for_delete));
                builder.setNegativeButton(getString(R.string.cancel), (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                });
                builder.setPositiveButton(getString(R.string.ok), (dialogInterface, i) -> {
                    // Treats the wallpaper path as a file path; on success the screen closes,
                    // otherwise a toast reports the failure and the confirmation dialog closes.
                    File file = new File(wallpaper.getPath());
                    if(file.delete()) {
                        finish();
                    } else {
                        Toast.makeText(this, R.string.delete_failed, Toast.LENGTH_SHORT).show();
                        dialogInterface.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
                break;


            default:
                break;
        }
        // Every item, including the two handled above, is also passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
