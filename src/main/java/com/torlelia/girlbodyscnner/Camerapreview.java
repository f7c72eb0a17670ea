/*
 * Shows a camera preview screen whose scan button, on a long press, sweeps an image down and back
 * up the screen and then opens the result screen. The text passed in under "values" is shown in a
 * toast on arrival and handed on as "values1", so the result screen can choose its image set from
 * it. A short press only shows a hint toast, so only the long-press handler starts the sweep. The
 * sweep's end is reported back to this activity, which is its own animation listener, and that
 * event triggers the move to the result screen.
 */
package com.torlelia.girlbodyscnner;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.content.ContextCompat;

public class Camerapreview extends AppCompatActivity implements Animation.AnimationListener {
    PreviewSurfaceView cameraPreview;
    Button scanButton;
    /**
     * Side label from the starting intent, passed on unchanged; it is null if the caller gave no
     * "values" extra.
     */
    String intentValue;
    private TranslateAnimation scanAnimation;
    private Animation togetherAnimation;
    private ImageView prankImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.scannert_activity_camerapreview);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorAccent));
            getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.colorAccent));
        }
        Intent i = getIntent();
        intentValue = i.getStringExtra("values");

        Toast.makeText(Camerapreview.this, intentValue, Toast.LENGTH_SHORT).show();

        scanButton = (Button) findViewById(R.id.btn_scan);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;

        prankImage = (ImageView) findViewById(R.id.img_prank);

        scanButton.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the ordinary click listener's hint
                // toast does not also fire.
                startScanLine();
                return true;
            }

        });


        scanButton.setOnClickListener(new View.OnClickListener()
    {
        public void onClick (View v){
        Toast.makeText(Camerapreview.this, "Please Press Long Time", Toast.LENGTH_LONG).show();
    }
    });



        // preview class
        cameraPreview = new PreviewSurfaceView(Camerapreview.this);
        FrameLayout preview = (FrameLayout) findViewById(R.id.preview);
        preview.addView(cameraPreview);


    }

    public void startScanLine() {
        prankImage.setVisibility(View.VISIBLE);

        prankImage.setVisibility(View.INVISIBLE);
        // Moves the image 1100 pixels down from its place. With 3 repeats in REVERSE mode it plays
        // 4 passes of 1000 ms each (down, up, down, up), so the sweep takes about 4 seconds and
        // ends back where it started.
        scanAnimation = new TranslateAnimation(0, 0, 0, 1100);
        scanAnimation.setAnimationListener(this);
        scanAnimation.setDuration(1000);
        // Fill-after keeps the final frame's position once the last pass ends, instead of snapping
        // back.
        scanAnimation.setFillAfter(true);
        scanAnimation.setRepeatCount(3);
        scanAnimation.setRepeatMode(Animation.REVERSE);
        prankImage.setAnimation(scanAnimation);
        prankImage.setVisibility(View.VISIBLE);

        togetherAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.together);
        togetherAnimation.setAnimationListener(this);

    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        // The identity check means that only the sweep stored in scanAnimation opens the result
        // screen. Other animations that report to this listener, such as the one loaded into
        // togetherAnimation, do not.
        if (animation == scanAnimation) {
            Intent i = new Intent(Camerapreview.this, Scenner_Result.class);
            i.putExtra("values1", intentValue);
            startActivity(i);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
