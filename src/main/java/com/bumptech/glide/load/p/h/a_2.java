/*
 * Converts a decoded Bitmap resource into a byte array resource by compressing the bitmap into an
 * in-memory stream, using a format and quality fixed when the transcoder is built.
 */
package com.bumptech.glide.load.p.h;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import java.io.ByteArrayOutputStream;

/** An {@link ResourceTranscoder} that converts {@link Bitmap}s to byte arrays using
 * {@link Bitmap#compress(android.graphics.Bitmap.CompressFormat, int, java.io.OutputStream)}.
 */
public class a_2 implements ResourceTranscoder<Bitmap, byte[]> {
  private final Bitmap.CompressFormat compressFormat;
  private final int quality;

  public a_2() {
    // Defaults to JPEG at quality 100, the top of the 0 to 100 range that Bitmap.compress accepts.
    this(Bitmap.CompressFormat.JPEG, 100);
  }

  public a_2(@NonNull Bitmap.CompressFormat compressFormat, int quality) {
    this.compressFormat = compressFormat;
    this.quality = quality;
  }

  @Nullable
  @Override
  public Resource<byte[]> transcode(@NonNull Resource<Bitmap> toTranscode, @NonNull Options options) {
    Bitmap bitmap = toTranscode.get();
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    bitmap.compress(compressFormat, quality, os);
    // The source resource is recycled once its bytes are captured, so the caller must not use that
    // bitmap after transcoding.
    toTranscode.recycle();
    return new com.bumptech.glide.load.resource.bytes.BytesResource(os.toByteArray());
  }
}
