/*
 * The side the user picks travels as a string extra: the scanner sends it as "values" to the
 * camera screen, which passes it as "values1" to the result, where it chooses between frontImages
 * and backImages. The tests start each screen with that extra directly, call the camera surface's
 * callbacks by hand and follow the scan through the main looper.
 */
package com.torlelia.girlbodyscnner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The scanner, the camera scan and the result, on Robolectric's camera, storage and MediaStore. */
public class ScannerTest extends ServerTest {

    /**
     * Builds the screen with a single string extra and runs it through Robolectric's setup, which
     * carries it up to the resumed state.
     */
    private static <T extends android.app.Activity> T start(Class<T> screen, String key, String side) {
        return Robolectric.buildActivity(screen, new Intent().putExtra(key, side)).setup().get();
    }

    /** The index, in these images, of the one that the result shows; -1 for none of them. */
    private static int shownImage(Scenner_Result result, int[] images) {
        // Robolectric records the resource each drawable was made from, so the shown image is
        // matched by resource id rather than by its pixels.
        int shown = shadowOf(((ImageView) result.findViewById(R.id.Img_result)).getDrawable()).getCreatedFromResId();
        for (int i = 0; i < images.length; i++) {
            if (images[i] == shown) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void frontAndBackImagesOpenTheCameraOnTheirSide() {
        scannert_MainActivity scanner = Robolectric.setupActivity(scannert_MainActivity.class);
        // Runs posted work so the native-ad layout holds its final content before it is read.
        ShadowLooper.idleMainLooper();
        ViewGroup ad = scanner.findViewById(R.id.nativeAdLayout);
        assertEquals("Error while loading Native Ad", ((TextView) ad.getChildAt(0)).getText().toString());

        scanner.findViewById(R.id.img_Frant).performClick();
        // Tapping the front image opens the camera screen with "Scanner_Frant_side", just as the
        // back image does with its own side below.
        assertEquals("Scanner_Frant_side", shadowOf(scanner).getNextStartedActivity().getStringExtra("values"));
        scanner.findViewById(R.id.img_Back).performClick();
        Intent back = shadowOf(scanner).getNextStartedActivity();
        assertEquals(Camerapreview.class.getName(), back.getComponent().getClassName());
        assertEquals("Scanner_Back_side", back.getStringExtra("values"));
    }

    @Test
    public void cameraPreviewsAndOnlyALongPressScansThenOpensTheResult() {
        Camerapreview camera = start(Camerapreview.class, "values", "Scanner_Back_side");
        // The camera screen shows the side it received as a toast.
        assertEquals("Scanner_Back_side", ShadowToast.getTextOfLatestToast());
        ViewGroup frame = camera.findViewById(R.id.preview);
        PreviewSurfaceView preview = (PreviewSurfaceView) frame.getChildAt(0);
        SurfaceHolder holder = preview.getHolder();
        ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf(preview).getFakeSurfaceHolder();
        // Robolectric's fake holder creates no surface by itself, so the test calls every
        // registered callback, PreviewSurfaceView among them, to open the camera and later release
        // it.
        surface.getCallbacks().forEach(callback -> callback.surfaceCreated(holder));
        // The camera field is private, so reflection reads the device the view opened, and its
        // shadow then reports preview and release.
        Camera device = ReflectionHelpers.getField(preview, "camera");
        assertTrue(shadowOf(device).isPreviewing());
        assertEquals(holder, shadowOf(device).getPreviewDisplay());
        surface.getCallbacks().forEach(callback -> callback.surfaceDestroyed(holder));
        assertTrue(shadowOf(device).isReleased());

        camera.findViewById(R.id.btn_scan).performClick();
        // A plain tap only asks for a long press; five seconds of looper time then pass and no
        // screen opens.
        assertEquals("Please Press Long Time", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull(shadowOf(camera).getNextStartedActivity());

        camera.findViewById(R.id.btn_scan).performLongClick();
        Intent result = null;
        // The scan opens the result after a delay, polled in 100 ms steps for up to 6 s of looper
        // time.
        for (int i = 0; i < 60 && result == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            result = shadowOf(camera).getNextStartedActivity();
        }
        assertEquals(Scenner_Result.class.getName(), result.getComponent().getClassName());
        assertEquals("Scanner_Back_side", result.getStringExtra("values1"));
    }

    @Test
    public void frontResultSharesItsImageAsAJpeg() {
        Uri galleryEntry = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        ShadowContentResolver mediaStore = shadowOf(app.getContentResolver());
        // Fixing the next insert id at 1 makes the gallery row's URI known in advance, and the
        // stream registered for it captures the bytes the share writes there.
        mediaStore.setNextDatabaseIdForInserts(1);
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        mediaStore.registerOutputStream(galleryEntry, gallery);

        Scenner_Result result = start(Scenner_Result.class, "values1", "Scanner_Frant_side");
        // Passes only for frontImages entries at index 1 or later; index 0, or an image from
        // neither array, gives 0 or -1 and fails.
        assertTrue(shownImage(result, result.frontImages) >= 1);

        result.findViewById(R.id.shareBTN).performClick();
        // The share saves exactly one jpeg under the external storage folder "Girlbody Scanner",
        // named Square_, eight digits, an underscore, six digits.
        File[] files = new File(Environment.getExternalStorageDirectory(), "Girlbody Scanner").listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().matches("Square_\\d{8}_\\d{6}\\.jpg"));
        // The pixel at (24, 32) must be strongly red with blue under 150, which shows the file
        // holds the shown image rather than an empty bitmap.
        int pixel = BitmapFactory.decodeFile(files[0].getPath()).getPixel(24, 32);
        assertTrue(Color.red(pixel) > 200 && Color.blue(pixel) < 150);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(files[0].getPath()));

        Intent chooser = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Image", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", share.getType());
        // The share sends the MediaStore row's URI, not the file's path.
        assertEquals(galleryEntry, share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(gallery.size() > 0);

        result.onBackPressed();
        assertTrue(result.isFinishing());
    }

    @Test
    public void unknownSideShowsABackImageAndSharesNothing() {
        // A side other than front or back falls to the back images, and sharing it starts nothing.
        Scenner_Result result = start(Scenner_Result.class, "values1", "Scanner_Top_side");
        assertTrue(shownImage(result, result.backImages) >= 1);
        result.findViewById(R.id.shareBTN).performClick();
        assertNull(shadowOf(result).getNextStartedActivity());
    }
}
