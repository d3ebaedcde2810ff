package com.bumptech.glide.load.p.h;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.i;
import com.bumptech.glide.load.n.v;

import java.io.ByteArrayOutputStream;

/** An {@link e} that converts {@link Bitmap}s to byte arrays using
 * {@link Bitmap#compress(android.graphics.Bitmap.CompressFormat, int, java.io.OutputStream)}.
 */
public class a_2 implements e<Bitmap, byte[]> {
  private final Bitmap.CompressFormat a;
  private final int b;

  public a_2() {
    // Defaults to JPEG at quality 100, the top of the 0–100 range that compress accepts.
    this(Bitmap.CompressFormat.JPEG, 100);
  }

  public a_2(@NonNull Bitmap.CompressFormat compressFormat, int quality) {
    this.a = compressFormat;
    this.b = quality;
  }

  @Nullable
  @Override
  public v<byte[]> a(@NonNull v<Bitmap> toTranscode, @NonNull i options) {
    Bitmap bitmap = toTranscode.get();
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    // Quality is only a hint. Lossless formats such as PNG ignore it.
    bitmap.compress(a, b, os);
    // This runs only after compress has returned, so the bitmap is no longer read by this method.
    toTranscode.a();
    return new com.bumptech.glide.load.p.d.b_2(os.toByteArray());
  }
}
