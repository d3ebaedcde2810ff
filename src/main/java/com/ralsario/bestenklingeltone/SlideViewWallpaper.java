/*
 * Shows wallpapers in a full-screen horizontal carousel that starts from the one passed in the
 * intent, and lets the user mark the current one as a favorite or share it. onCreate binds the
 * views, opens a Realm, then runs setupToolbar, setupListeners and setupSlideView; the loader's
 * callback later fills the list and installs the adapter. The wallpapers list and the
 * InfiniteScrollAdapter share positions, and getRealPosition turns a carousel position into an
 * index into wallpapers. Favorites are WallpaperItem copies in Realm, matched by path, and each
 * save, removal or failure shows a brief bottom-sheet toast.
 */
package com.ralsario.bestenklingeltone;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.ralsario.bestenklingeltone.adapter.WallpaperAdapter;
import com.ralsario.bestenklingeltone.ads.PermissionHelper;
import com.ralsario.bestenklingeltone.loader.WallpaperLoader;
import com.ralsario.bestenklingeltone.model.WallpaperItem;
import com.github.clans.fab.FloatingActionButton;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.yarolegovich.discretescrollview.DSVOrientation;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.InfiniteScrollAdapter;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class SlideViewWallpaper
        extends AppCompatActivity
        implements DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder> {

    FloatingActionButton btnFavorite;
    FloatingActionButton btnShare;
    Toolbar toolbar;
    TextView txtWallpaperName;
    DiscreteScrollView slideView;
    LinearLayout bottomSheetLayout;
    /**
     * Created in setupToolbar, and showToast depends on it, so no toast may run before that setup.
     */
    private BottomSheetBehavior bottomSheet;
    /**
     * Lines up with the adapter's items: the intent's wallpaper at 0, then whatever the loader
     * returns.
     */
    private List<WallpaperItem> wallpapers;
    private WallpaperItem wallpaper;
    private InfiniteScrollAdapter adapter;
    /**
     * Opened in onCreate and closed in onDestroy; the queries and the synchronous removal run on
     * this instance from the main thread.
     */
    private Realm realm;

    // show toast
    private void showToast(int title, int image) {
        // The toast views are looked up on each call. Expanding the sheet reveals them, and a
        // posted task collapses it 1000 ms later, so back-to-back toasts each post their own
        // collapse.
        TextView txtToast = findViewById(R.id.txt_toast);
        ImageView imgToast = findViewById(R.id.img_toast);
        txtToast.setText(getString(title));
        imgToast.setBackgroundResource(image);
        bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        Handler handler = new Handler();
        handler.postDelayed(() -> bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED), 1000);
    }

    // refresh info
    private void refreshInfo(WallpaperItem item) {
        txtWallpaperName.setText(item.getName());
        // The favorite icon follows the slide currently shown, looked up by its path, not the item
        // passed in; the item only supplies the name.
        RealmQuery<WallpaperItem> query = realm
                .where(WallpaperItem.class)
                .beginGroup()
                .endGroup();
        query.equalTo("path",wallpapers.get(adapter.getRealPosition(slideView.getCurrentItem())).getPath());
        if (query.findFirst() == null) {
            btnFavorite.setImageResource(R.drawable.ic_unlike);
        } else {
            btnFavorite.setImageResource(R.drawable.ic_like);
        }
    }

    // save favorite
    private void saveFavorite(String path) {
        realm.executeTransactionAsync(
                realm -> {
                    // Runs on a Realm background thread with its own instance, because the
                    // lambda's realm shadows the field; only the first wallpaper whose path
                    // matches is copied, and none if nothing matches.
                    for (WallpaperItem item : wallpapers) {
                        if (item.getPath().equals(path)) {
                            realm.copyToRealm(item);
                            break;
                        }
                    }
                },
                () -> {
                    // Realm delivers the success and error callbacks on the thread that started
                    // the transaction, so these view updates run on the UI thread.
                    btnFavorite.setImageResource(R.drawable.ic_like);
                    showToast(R.string.saved_successfully, R.drawable.ic_like);
                },
                error -> showToast(R.string.save_failed, R.drawable.ic_report)
        );
    }

    // remove from favorite
    private void removeFavorite(WallpaperItem item) {
        // The icon flips before the delete. The item must be a managed object from this realm,
        // which the query in setupListeners returns.
        btnFavorite.setImageResource(R.drawable.ic_unlike);
        realm.executeTransaction(
                realm -> {
                    item.deleteFromRealm();
                    showToast(R.string.remove_favorite, R.drawable.ic_check);
                });
    }

    // share image
    private void shareImage(String path) throws IOException {
        if (hasStoragePermission()) {
            InputStream asset = getAssets().open(path);
            Bitmap bmp = BitmapFactory.decodeStream(asset);
            asset.close();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "title");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

            // Each share inserts a new MediaStore image row and writes the bitmap into it as JPEG
            // at quality 100; the chooser then gets that row's content Uri.
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                OutputStream outputStream;
                try {
                    outputStream = getContentResolver().openOutputStream(uri);
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (Exception e) {
                    // A write failure is only logged; the chooser is still started with the
                    // inserted Uri.
                    Log.d("xxx", e.toString());
                }
            }
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(intent, getString(R.string.share_image)));
        } else {
            // Without the permission, nothing is shared on this tap; only the request is made.
            new PermissionHelper().requestStoragePermission(this);
        }
    }

    private boolean hasStoragePermission() {
        // Checks whether this process holds WRITE_EXTERNAL_STORAGE, fresh on every share.
        int hasWriteExternalStoragePermission = checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return hasWriteExternalStoragePermission == PackageManager.PERMISSION_GRANTED;
    }

    // setup slide view
    private void setupSlideView() {
        slideView.setOrientation(DSVOrientation.HORIZONTAL);
        slideView.addOnItemChangedListener(this);

        // Slides away from the centre shrink toward 80% of full size.
        ScaleTransformer.Builder transformer = new ScaleTransformer.Builder();
        transformer.setMinScale(0.8f);
        slideView.setItemTransformer(transformer.build());
        // The intent's wallpaper goes in first, so it is the starting slide at real position 0.
        wallpapers = new ArrayList<>();
        wallpapers.add(wallpaper);

        // adapter stays null until this callback runs: the buttons ignore taps until then, and
        // onCurrentItemChanged must not fire before then. The loader gets the sixth '/'-separated path segment, e.g.
        // "a/b/c/d/e/f/g" gives "f"; fewer than six segments throws.
        new WallpaperLoader(
                itemList -> {
                    wallpapers.addAll(itemList);
                    adapter = InfiniteScrollAdapter.wrap(new WallpaperAdapter(wallpapers));
                    slideView.setAdapter(adapter);
                }, SlideViewWallpaper.this, 0, wallpaper.getPath().split("/")[5]
        ).execute();
    }

    // setup toolbar
    private void setupToolbar() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        // The close icon finishes the activity instead of navigating up.
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_close_white));
        toolbar.setNavigationOnClickListener(view -> {
            finish();
        });
        bottomSheet = BottomSheetBehavior.from(bottomSheetLayout);
    }

    // setup listeners
    private void setupListeners() {
        btnFavorite.setOnClickListener(view -> {
            // No slide is shown until the loader's callback sets the adapter.
            if (adapter == null) {
                return;
            }
            // The carousel position wraps endlessly, so it is mapped back to an index into
            // wallpapers before the path is read.
            final String path = wallpapers.get(adapter.getRealPosition(slideView.getCurrentItem())).getPath();
            RealmQuery<WallpaperItem> query = realm
                    .where(WallpaperItem.class)
                    .beginGroup()
                    .endGroup();
            query.equalTo("path", path);
            WallpaperItem item = query.findFirst();

            // Toggles the favorite: no stored row with this path means save it, otherwise delete
            // the stored row.
            if (item == null) {
                saveFavorite(path);
            } else {
                removeFavorite(item);
            }
        });
        btnShare.setOnClickListener(view -> {
            if (adapter == null) {
                return;
            }
            try {
                String path = wallpapers.get(adapter.getRealPosition(slideView.getCurrentItem())).getPath();
                // Drops the first 22 characters to get the asset path. A shorter path throws
                // StringIndexOutOfBoundsException, which the IOException catch does not cover.
                path = path.substring(22);
                shareImage(path);
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {
        // Called when the carousel settles on a slide; the position is wrapped, so it is unwrapped
        // before indexing wallpapers.
        int itemCurrent = adapter.getRealPosition(adapterPosition);
        refreshInfo(wallpapers.get(itemCurrent));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the Realm.getDefaultInstance call from onCreate.
        realm.close();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws. The flags hide
        // the status bar and, from KitKat on, let the window draw past the screen edges.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        setContentView(R.layout.activity_slide_view_wallpaper);
        // Fills the view fields through SlideViewWallpaper_ViewBinding, and every setup call below
        // reads them.
        ButterKnife.bind(this);

        // init
        realm = Realm.getDefaultInstance();

        // get extra data
        Bundle bundle = getIntent().getExtras();
        // The intent must carry a WallpaperItem under "imageWallpaper", since setupSlideView reads
        // its path; without extras the field stays null.
        if (bundle != null) {
            wallpaper = bundle.getParcelable("imageWallpaper");
        }

        // The toolbar is set up first because it creates the bottomSheet that showToast uses.
        setupToolbar();
        setupListeners();
        setupSlideView();
    }
}
