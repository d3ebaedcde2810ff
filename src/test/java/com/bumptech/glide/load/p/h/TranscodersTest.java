/*
 * Robolectric tests for this package's transcoders and their registry. Each test makes real
 * bitmaps with the red helper, runs transcode, and checks the result either by decoding the bytes
 * back or by object identity. The registry test registers a few entries in a set order and checks
 * which entry each source and target pair gets, including subtype matches and the no-match cases.
 */
package com.bumptech.glide.load.p.h;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.gifdecoder.GifHeader;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.UnitTransformation;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.transcode.UnitTranscoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;

/**
 * Robolectric provides working Bitmap, BitmapFactory, Resources and Application objects for these
 * JVM tests.
 */
@RunWith(RobolectricTestRunner.class)
public class TranscodersTest {
    /**
     * One pool for all resources in a test, passed both to BitmapResource.obtain and to the
     * transcoders.
     */
    private final BitmapPool pool = new BitmapPoolAdapter();
    private final Options options = new Options();

    private static Bitmap red() {
        // Width and height differ, so swapped dimensions would fail the size checks.
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        return bitmap;
    }

    /** Checks the first two bytes, then decodes the image. */
    private static Bitmap decode(Resource<byte[]> resource, int b0, int b1) {
        byte[] bytes = resource.get();
        // & 0xFF turns Java's signed byte into 0 to 255, so it compares with the int constants
        // passed in.
        assertEquals(b0, bytes[0] & 0xFF);
        assertEquals(b1, bytes[1] & 0xFF);
        // decodeByteArray returns null for bytes that are not an image, so a wrong format fails at
        // the caller's next use.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    @Test
    public void bitmapBecomesJpegOrPngBytesAndIsRecycled() {
        Bitmap bitmap = red();
        // The leading bytes asserted here and below are the ones given for each format named in
        // the test.
        Bitmap jpeg = decode(new a_2().transcode(BitmapResource.obtain(bitmap, pool), options), 0xFF, 0xD8);
        // The test requires the source bitmap to be recycled once transcoding is done.
        assertTrue(bitmap.isRecycled());
        assertEquals(4, jpeg.getWidth());
        assertEquals(3, jpeg.getHeight());
        Bitmap png = decode(new a_2(Bitmap.CompressFormat.PNG, 0)
                .transcode(BitmapResource.obtain(red(), pool), options), 0x89, 0x50);
        // (3, 2) is the bottom-right pixel of the 4x3 bitmap.
        assertEquals(Color.RED, png.getPixel(3, 2));
    }

    @Test
    public void bitmapBecomesDrawableOfTheSameBitmap() {
        Application app = RuntimeEnvironment.getApplication();
        Bitmap bitmap = red();
        Resource<BitmapDrawable> drawable = new b_2(app.getResources()).transcode(BitmapResource.obtain(bitmap, pool), options);
        assertTrue(drawable instanceof LazyBitmapDrawableResource);
        // Checks the very same Bitmap instance, not an equal copy.
        assertSame(bitmap, drawable.get().getBitmap());
    }

    @Test
    public void drawableBecomesBytesByItsType() {
        Application app = RuntimeEnvironment.getApplication();
        c transcoder = new c(pool, new a_2(Bitmap.CompressFormat.PNG, 100), new d());
        Bitmap png = decode(transcoder.transcode(
                new SimpleResource<Drawable>(new BitmapDrawable(app.getResources(), red())), options), 0x89, 0x50);
        assertEquals(Color.RED, png.getPixel(0, 0));

        // A six-byte buffer holding only the GIF signature is enough, because the test expects
        // exactly these bytes back.
        byte[] gifBytes = {'G', 'I', 'F', '8', '9', 'a'};
        // The 1, 1 arguments are the target frame size, and red() is the first frame.
        GifDrawable gif = new GifDrawable(app, new StandardGifDecoder(new GifBitmapProvider(pool),
                new GifHeader(), ByteBuffer.wrap(gifBytes)), UnitTransformation.<Bitmap>get(), 1, 1, red());
        assertArrayEquals(gifBytes, transcoder.transcode(new SimpleResource<Drawable>(gif), options).get());

        // A ColorDrawable fits neither of the other cases, and the expected result is null rather
        // than an exception.
        assertNull(transcoder.transcode(new SimpleResource<Drawable>(new ColorDrawable(Color.RED)), options));
    }

    @Test
    public void registryMatchesSubclassSourceAndSupertypeTarget() {
        f registry = new f();
        c drawableBytes = new c(pool, new a_2(), new d());
        b_2 bitmapDrawable = new b_2(RuntimeEnvironment.getApplication().getResources());
        registry.register(Drawable.class, byte[].class, drawableBytes);
        registry.register(Bitmap.class, BitmapDrawable.class, bitmapDrawable);
        // A later match never wins over the first one registered.
        registry.register(Drawable.class, byte[].class, new c(pool, new a_2(), new d()));

        // BitmapDrawable is a Drawable subclass, so this request matches the first
        // Drawable-to-bytes entry.
        assertSame(drawableBytes, registry.get(BitmapDrawable.class, byte[].class));
        // The registered target BitmapDrawable is a Drawable, so asking for Drawable finds that
        // entry.
        assertSame(bitmapDrawable, registry.get(Bitmap.class, Drawable.class));
        // When the source is already of the target type, the shared UnitTranscoder comes back with
        // no registration needed.
        assertSame(UnitTranscoder.get(), registry.get(BitmapDrawable.class, Drawable.class));
        try {
            // Drawable is not a BitmapDrawable and nothing is registered for that pair, so lookup
            // must throw IllegalArgumentException.
            registry.get(Drawable.class, BitmapDrawable.class);
            fail();
        } catch (IllegalArgumentException expected) {
            // No transcoder turns any Drawable into a BitmapDrawable.
        }

        // There is one entry per matching registration: both Drawable-to-bytes registrations
        // match, so duplicates are kept.
        assertEquals(Arrays.asList(byte[].class, byte[].class), registry.getTranscodeClasses(BitmapDrawable.class, byte[].class));
        assertEquals(Collections.singletonList(Drawable.class), registry.getTranscodeClasses(Bitmap.class, Drawable.class));
        // Same source and target give the target class itself.
        assertEquals(Collections.singletonList(Bitmap.class), registry.getTranscodeClasses(Bitmap.class, Bitmap.class));
        // An unmatched pair gives an empty list rather than an exception.
        assertEquals(Collections.emptyList(), registry.getTranscodeClasses(String.class, byte[].class));
    }
}
