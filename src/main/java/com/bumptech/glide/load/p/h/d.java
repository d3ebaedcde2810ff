package com.bumptech.glide.load.p.h;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.i;
import com.bumptech.glide.load.n.v;

import java.nio.ByteBuffer;

/** An {@link e} that returns the bytes of the buffer held by a {@link com.bumptech.glide.load.p.g.c}. */
public class d implements e<com.bumptech.glide.load.p.g.c, byte[]> {
  @Nullable
  @Override
  public v<byte[]> a(@NonNull v<com.bumptech.glide.load.p.g.c> toTranscode,
      @NonNull i options) {
    com.bumptech.glide.load.p.g.c gifData = toTranscode.get();
    ByteBuffer byteBuffer = gifData.b();
    // The held buffer's bytes are returned without re-encoding, and options are not used.
    return new com.bumptech.glide.load.p.d.b_2(b.a.a.t.a_2.b(byteBuffer));
  }
}
