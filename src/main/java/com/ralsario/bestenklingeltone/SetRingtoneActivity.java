/*
 * Applies one ringtone, taken from the starting intent, as a system default sound or as a
 * contact's ringtone. Every path first runs addToMediaStore, which copies the asset into the app's
 * external ringtones folder and inserts the copy into MediaStore. The content URI that comes back
 * is then written to system settings by setAsDefault, or to the picked contact's row in
 * onActivityResult. A native ad from AdManager's shared list fills the ad frame each time that
 * list changes.
 */
package com.ralsario.bestenklingeltone;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.ralsario.bestenklingeltone.ads.AdManager;
import com.ralsario.bestenklingeltone.model.Ringtone;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.List;

/**
 * Sets the ringtone passed in KEY_BUNDLE_RINGTONE as the default ringtone, alarm or notification
 * sound, or as one contact's ringtone.
 */
public class SetRingtoneActivity extends AppCompatActivity {
    /**
     * Used both as the code for the contacts permission request and for the contact picker result.
     */
    private static final int REQUEST_PICK_CONTACT = 1;

    Toolbar mToolbar;
    FrameLayout nativeAdView;

    private Ringtone ringtone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_ringtone);
        ButterKnife.bind(this);

        // The screen depends on a Ringtone parcelable under this key. A missing extra leaves
        // ringtone null, and the title call below then throws.
        ringtone = getIntent().getParcelableExtra("KEY_BUNDLE_RINGTONE");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(ringtone.getTitle());
        mToolbar.setNavigationIcon(R.drawable.ic_back_white);
        mToolbar.setNavigationOnClickListener(view -> finish());

        // The observer is tied to this activity's lifecycle, so it gets no updates after destroy.
        // Each new list shows its first ad again.
        AdManager.getInstance(this).getAds().observe(this, this::showNativeAd);
    }

    private void showNativeAd(List<UnifiedNativeAd> ads) {
        // An empty list keeps whatever ad is already showing.
        if (ads.isEmpty()) {
            return;
        }
        // The view is inflated without attaching, and the frame is cleared just before adding it,
        // so the frame never holds more than one ad view.
        View view = getLayoutInflater().inflate(R.layout.item_ad, nativeAdView, false);
        UnifiedNativeAdView adView = view.findViewById(R.id.ad_view);
        // The media slot is set before setNativeAd, so the ad view knows where its media goes when
        // the ad is attached.
        adView.setMediaView(view.findViewById(R.id.ad_media));
        adView.setNativeAd(ads.get(0));
        nativeAdView.removeAllViews();
        nativeAdView.addView(view);
    }

    /**
     * The three setters differ only in the RingtoneManager type, the MediaStore flag on the new
     * row and the success message.
     */
    void onSetRingtone() {
        setAsDefault(RingtoneManager.TYPE_RINGTONE, MediaStore.Audio.Media.IS_RINGTONE, R.string.ringtone_set);
    }

    void onSetAlarm() {
        setAsDefault(RingtoneManager.TYPE_ALARM, MediaStore.Audio.Media.IS_ALARM, R.string.alarm_set);
    }

    void onSetNotification() {
        setAsDefault(RingtoneManager.TYPE_NOTIFICATION, MediaStore.Audio.Media.IS_NOTIFICATION, R.string.notification_set);
    }

    void onSetAssignContact() {
        // Without the contacts permission, this only asks for it and returns without opening the
        // picker.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_CONTACTS}, REQUEST_PICK_CONTACT);
            return;
        }
        startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), REQUEST_PICK_CONTACT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result changes nothing. data.getData() is the picked
        // contact's URI, and that row receives the custom ringtone.
        if (requestCode == REQUEST_PICK_CONTACT && resultCode == RESULT_OK && data != null) {
            // The copy is flagged as a ringtone because the contact uses it as its call sound.
            Uri uri = addToMediaStore(MediaStore.Audio.Media.IS_RINGTONE);
            if (uri != null) {
                ContentValues values = new ContentValues();
                values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, uri.toString());
                getContentResolver().update(data.getData(), values, null, null);
            }
            // The failure message appears only when the copy or the insert gave no URI; the
            // update's row count is not checked.
            Toast.makeText(this, uri != null ? R.string.contact_ringtone_set : R.string.set_failed, Toast.LENGTH_SHORT).show();
        }
    }

    private void setAsDefault(int type, String mediaFlag, int message) {
        // From API 23 changing a default sound needs the write-settings grant, which only the system
        // screen gives.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(this)) {
            // This opens the system grant screen for this package and stops here. The user must
            // tap again after granting.
            startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName())));
            return;
        }
        // Each call copies the file and inserts a new row, so three taps leave three MediaStore
        // rows.
        Uri uri = addToMediaStore(mediaFlag);
        if (uri != null) {
            RingtoneManager.setActualDefaultRingtoneUri(this, type, uri);
        }
        Toast.makeText(this, uri != null ? message : R.string.set_failed, Toast.LENGTH_SHORT).show();
    }

    /**
     * Copies the ringtone's asset file to the app's ringtone folder and adds the copy to
     * MediaStore, flagged with mediaFlag. Returns the new entry, or null when the copy fails.
     */
    @Nullable
    private Uri addToMediaStore(String mediaFlag) {
        // The file name is the asset path's last segment, e.g. ringtones/bell.wav gives bell.wav
        // in the app's external ringtones folder. FileOutputStream overwrites an earlier copy with
        // that name.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_RINGTONES), new File(ringtone.getFile()).getName());
        try (InputStream in = getAssets().open(ringtone.getFile());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[4096];
            int read;
            // read returns -1 only at the end of the asset, and a partial read writes just the
            // bytes actually read.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // try-with-resources has closed both streams before this return.
            Log.d("SetRingtoneActivity", e.toString());
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, ringtone.getTitle());
        // The MIME type is guessed from the extension only; an unknown extension gives null, and
        // that null is what gets stored.
        values.put(MediaStore.MediaColumns.MIME_TYPE, URLConnection.guessContentTypeFromName(file.getName()));
        values.put(mediaFlag, true);
        // The collection URI depends on which storage volume holds the path. insert can itself
        // return null, which callers treat as failure.
        return getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath()), values);
    }
}
