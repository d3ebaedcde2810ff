package com.bumptech.glide.load.p.h;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import b.a.a.t.j;

import com.bumptech.glide.load.i;
import com.bumptech.glide.load.n.v;
import com.bumptech.glide.load.p.c.q;

/**
 * An {@link e} that converts {@link android.graphics.Bitmap}s into
 * {@link android.graphics.drawable.BitmapDrawable}s.
 */
public class b_2 implements e<Bitmap, BitmapDrawable> {
  private final Resources a;

  /**
   * The Resources value is stored once and used for every drawable this transcoder produces.
   */
  public b_2(@NonNull Resources resources) {
    this.a = j.a(resources);
  }

  @Nullable
  @Override
  public v<BitmapDrawable> a(@NonNull v<Bitmap> toTranscode, @NonNull i options) {
    // All work is delegated here, and options are never consulted.
    return q.a(a, toTranscode);
  }
}
