/*
 * Exposes a GIF drawable's encoded data as a byte array resource by copying the bytes of its
 * backing ByteBuffer.
 */
package com.bumptech.glide.load.p.h;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.ByteBufferUtil;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import java.nio.ByteBuffer;

/** An {@link ResourceTranscoder} that returns the bytes of the buffer held by a {@link GifDrawable}. */
public class d implements ResourceTranscoder<GifDrawable, byte[]> {
  @Nullable
  @Override
  public Resource<byte[]> transcode(@NonNull Resource<GifDrawable> toTranscode,
      @NonNull Options options) {
    GifDrawable gifData = toTranscode.get();
    ByteBuffer byteBuffer = gifData.getBuffer();
    // The options are not consulted, and the source resource is not recycled here, so it stays
    // owned by the caller.
    return new BytesResource(ByteBufferUtil.toBytes(byteBuffer));
  }
}
