package com.bumptech.glide.load.p.h;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.i;
import com.bumptech.glide.load.n.v;

/**
 * An {@link e} that converts {@link android.graphics.drawable.Drawable}s to compressed
 * byte arrays.
 */
public final class c implements e<Drawable, byte[]> {
  private final e<Bitmap, byte[]> b;
  private final e<com.bumptech.glide.load.p.g.c, byte[]> c;
  private final com.bumptech.glide.load.n.a0.e a;

  public c(@NonNull com.bumptech.glide.load.n.a0.e bitmapPool,
      @NonNull e<Bitmap, byte[]> bitmapBytesTranscoder,
      @NonNull e<com.bumptech.glide.load.p.g.c, byte[]> gifBytesTranscoder) {
    this.a = bitmapPool;
    this.b = bitmapBytesTranscoder;
    this.c = gifBytesTranscoder;
  }

  /**
   * Only BitmapDrawable and com.bumptech.glide.load.p.g.c drawables can be encoded. Any other
   * Drawable type yields null rather than an exception.
   */
  @Nullable
  @Override
  public v<byte[]> a(@NonNull v<Drawable> toTranscode, @NonNull i options) {
    Drawable drawable = toTranscode.get();
    if (drawable instanceof BitmapDrawable) {
      // The drawable's bitmap and the pool are passed on together, so the bitmap transcoder
      // receives a v<Bitmap>.
      return b.a(
          com.bumptech.glide.load.p.c.d.a(((BitmapDrawable) drawable).getBitmap(), a), options);
    } else if (drawable instanceof com.bumptech.glide.load.p.g.c) {
      // The same resource is reused, and only its generic type is narrowed after the instanceof
      // check.
      return c.a(a(toTranscode), options);
    } else {
      return null;
    }
  }

  /**
   * This unchecked cast through v<?> is valid only because callers have already checked the held
   * drawable's type.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  private static v<com.bumptech.glide.load.p.g.c> a(
      @NonNull v<Drawable> toTranscode) {
    return (v<com.bumptech.glide.load.p.g.c>) (v<?>) toTranscode;
  }
}
