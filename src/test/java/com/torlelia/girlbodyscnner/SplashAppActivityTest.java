package com.torlelia.girlbodyscnner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashAppActivityTest {

    @Test
    public void launcherShowsItsLayoutHidesTheBarAndAsksForPermissions() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashAppActivity.class.getName(), launch.getComponent().getClassName());

        SplashAppActivity splash = Robolectric.buildActivity(SplashAppActivity.class, launch).setup().get();

        ViewGroup content = splash.findViewById(android.R.id.content);
        assertEquals(ContextCompat.getColor(splash, R.color.colorAccent),
                ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
        assertFalse(splash.getSupportActionBar().isShowing());
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                request.requestedPermissions);
    }
}
