package com.bumptech.glide.load.p.h;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.load.resource.transcode.UnitTranscoder;

import java.util.ArrayList;
import java.util.List;

/** Contains all {@link ResourceTranscoder}s registered by the developer. */
public class f {

  private final List<a_2<?, ?>> a = new ArrayList<>();

  /**
   * Returns the first registered transcoder whose source accepts sourceClass and whose result fits
   * transcodeClass. When several match, registration order decides.
   */
  @NonNull
  public synchronized <Z, R> ResourceTranscoder<Z, R> a(@NonNull Class<Z> sourceClass, @NonNull Class<R> transcodeClass) {
    // When the source already is the target type, registered entries are not consulted.
    if (transcodeClass.isAssignableFrom(sourceClass)) {
      return (ResourceTranscoder<Z, R>) UnitTranscoder.get();
    }

    for (a_2<?, ?> entry : a) {
      if (entry.a(sourceClass, transcodeClass)) {
        return (ResourceTranscoder<Z, R>) entry.c;
      }
    }
    // Lookup never returns null. An unmatched pair throws instead.
    throw new IllegalArgumentException("No transcoder registered to transcode from " + sourceClass + " to " + transcodeClass);
  }

  public synchronized <Z, R> void a(
      @NonNull Class<Z> sourceClass, @NonNull Class<R> transcodeClass,
      @NonNull ResourceTranscoder<Z, R> transcoder) {
    a.add(new a_2<>(sourceClass, transcodeClass, transcoder));
  }

  /**
   * With a direct type match the list holds one entry. With no match it is empty. Each matching
   * entry adds transcodeClass again, so repeats are possible.
   */
  @NonNull
  public synchronized <Z, R> List<Class<R>> b(@NonNull Class<Z> sourceClass, @NonNull Class<R> transcodeClass) {
    List<Class<R>> transcodeClasses = new ArrayList<>();
    if (transcodeClass.isAssignableFrom(sourceClass)) {
      transcodeClasses.add(transcodeClass);
      return transcodeClasses;
    }
    for (a_2<?, ?> entry : a) {
      if (entry.a(sourceClass, transcodeClass)) {
        transcodeClasses.add(transcodeClass);
      }
    }
    return transcodeClasses;
  }

  private static final class a_2<Z, R> {
    private final Class<Z> a;
    final ResourceTranscoder<Z, R> c;
    private final Class<R> b;

    a_2(@NonNull Class<Z> dataClass, @NonNull Class<R> resourceClass,
        @NonNull ResourceTranscoder<Z, R> transcoder) {
      this.a = dataClass;
      this.b = resourceClass;
      this.c = transcoder;
    }

    /**
     * Accepts data that subclasses the registered source, and a requested type that is a supertype
     * of the registered result.
     */
    public boolean a(@NonNull Class<?> dataClass, @NonNull Class<?> resourceClass) {
      return this.a.isAssignableFrom(dataClass)
          && resourceClass.isAssignableFrom(this.b);
    }
  }

}
