package com.torlelia.girlbodyscnner;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows the camera preview: the camera is opened when the surface is created, previews into it,
 * and is released when the surface goes.
 */
public class PreviewSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private Camera camera;

    public PreviewSurfaceView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Camera.open() opens the first back-facing camera.
        camera = Camera.open();
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            // A failed preview display is only logged. The camera stays open and is still released
            // in surfaceDestroyed.
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The preview is stopped before release.
        camera.stopPreview();
        camera.release();
        // Cleared so that the next surfaceCreated opens a fresh camera.
        camera = null;
    }
}
