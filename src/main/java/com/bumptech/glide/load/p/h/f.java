/*
 * Keeps an ordered registry of transcoders keyed by source and target class, and answers lookups
 * against it. register appends entries, get returns the first entry that matches, and
 * getTranscodeClasses reports which targets can be reached. When the source already is the target
 * type, both lookups short-circuit to the identity transcoder. All three public methods
 * synchronize on the instance, so registration and lookup can come from different threads.
 */
package com.bumptech.glide.load.p.h;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.load.resource.transcode.UnitTranscoder;

import java.util.ArrayList;
import java.util.List;

/** Contains all {@link ResourceTranscoder}s registered by the developer. */
public class f {

  private final List<Entry<?, ?>> transcoders = new ArrayList<>();

  @NonNull
  public synchronized <Z, R> ResourceTranscoder<Z, R> get(@NonNull Class<Z> sourceClass, @NonNull Class<R> transcodeClass) {
    // Example: a lookup from Bitmap to Object returns here, because Object is assignable from
    // Bitmap, and no entry is searched.
    if (transcodeClass.isAssignableFrom(sourceClass)) {
      return (ResourceTranscoder<Z, R>) UnitTranscoder.get();
    }

    for (Entry<?, ?> entry : transcoders) {
      if (entry.handles(sourceClass, transcodeClass)) {
        // Earlier registrations win, so registration order decides which of several matching
        // transcoders is used.
        return (ResourceTranscoder<Z, R>) entry.transcoder;
      }
    }
    throw new IllegalArgumentException("No transcoder registered to transcode from " + sourceClass + " to " + transcodeClass);
  }

  public synchronized <Z, R> void register(
      @NonNull Class<Z> sourceClass, @NonNull Class<R> transcodeClass,
      @NonNull ResourceTranscoder<Z, R> transcoder) {
    transcoders.add(new Entry<>(sourceClass, transcodeClass, transcoder));
  }

  @NonNull
  public synchronized <Z, R> List<Class<R>> getTranscodeClasses(@NonNull Class<Z> sourceClass, @NonNull Class<R> transcodeClass) {
    List<Class<R>> transcodeClasses = new ArrayList<>();
    if (transcodeClass.isAssignableFrom(sourceClass)) {
      transcodeClasses.add(transcodeClass);
      return transcodeClasses;
    }
    for (Entry<?, ?> entry : transcoders) {
      if (entry.handles(sourceClass, transcodeClass)) {
        // The requested class is added once for each matching entry, so two matching registrations
        // give two copies.
        transcodeClasses.add(transcodeClass);
      }
    }
    return transcodeClasses;
  }

  private static final class Entry<Z, R> {
    private final Class<Z> a;
    final ResourceTranscoder<Z, R> transcoder;
    private final Class<R> b;

    Entry(@NonNull Class<Z> dataClass, @NonNull Class<R> resourceClass,
        @NonNull ResourceTranscoder<Z, R> transcoder) {
      this.a = dataClass;
      this.b = resourceClass;
      this.transcoder = transcoder;
    }

    public boolean handles(@NonNull Class<?> dataClass, @NonNull Class<?> resourceClass) {
      // The target side is covariant: an entry that produces a subclass of the requested resource
      // class still qualifies.
      return this.a.isAssignableFrom(dataClass)
          && resourceClass.isAssignableFrom(this.b);
    }
  }

}
